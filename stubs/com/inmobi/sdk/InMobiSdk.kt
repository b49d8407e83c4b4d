/*
 * Stand-in for the InMobi ad SDK (an ad service, not rebuilt): it starts for a non-blank account
 * id, reporting on the main looper, and then gives a bidder token made from that account id.
 */
package com.inmobi.sdk

import android.content.Context
import android.os.Handler
import android.os.Looper

object InMobiSdk {
    private var accountId: String? = null

    fun init(context: Context, accountId: String, listener: SdkInitializationListener) {
        Handler(Looper.getMainLooper()).post {
            if (accountId.isBlank()) {
                listener.onInitializationComplete(Error("Account id is blank"))
            } else {
                this.accountId = accountId
                listener.onInitializationComplete(null)
            }
        }
    }

    fun getVersion(): String = "10.8.3"

    /** Null until the SDK has started. */
    fun getToken(): String? = accountId?.let { "inmobi-token-$it" }
}

/** Hears how the start ended: a null error is a success. */
fun interface SdkInitializationListener {
    fun onInitializationComplete(error: Error?)
}
