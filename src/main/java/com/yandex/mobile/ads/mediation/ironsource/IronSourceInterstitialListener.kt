/*
 * Turns the SDK's events for one interstitial instance into the mediation listener's calls. The
 * IronSource adapter leaves impressions to the host's automatic tracking, so none is reported.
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

    override fun onAdOpened(instanceId: String) = listener.onInterstitialShown()

    override fun onAdClicked(instanceId: String) = listener.onInterstitialClicked()

    override fun onAdClosed(instanceId: String) = listener.onInterstitialDismissed()
}
