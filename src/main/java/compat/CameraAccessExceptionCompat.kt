/*
 * A platform CameraAccessException, rethrown by the camera roles.
 */
package compat

import android.hardware.camera2.CameraAccessException

class CameraAccessExceptionCompat(e: CameraAccessException) : Exception(e.message, e)
