/*
 * A capture session's configuration: type, outputs, the executor and state callback its events go
 * to, and a reprocessing input if any. The device role reads it through `impl`.
 */
package params

import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.params.InputConfiguration
import android.view.Surface
import java.util.concurrent.Executor

class SessionConfigurationCompat(
    sessionType: Int,
    outputConfigurations: List<OutputConfigurationCompat>,
    executor: Executor?,
    stateCallback: CameraCaptureSession.StateCallback,
    inputConfiguration: InputConfiguration? = null
) {
    val impl = Impl(sessionType, outputConfigurations, executor, stateCallback, inputConfiguration)

    class Impl(
        val sessionType: Int,
        val outputConfigurations: List<OutputConfigurationCompat>,
        val executor: Executor?,
        val stateCallback: CameraCaptureSession.StateCallback,
        val inputConfiguration: InputConfiguration?
    )
}

/** One output of a session: its surface and, if any, the physical camera it is meant for. */
class OutputConfigurationCompat(surface: Surface, physicalCameraId: String? = null) {
    val impl = Impl(surface, physicalCameraId)

    class Impl(val surface: Surface, val physicalCameraId: String?)
}
