/*
 * One Mintegral interstitial of the adapter, made by MintegralViewFactory, and the listener that
 * turns its events into mediation calls (the host tracks the impressions itself).
 */
package com.yandex.mobile.ads.mediation.mintegral

import android.content.Context
import com.mbridge.msdk.InterstitialListener
import com.mbridge.msdk.MBInterstitialHandler
import com.monetization.ads.mediation.interstitial.MediatedInterstitialAdapter.MediatedInterstitialAdapterListener

/**
 * Wraps one SDK handler. Call load before show. Its isReady answer comes straight from the
 * handler.
 */
class MintegralInterstitialAd(val ad: MBInterstitialHandler) {

    val isReady: Boolean
        get() = ad.isReady()

    /**
     * The listener is set before load() so that the load's success or failure reaches it.
     */
    fun load(listener: MintegralInterstitialListener) {
        ad.setInterstitialListener(listener)
        ad.load()
    }

    fun show() = ad.show()

    /**
     * Only detaches the listener, so any later event from the handler reaches no mediation
     * listener.
     */
    fun destroy() = ad.setInterstitialListener(null)
}

class MintegralViewFactory {

    fun create(context: Context, placementId: String, unitId: String) =
        MintegralInterstitialAd(MBInterstitialHandler(context, placementId, unitId))
}

/**
 * Turns the handler's events into mediation calls and ignores the unitId each callback carries.
 */
class MintegralInterstitialListener(
    private val listener: MediatedInterstitialAdapterListener,
    private val errorFactory: MintegralErrorFactory,
) : InterstitialListener {
    override fun onLoadSuccess(unitId: String) = listener.onInterstitialLoaded()

    /**
     * A null SDK message becomes "Failed to load ad", and the factory wraps it as a
     * MediatedAdRequestError with code 2.
     */
    override fun onLoadFail(unitId: String, errorMessage: String?) =
        listener.onInterstitialFailedToLoad(errorFactory.createError(errorMessage ?: "Failed to load ad"))

    override fun onShowSuccess(unitId: String) = listener.onInterstitialShown()

    override fun onAdClicked(unitId: String) = listener.onInterstitialClicked()

    override fun onAdClose(unitId: String) = listener.onInterstitialDismissed()
}
