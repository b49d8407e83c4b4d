/*
 * The LevelPlay rewarded ad's events into mediation calls, as for IronSource, and the impression
 * when the ad opens, as the adapter turns automatic tracking off; the load's outcome also goes to
 * the prefetch wrapper when the load is a prefetch.
 */
package com.yandex.mobile.ads.mediation.ironsource

import com.monetization.ads.mediation.rewarded.MediatedRewardedAdapterListener

class LevelPlayRewardedAd(
    private val actualListener: MediatedRewardedAdapterListener,
    private val errorFactory: IronSourceErrorFactory,
    private val prefetchListenerWrapper: LevelPlayPrefetchListenerWrapper?,
) : IronSourceRewardedListener("", actualListener, errorFactory) {

    override fun onAdReady(instanceId: String) {
        super.onAdReady(instanceId)
        prefetchListenerWrapper?.onLoaded()
    }

    override fun onAdLoadFailed(instanceId: String, message: String?) {
        super.onAdLoadFailed(instanceId, message)
        val error = errorFactory.createError(message)
        prefetchListenerWrapper?.onFailed(error.code, error.description)
    }

    override fun onAdOpened(instanceId: String) {
        super.onAdOpened(instanceId)
        actualListener.onAdImpression()
    }
}
