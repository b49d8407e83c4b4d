/*
 * The surfaces one camera supports, read from its characteristics through the compat manager. A
 * camera that cannot be read fails set-up.
 */
package camera2

import android.content.Context
import android.hardware.camera2.CameraCharacteristics

import compat.CameraAccessExceptionCompat
import compat.CameraManagerCompat
import core.InitializationException
import support.DefaultProvider

class SupportedSurfaces(
    context: Context,
    val cameraId: String,
    managerCompat: CameraManagerCompat,
    provider: DefaultProvider
) {
    val characteristics: CameraCharacteristics = try {
        managerCompat.getCameraCharacteristicsCompat(cameraId)
    } catch (e: CameraAccessExceptionCompat) {
        throw InitializationException(e)
    } catch (e: IllegalArgumentException) {
        throw InitializationException(e)
    }
}
