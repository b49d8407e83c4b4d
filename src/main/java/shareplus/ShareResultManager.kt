/*
 * Keeps the reply of a share until the share sheet ends, then answers it with the app that
 * SharePlusPendingIntent heard was chosen.
 */
package shareplus

import channel.MethodResult
import dev.fluttercommunity.plus.share.SharePlusPendingIntent
import java.util.concurrent.atomic.AtomicBoolean

class ShareResultManager {
    /** True while no reply waits. */
    val completed = AtomicBoolean(true)
    var result: MethodResult? = null

    /** The host hands over each activity result; true when it was the share sheet's. */
    fun onActivityResult(requestCode: Int, resultCode: Int): Boolean {
        if (requestCode != REQUEST_CODE) return false
        if (completed.compareAndSet(false, true)) {
            result?.success(SharePlusPendingIntent.result)
            result = null
        }
        return true
    }

    companion object {
        const val REQUEST_CODE = 22643
    }
}
