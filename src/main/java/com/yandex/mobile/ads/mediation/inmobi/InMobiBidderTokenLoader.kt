/*
 * Hands the host an InMobi bidder token: it starts the SDK unless it already runs with the
 * account, then passes on the SDK's token, or a failure.
 */
package com.yandex.mobile.ads.mediation.inmobi

import android.content.Context
import com.inmobi.sdk.InMobiSdk
import com.monetization.ads.mediation.base.MediatedBidderTokenLoadListener

class InMobiBidderTokenLoader(
    private val adapterSettings: InMobiAdapterSettings,
    private val tokenProvider: InMobiBidderTokenProvider,
    private val configProvider: InMobiConfigProvider,
) {

    fun loadBidderToken(
        context: Context,
        extras: Map<String, String>,
        listener: MediatedBidderTokenLoadListener,
        mediationNetwork: Any?,
    ) {
        val accountId = configProvider.accountId(extras)
            ?: return listener.onBidderTokenFailedToLoad("Invalid ad request parameters: no account id")
        val deliver = {
            tokenProvider.getToken()?.let(listener::onBidderTokenLoaded)
                ?: listener.onBidderTokenFailedToLoad("InMobi SDK gave no token")
        }
        if (accountId == adapterSettings.startedAccountId) {
            deliver()
        } else {
            InMobiSdk.init(context, accountId) { error ->
                if (error == null) {
                    adapterSettings.startedAccountId = accountId
                    deliver()
                } else {
                    listener.onBidderTokenFailedToLoad(error.message ?: "InMobi SDK failed to start")
                }
            }
        }
    }
}
