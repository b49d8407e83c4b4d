/*
 * Starts the system share sheet with the arguments' text, and subject when given. With a result,
 * the sheet tells SharePlusPendingIntent which app was chosen, and an Activity starts it for a
 * result that the host hands to ShareResultManager.
 */
package sharing

import android.app.Activity
import android.app.PendingIntent
import android.content.Context
import android.content.Intent

import dev.fluttercommunity.plus.share.SharePlusPendingIntent
import shareplus.ShareResultManager

class Share(private val context: Context) {

    fun share(arguments: Map<*, *>, withResult: Boolean) {
        val send = Intent(Intent.ACTION_SEND)
            .setType("text/plain")
            .putExtra(Intent.EXTRA_TEXT, arguments["text"] as String)
        (arguments["subject"] as String?)?.let { send.putExtra(Intent.EXTRA_SUBJECT, it) }
        val chooser = if (withResult) {
            val chosen = PendingIntent.getBroadcast(
                context,
                0,
                Intent(context, SharePlusPendingIntent::class.java),
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
            )
            Intent.createChooser(send, null, chosen.intentSender)
        } else {
            Intent.createChooser(send, null)
        }
        if (context is Activity) {
            context.startActivityForResult(chooser, ShareResultManager.REQUEST_CODE)
        } else {
            context.startActivity(chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }
}
