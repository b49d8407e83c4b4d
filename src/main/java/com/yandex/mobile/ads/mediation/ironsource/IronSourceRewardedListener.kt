/*
 * Turns the SDK's events for one rewarded instance into the mediation listener's calls, the
 * placement's reward as a MediatedReward; the host tracks the IronSource adapter's impressions.
 */
package com.yandex.mobile.ads.mediation.ironsource

import com.ironsource.mediationsdk.IronSource
import com.monetization.ads.mediation.rewarded.MediatedReward
import com.monetization.ads.mediation.rewarded.MediatedRewardedAdapterListener

open class IronSourceRewardedListener(
    val instanceId: String,
    private val listener: MediatedRewardedAdapterListener,
    private val errorFactory: IronSourceErrorFactory = IronSourceErrorFactory(),
) : IronSource.AdListener {

    override fun onAdReady(instanceId: String) = listener.onRewardedAdLoaded()

    override fun onAdLoadFailed(instanceId: String, message: String?) =
        listener.onRewardedAdFailedToLoad(errorFactory.createError(message))

    override fun onAdOpened(instanceId: String) = listener.onRewardedAdShown()

    override fun onAdClicked(instanceId: String) = listener.onRewardedAdClicked()

    override fun onAdRewarded(instanceId: String, placement: IronSource.Placement) =
        listener.onRewarded(MediatedReward(placement.rewardAmount, placement.rewardName))

    override fun onAdClosed(instanceId: String) = listener.onRewardedAdDismissed()
}
