/*
 * Hands the host an InMobi bidder token: it starts the SDK unless it already runs with the
 * account, then passes on the SDK's token, or a failure.
 */
package com.yandex.mobile.ads.mediation.inmobi

import android.content.Context
import com.inmobi.sdk.InMobiSdk
import com.inmobi.sdk.SdkInitializationListener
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
        val deliver = SdkInitializationListener { error ->
            if (error != null) {
                listener.onBidderTokenFailedToLoad(error.message ?: "InMobi SDK failed to start")
            } else {
                tokenProvider.getToken()?.let(listener::onBidderTokenLoaded)
                    ?: listener.onBidderTokenFailedToLoad("InMobi SDK gave no token")
            }
        }
        adapterSettings.startSdk(accountId, deliver) { InMobiSdk.init(context, accountId, it) }
    }
}
