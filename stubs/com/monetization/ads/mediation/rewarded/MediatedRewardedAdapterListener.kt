/*
 * Stand-in for the mediation host's SDK: what a rewarded adapter tells the host, and the reward it
 * hands on.
 */
package com.monetization.ads.mediation.rewarded

import com.monetization.ads.mediation.base.MediatedAdRequestError

interface MediatedRewardedAdapterListener {
    fun onRewardedAdLoaded()
    fun onRewardedAdFailedToLoad(error: MediatedAdRequestError)
    fun onRewardedAdShown()
    fun onRewardedAdClicked()
    fun onRewardedAdDismissed()
    fun onAdImpression()
    fun onRewarded(reward: MediatedReward?)
}

class MediatedReward(val amount: Int, val type: String)
