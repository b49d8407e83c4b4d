/*
 * The caller's camera availability callback, which the manager role wraps.
 */
package camera2

import android.hardware.camera2.CameraManager

open class CameraAvailabilityCallback : CameraManager.AvailabilityCallback()
