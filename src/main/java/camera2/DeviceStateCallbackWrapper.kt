/*
 * A camera device state callback that runs each event of the caller's callback on the caller's
 * executor.
 */
package camera2

import android.hardware.camera2.CameraDevice
import java.util.concurrent.Executor

class DeviceStateCallbackWrapper(
    private val executor: Executor,
    private val callback: CameraDevice.StateCallback
) : CameraDevice.StateCallback() {

    override fun onOpened(camera: CameraDevice) = executor.execute { callback.onOpened(camera) }

    override fun onClosed(camera: CameraDevice) = executor.execute { callback.onClosed(camera) }

    override fun onDisconnected(camera: CameraDevice) = executor.execute { callback.onDisconnected(camera) }

    override fun onError(camera: CameraDevice, error: Int) = executor.execute { callback.onError(camera, error) }
}
