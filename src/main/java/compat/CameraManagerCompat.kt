/*
 * The compat camera manager: a CameraCompat in the manager role, holding the map of wrapped
 * availability callbacks and the Handler the platform manager calls back on.
 */
package compat

import android.content.Context
import android.hardware.camera2.CameraCharacteristics
import android.os.Handler

import app.camera.compat.CameraCompat

class CameraManagerCompat(val impl: CameraCompat) {

    @Throws(CameraAccessExceptionCompat::class)
    fun getCameraCharacteristicsCompat(cameraId: String): CameraCharacteristics = impl.getCameraCharacteristics(cameraId)

    companion object {
        @JvmStatic
        fun from(context: Context, handler: Handler): CameraManagerCompat =
            CameraManagerCompat(CameraCompat(context, CameraCompat(HashMap<Any?, Any?>(), handler)))
    }
}
