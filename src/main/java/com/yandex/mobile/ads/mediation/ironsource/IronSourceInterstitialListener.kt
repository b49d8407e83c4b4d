/*
 * Turns the SDK's events for one interstitial instance into the mediation listener's calls. The
 * adapters do not track impressions automatically, so the opening reports one.
 */
package com.yandex.mobile.ads.mediation.ironsource

import com.ironsource.mediationsdk.IronSource
import com.monetization.ads.mediation.interstitial.MediatedInterstitialAdapter.MediatedInterstitialAdapterListener

open class IronSourceInterstitialListener(
    val instanceId: String,
    private val listener: MediatedInterstitialAdapterListener,
    private val errorFactory: IronSourceErrorFactory = IronSourceErrorFactory(),
) : IronSource.AdListener {

    override fun onAdReady(instanceId: String) = listener.onInterstitialLoaded()

    override fun onAdLoadFailed(instanceId: String, message: String?) =
        listener.onInterstitialFailedToLoad(errorFactory.createError(message))

    override fun onAdOpened(instanceId: String) {
        listener.onInterstitialShown()
        listener.onAdImpression()
    }

    override fun onAdClicked(instanceId: String) = listener.onInterstitialClicked()

    override fun onAdClosed(instanceId: String) = listener.onInterstitialDismissed()
}
