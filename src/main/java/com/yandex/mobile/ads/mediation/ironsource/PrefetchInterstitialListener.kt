/*
 * The mediation listeners that a LevelPlay prefetch load runs with. They do nothing: the prefetch
 * wrapper carries the outcome to the host.
 */
package com.yandex.mobile.ads.mediation.ironsource

import com.monetization.ads.mediation.base.MediatedAdRequestError
import com.monetization.ads.mediation.interstitial.MediatedInterstitialAdapter.MediatedInterstitialAdapterListener
import com.monetization.ads.mediation.rewarded.MediatedReward
import com.monetization.ads.mediation.rewarded.MediatedRewardedAdapterListener

/**
 * Ignores every interstitial event by returning Unit. A prefetch load's outcome reaches the host
 * only through the prefetch wrapper, which LevelPlayInterstitialListener calls after it has
 * already called this listener.
 */
class PrefetchInterstitialListener : MediatedInterstitialAdapterListener {
    override fun onInterstitialLoaded() = Unit
    override fun onInterstitialFailedToLoad(error: MediatedAdRequestError) = Unit
    override fun onInterstitialShown() = Unit
    override fun onInterstitialClicked() = Unit
    override fun onInterstitialDismissed() = Unit
    override fun onAdImpression() = Unit
}

/**
 * The rewarded counterpart ignores every event in the same way, including any reward (null or
 * not), so a prefetched rewarded load leads to no mediation calls.
 */
class LevelPlayEmptyListener : MediatedRewardedAdapterListener {
    override fun onRewardedAdLoaded() = Unit
    override fun onRewardedAdFailedToLoad(error: MediatedAdRequestError) = Unit
    override fun onRewardedAdShown() = Unit
    override fun onRewardedAdClicked() = Unit
    override fun onRewardedAdDismissed() = Unit
    override fun onAdImpression() = Unit
    override fun onRewarded(reward: MediatedReward?) = Unit
}
