/*
 * Turns a Chartboost rewarded ad's events into the mediation listener's calls; a load error goes
 * through the error factory. The host tracks the impressions itself.
 */
package com.yandex.mobile.ads.mediation.chartboost

import com.chartboost.sdk.RewardedCallback
import com.monetization.ads.mediation.rewarded.MediatedReward
import com.monetization.ads.mediation.rewarded.MediatedRewardedAdapterListener

class ChartboostRewardedListener(
    private val listener: MediatedRewardedAdapterListener,
    private val errorFactory: ChartboostErrorFactory,
) : RewardedCallback {
    override fun onAdLoaded(error: String?) =
        if (error == null) listener.onRewardedAdLoaded() else listener.onRewardedAdFailedToLoad(errorFactory.create(error))

    override fun onAdShown() = listener.onRewardedAdShown()
    override fun onAdClicked() = listener.onRewardedAdClicked()
    override fun onRewardEarned(amount: Int) = listener.onRewarded(MediatedReward(amount, "coins"))
    override fun onAdDismissed() = listener.onRewardedAdDismissed()
}
