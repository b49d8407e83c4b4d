/*
 * What the InMobi ads and bidder tokens share: the account the SDK has started with, so that it
 * starts once.
 */
package com.yandex.mobile.ads.mediation.inmobi

import com.inmobi.sdk.SdkInitializationListener

class InMobiAdapterSettings {

    private var startedAccountId: String? = null

    /**
     * Tells the listener at once when the SDK already runs with the account; otherwise starts it
     * through [start] and keeps the account once it has started.
     */
    fun startSdk(accountId: String, listener: SdkInitializationListener, start: (SdkInitializationListener) -> Unit) {
        if (accountId == startedAccountId) {
            listener.onInitializationComplete(null)
            return
        }
        start(SdkInitializationListener { error ->
            if (error == null) startedAccountId = accountId
            listener.onInitializationComplete(error)
        })
    }
}
