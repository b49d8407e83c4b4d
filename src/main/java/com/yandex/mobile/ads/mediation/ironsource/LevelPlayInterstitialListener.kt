/*
 * The LevelPlay interstitial's events into mediation calls, as for IronSource, and the impression
 * when the ad opens, as the adapter turns automatic tracking off; the load's outcome also goes to
 * the prefetch wrapper when the load is a prefetch.
 */
package com.yandex.mobile.ads.mediation.ironsource

import com.monetization.ads.mediation.interstitial.MediatedInterstitialAdapter.MediatedInterstitialAdapterListener

class LevelPlayInterstitialListener(
    private val mediatedListener: MediatedInterstitialAdapterListener,
    private val errorFactory: IronSourceErrorFactory,
    private val prefetchListener: LevelPlayPrefetchListenerWrapper?,
) : IronSourceInterstitialListener("", mediatedListener, errorFactory) {

    override fun onAdReady(instanceId: String) {
        super.onAdReady(instanceId)
        prefetchListener?.onLoaded()
    }

    override fun onAdLoadFailed(instanceId: String, message: String?) {
        super.onAdLoadFailed(instanceId, message)
        val error = errorFactory.createError(message)
        prefetchListener?.onFailed(error.code, error.description)
    }

    override fun onAdOpened(instanceId: String) {
        super.onAdOpened(instanceId)
        mediatedListener.onAdImpression()
    }
}
