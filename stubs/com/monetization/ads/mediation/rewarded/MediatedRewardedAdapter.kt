/*
 * Stand-in for the mediation host's SDK: the rewarded adapter that the host creates by class name
 * and drives.
 */
package com.monetization.ads.mediation.rewarded

import android.app.Activity
import android.content.Context
import com.monetization.ads.mediation.base.MediatedAdapterInfo
import com.monetization.ads.mediation.base.model.MediatedAdObject

abstract class MediatedRewardedAdapter {
    abstract fun getAdObject(): MediatedAdObject?
    abstract fun getAdapterInfo(): MediatedAdapterInfo
    abstract fun isLoaded(): Boolean
    open fun getShouldTrackImpressionAutomatically(): Boolean = true

    abstract fun loadRewardedAd(
        context: Context,
        mediatedRewardedAdapterListener: MediatedRewardedAdapterListener,
        localExtras: Map<String, Any>,
        serverExtras: Map<String, String>,
    )

    abstract fun showRewardedAd(activity: Activity)

    abstract fun onInvalidate()
}
