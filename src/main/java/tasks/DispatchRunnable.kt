/*
 * A posted task whose variant picks what it does: variant 11 hands the argument to the
 * receiver's event sink, if one listens.
 */
package tasks

import app.camera.compat.CameraCompat
import plugin.EventSink

class DispatchRunnable(
    val variant: Int,
    val receiver: Any,
    val argument: Any?
) : Runnable {
    override fun run() = when (variant) {
        11 -> ((receiver as CameraCompat).first as EventSink?)?.success(argument) ?: Unit
        else -> throw IllegalStateException("Unknown variant $variant")
    }
}
