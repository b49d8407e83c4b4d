/*
 * Turns the SDK's events for one rewarded instance into the mediation listener's calls, the
 * opening with an impression and the placement's reward as a MediatedReward.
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

    override fun onAdOpened(instanceId: String) {
        listener.onRewardedAdShown()
        listener.onAdImpression()
    }

    override fun onAdClicked(instanceId: String) = listener.onRewardedAdClicked()

    override fun onAdRewarded(instanceId: String, placement: IronSource.Placement) =
        listener.onRewarded(MediatedReward(placement.rewardAmount, placement.rewardName))

    override fun onAdClosed(instanceId: String) = listener.onRewardedAdDismissed()
}
