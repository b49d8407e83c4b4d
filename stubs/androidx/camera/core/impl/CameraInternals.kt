/*
 * Stand-ins for the camera library's internal classes that CameraCompat uses, under the shortened
 * names they have in the app (no served package has them): camera states, the camera state
 * registry, capture parameters, the 3A states, the tag bundle and the capture-result interface.
 */
package androidx.camera.core.impl

import android.hardware.camera2.CaptureResult
import android.os.Handler

/** Internal camera states. */
enum class x_2 { PENDING_OPEN, OPENING, OPEN, CONFIGURED, CLOSING, RELEASING, CLOSED, RELEASED }

/** A camera's entry in the registry. */
class D_2(@JvmField var a: x_2)

/** The camera state registry: its lock and its entries. */
class E_2 {
    @JvmField val b = Any()
    @JvmField val e: MutableMap<Any, D_2> = HashMap()
}

/** Capture parameters: the Handler that capture callbacks use. */
class Y_2(@JvmField val c: Handler)

/** Auto-exposure states. */
enum class n_2 { UNKNOWN, INACTIVE, SEARCHING, FLASH_REQUIRED, CONVERGED, LOCKED }

/** Auto-focus states. */
enum class o_2 { UNKNOWN, INACTIVE, SCANNING, PASSIVE_FOCUSED, PASSIVE_NOT_FOCUSED, LOCKED_FOCUSED, LOCKED_NOT_FOCUSED }

/** Auto-white-balance states. */
enum class p_2 { UNKNOWN, INACTIVE, METERING, CONVERGED, LOCKED }

/** A capture's tag bundle. */
class y0_2

/** A capture result: its tags, the platform result, the AF, AWB and AE states and the timestamp. */
interface q_2 {
    fun a(): y0_2
    fun c(): CaptureResult
    fun d(): o_2
    fun e(): p_2
    fun g(): n_2
    fun getTimestamp(): Long
}
