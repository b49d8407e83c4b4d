/*
 * Stand-in for the mediation host's SDK: the interstitial adapter that the host creates by class
 * name and drives, and the listener it reports to.
 */
package com.monetization.ads.mediation.interstitial

import android.app.Activity
import android.content.Context
import com.monetization.ads.mediation.base.MediatedAdRequestError
import com.monetization.ads.mediation.base.MediatedAdapterInfo
import com.monetization.ads.mediation.base.model.MediatedAdObject

abstract class MediatedInterstitialAdapter {
    abstract val adObject: MediatedAdObject?
    abstract val adapterInfo: MediatedAdapterInfo
    abstract val isLoaded: Boolean
    open val shouldTrackImpressionAutomatically: Boolean
        get() = true

    abstract fun loadInterstitial(
        context: Context,
        listener: MediatedInterstitialAdapterListener,
        localExtras: Map<String, Any>,
        serverExtras: Map<String, String>,
    )

    abstract fun showInterstitial(activity: Activity)

    abstract fun onInvalidate()

    interface MediatedInterstitialAdapterListener {
        fun onInterstitialLoaded()
        fun onInterstitialFailedToLoad(error: MediatedAdRequestError)
        fun onInterstitialShown()
        fun onInterstitialClicked()
        fun onInterstitialDismissed()
        fun onAdImpression()
    }
}
