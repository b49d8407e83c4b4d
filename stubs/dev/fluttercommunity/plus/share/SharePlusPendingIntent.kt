/*
 * Stand-in for share_plus's receiver (a Flutter plugin, not served as a package): the share sheet
 * tells it which app was chosen, and it keeps that in `result`.
 */
package dev.fluttercommunity.plus.share

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent

class SharePlusPendingIntent : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val chosen = intent.getParcelableExtra(Intent.EXTRA_CHOSEN_COMPONENT, ComponentName::class.java)
        result = chosen?.flattenToString() ?: ""
    }

    companion object {
        @JvmStatic var result: String = ""
    }
}
