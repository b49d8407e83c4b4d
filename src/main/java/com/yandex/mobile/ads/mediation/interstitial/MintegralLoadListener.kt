/*
 * Hears the Mintegral start for one interstitial load: once the SDK has started it creates the ad
 * through the adapter's view factory, keeps it in the adapter and loads it; a failed start reaches
 * the mediation listener as a load failure. The SDK's interstitial takes no close text.
 */
package com.yandex.mobile.ads.mediation.interstitial

import android.content.Context
import com.mbridge.msdk.SDKInitStatusListener
import com.monetization.ads.mediation.interstitial.MediatedInterstitialAdapter
import com.yandex.mobile.ads.mediation.mintegral.MintegralInterstitialListener

internal class MintegralLoadListener(
    private val adapter: MintegralInterstitialAdapter,
    private val context: Context,
    private val placementId: String,
    private val unitId: String,
    private val bannerCloseText: String?,
    private val adapterListener: MintegralInterstitialListener,
    private val listener: MediatedInterstitialAdapter.MediatedInterstitialAdapterListener,
) : SDKInitStatusListener {

    override fun onInitSuccess() {
        val interstitialAd = adapter.viewFactory.create(context, placementId, unitId)
        adapter.interstitialAd = interstitialAd
        interstitialAd.load(adapterListener)
    }

    override fun onInitFail(errorMessage: String?) {
        listener.onInterstitialFailedToLoad(adapter.errorFactory.createError(errorMessage ?: "Mintegral SDK failed to start"))
    }
}
