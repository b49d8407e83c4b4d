/*
 * Loads and shows Mintegral interstitials for mediation and supplies bidder tokens.
 * loadInterstitial reads the ad unit parameters, close text and mute setting from the extras. It
 * then starts Mintegral initialization with a MintegralLoadListener, which receives this adapter,
 * the context, the ids, and both the wrapped and the raw mediation listeners. The initializer
 * returns a Closeable handle that is kept until invalidation, and interstitialAd holds the ad used
 * by adObject, isLoaded and show. onInvalidate destroys the ad, closes the handle and clears both.
 */
package com.yandex.mobile.ads.mediation.interstitial

import android.app.Activity
import android.content.Context
import com.monetization.ads.mediation.base.MediatedAdRequestError
import com.monetization.ads.mediation.base.MediatedAdapterInfo
import com.monetization.ads.mediation.base.MediatedBidderTokenLoadListener
import com.monetization.ads.mediation.base.MediatedBidderTokenLoader
import com.monetization.ads.mediation.base.model.MediatedAdObject
import com.monetization.ads.mediation.base.model.MediatedAdObjectInfo
import com.monetization.ads.mediation.interstitial.MediatedInterstitialAdapter
import com.yandex.mobile.ads.mediation.mintegral.MintegralAdUnitParams
import com.yandex.mobile.ads.mediation.mintegral.MintegralAdapterInfoProvider
import com.yandex.mobile.ads.mediation.mintegral.MintegralBidderTokenLoaderController
import com.yandex.mobile.ads.mediation.mintegral.MintegralComponents
import com.yandex.mobile.ads.mediation.mintegral.MintegralErrorFactory
import com.yandex.mobile.ads.mediation.mintegral.MintegralExtrasParser
import com.yandex.mobile.ads.mediation.mintegral.MintegralInitializer
import com.yandex.mobile.ads.mediation.mintegral.MintegralInterstitialAd
import com.yandex.mobile.ads.mediation.mintegral.MintegralInterstitialListener
import com.yandex.mobile.ads.mediation.mintegral.MintegralViewFactory
import java.io.Closeable

/** Mintegral adapter implementation of MediatedInterstitialAdapter */
class MintegralInterstitialAdapter(
    internal val errorFactory: MintegralErrorFactory,
    private val adapterInfoProvider: MintegralAdapterInfoProvider,
    private val initializer: MintegralInitializer,
    private val bidderTokenLoaderController: MintegralBidderTokenLoaderController,
    internal val viewFactory: MintegralViewFactory,
) : MediatedInterstitialAdapter(), MediatedBidderTokenLoader {

    /**
     * Internal, so other classes of the module can read or set it; this class only reads, shows,
     * destroys and clears it.
     */
    internal var interstitialAd: MintegralInterstitialAd? = null
    /**
     * The handle the initializer returned for the current load; onInvalidate closes and drops it.
     */
    private var loadHandle: Closeable? = null
    private var adUnitParams: MintegralAdUnitParams? = null

    constructor() : this(
        errorFactory = MintegralErrorFactory(),
        adapterInfoProvider = MintegralAdapterInfoProvider(),
        initializer = MintegralComponents.provideInitializer(),
        bidderTokenLoaderController = MintegralBidderTokenLoaderController(MintegralComponents.provideTokenProvider()),
        viewFactory = MintegralComponents.provideViewFactory(),
    )

    /**
     * Null until interstitialAd and its ad are present. The ad unit id comes from the parameters
     * of the latest load and may be null.
     */
    override val adObject: MediatedAdObject?
        get() = interstitialAd
            ?.ad
            ?.let { adObject ->
                MediatedAdObject(
                    ad = adObject,
                    info = MediatedAdObjectInfo.Builder()
                        .setAdUnitId(adUnitParams?.adUnitId)
                        .build(),
                )
            }

    override val adapterInfo: MediatedAdapterInfo
        get() = MediatedAdapterInfo.Builder()
            .setAdapterVersion("16.9.41.2")
            .setNetworkSdkVersion("MAL_16.9.41")
            .setNetworkName("mintegral")
            .build()

    /**
     * False while there is no ad object, otherwise the ad's own readiness.
     */
    override val isLoaded: Boolean
        get() = interstitialAd?.isReady ?: false

    override fun loadBidderToken(
        context: Context,
        extras: Map<String, String>,
        listener: MediatedBidderTokenLoadListener,
    ) {
        // Token loading ignores the extras, and the third argument is always null here.
        bidderTokenLoaderController.loadBidderToken(context, listener, null)
    }

    override fun loadInterstitial(
        context: Context,
        listener: MediatedInterstitialAdapterListener,
        localExtras: Map<String, Any>,
        serverExtras: Map<String, String>
    ) {
        // The parser is built outside the try, so an exception from its constructor is not turned
        // into a load failure.
        val extrasParser = MintegralExtrasParser(localExtras, serverExtras)
        try {
            // Kept in a field so adObject can report the ad unit id later; a load without
            // parameters resets it to null.
            adUnitParams = extrasParser.adUnitParams
            val bannerCloseText = extrasParser.bannerCloseText
            val muted = extrasParser.isMuted
            if (adUnitParams != null) {
                val adapterListener = MintegralInterstitialListener(listener, errorFactory)
                val loadListener = MintegralLoadListener(
                    adapter = this,
                    context = context,
                    placementId = adUnitParams!!.placementId,
                    unitId = adUnitParams!!.adUnitId,
                    bannerCloseText = bannerCloseText,
                    adapterListener = adapterListener,
                    listener = listener,
                )
                loadHandle = initializer.initialize(
                    context = context,
                    appId = adUnitParams!!.appId,
                    appKey = adUnitParams!!.appKey,
                    muted = muted,
                    listener = loadListener,
                )
            } else {
                listener.onInterstitialFailedToLoad(errorFactory.createError())
            }
        } catch (throwable: Throwable) {
            // Any throwable here, including one from the initializer, becomes a failed load
            // carrying the throwable's message, or a fixed text when it has none.
            listener.onInterstitialFailedToLoad(
                MediatedAdRequestError(
                    2,
                    throwable.message ?: "Failed to load ad",
                )
            )
        }
    }

    override fun showInterstitial(activity: Activity) {
        interstitialAd?.show()
    }

    override fun onInvalidate() {
        interstitialAd?.destroy()
        interstitialAd = null
        loadHandle?.close()
        loadHandle = null
    }
}
