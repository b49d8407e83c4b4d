/*
 * An availability callback that runs each event of the caller's callback on the caller's
 * executor, until it is disabled.
 */
package compat

import android.hardware.camera2.CameraManager
import java.util.concurrent.Executor

class AvailabilityCallbackWrapper(
    private val executor: Executor,
    private val callback: CameraManager.AvailabilityCallback
) : CameraManager.AvailabilityCallback() {

    @Volatile private var disabled = false

    fun disable() {
        disabled = true
    }

    override fun onCameraAvailable(cameraId: String) = deliver { callback.onCameraAvailable(cameraId) }

    override fun onCameraUnavailable(cameraId: String) = deliver { callback.onCameraUnavailable(cameraId) }

    override fun onCameraAccessPrioritiesChanged() = deliver { callback.onCameraAccessPrioritiesChanged() }

    private fun deliver(event: () -> Unit) {
        if (!disabled) executor.execute { if (!disabled) event() }
    }
}
