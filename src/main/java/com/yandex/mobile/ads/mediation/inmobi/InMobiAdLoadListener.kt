/*
 * Turn the InMobi fullscreen ad's events into the mediation listeners' calls: loaded, failed
 * through the converter, shown with an impression (the adapters do not track impressions
 * automatically), clicked, dismissed, and for rewarded ads the reward through the parser.
 */
package com.yandex.mobile.ads.mediation.inmobi

import com.inmobi.ads.InMobiAdRequestStatus
import com.inmobi.ads.InterstitialAdEventListener
import com.monetization.ads.mediation.interstitial.MediatedInterstitialAdapter.MediatedInterstitialAdapterListener
import com.monetization.ads.mediation.rewarded.MediatedRewardedAdapterListener

class InMobiAdLoadListener(
    private val listener: MediatedInterstitialAdapterListener,
    private val errorConverter: InMobiAdapterErrorConverter,
) : InterstitialAdEventListener() {
    override fun onAdLoadSucceeded() = listener.onInterstitialLoaded()
    override fun onAdLoadFailed(status: InMobiAdRequestStatus) = listener.onInterstitialFailedToLoad(errorConverter.convert(status))
    override fun onAdDisplayed() = listener.onInterstitialShown()
    override fun onAdImpression() = listener.onAdImpression()
    override fun onAdClicked() = listener.onInterstitialClicked()
    override fun onAdDismissed() = listener.onInterstitialDismissed()
}

class InMobiRewardedListener(
    private val listener: MediatedRewardedAdapterListener,
    private val errorConverter: InMobiAdapterErrorConverter,
    private val rewardedInfoParser: InMobiRewardedInfoParser,
) : InterstitialAdEventListener() {
    override fun onAdLoadSucceeded() = listener.onRewardedAdLoaded()
    override fun onAdLoadFailed(status: InMobiAdRequestStatus) = listener.onRewardedAdFailedToLoad(errorConverter.convert(status))
    override fun onAdDisplayed() = listener.onRewardedAdShown()
    override fun onAdImpression() = listener.onAdImpression()
    override fun onAdClicked() = listener.onRewardedAdClicked()
    override fun onRewardsUnlocked(rewards: Map<Any, Any>) = listener.onRewarded(rewardedInfoParser.parse(rewards))
    override fun onAdDismissed() = listener.onRewardedAdDismissed()
}
