/*
 * Bridges the mediation interstitial contract to InMobi by handing each call to one of two
 * collaborators: an InMobiFullscreenAdapter that loads, shows and destroys the ad, and an
 * InMobiBidderTokenLoader that supplies bidding tokens. The no-argument constructor builds both
 * through a private constructor, so they share one config provider and one adapter settings
 * object. Loading wraps the mediation listener in an InMobiAdLoadListener that is given the error
 * converter. Show and invalidate act on whatever state the fullscreen adapter kept, so they only
 * have an effect after a load.
 */
package com.yandex.mobile.ads.mediation.interstitial

import android.app.Activity
import android.content.Context
import com.monetization.ads.mediation.base.MediatedAdapterInfo
import com.monetization.ads.mediation.base.MediatedBidderTokenLoadListener
import com.monetization.ads.mediation.base.MediatedBidderTokenLoader
import com.monetization.ads.mediation.base.model.MediatedAdObject
import com.monetization.ads.mediation.interstitial.MediatedInterstitialAdapter
import com.yandex.mobile.ads.mediation.inmobi.InMobiAdCallbackFactory
import com.yandex.mobile.ads.mediation.inmobi.InMobiAdLoadListener
import com.yandex.mobile.ads.mediation.inmobi.InMobiAdapterErrorConverter
import com.yandex.mobile.ads.mediation.inmobi.InMobiAdapterSettings
import com.yandex.mobile.ads.mediation.inmobi.InMobiBidderTokenLoader
import com.yandex.mobile.ads.mediation.inmobi.InMobiBidderTokenProvider
import com.yandex.mobile.ads.mediation.inmobi.InMobiComponentProvider
import com.yandex.mobile.ads.mediation.inmobi.InMobiConfigProvider
import com.yandex.mobile.ads.mediation.inmobi.InMobiFullscreenAdapter
import com.yandex.mobile.ads.mediation.inmobi.InMobiFullscreenFactory
import com.yandex.mobile.ads.mediation.inmobi.InMobiSdkProvider

class InMobiInterstitialAdapter(
    private val inMobiFullscreenAdapter: InMobiFullscreenAdapter,
    private val inMobiBidderTokenLoader: InMobiBidderTokenLoader,
    private val inMobiAdapterErrorConverter: InMobiAdapterErrorConverter,
) : MediatedInterstitialAdapter(), MediatedBidderTokenLoader {

    /**
     * Used when the adapter is created without arguments; each dependency comes from
     * InMobiComponentProvider or a fresh instance and is passed by name to the private constructor
     * below.
     */
    constructor() : this(
        configProvider = InMobiConfigProvider(),
        adapterSettings = InMobiComponentProvider.provideAdapterSettings(),
        tokenProvider = InMobiComponentProvider.provideBidderTokenProvider(),
        fullscreenFactory = InMobiComponentProvider.provideFullscreenFactory(),
        sdkProvider = InMobiComponentProvider.provideSdkProvider(),
        callbackFactory = InMobiAdCallbackFactory(),
        errorConverter = InMobiAdapterErrorConverter(),
    )

    /**
     * Builds the fullscreen adapter and the token loader from one set of parts, so configProvider
     * and adapterSettings are the same instances in both.
     */
    private constructor(
        configProvider: InMobiConfigProvider,
        sdkProvider: InMobiSdkProvider,
        adapterSettings: InMobiAdapterSettings,
        tokenProvider: InMobiBidderTokenProvider,
        errorConverter: InMobiAdapterErrorConverter,
        callbackFactory: InMobiAdCallbackFactory,
        fullscreenFactory: InMobiFullscreenFactory,
    ) : this(
        inMobiFullscreenAdapter = InMobiFullscreenAdapter(
            sdkProvider = sdkProvider,
            callbackFactory = callbackFactory,
            adapterSettings = adapterSettings,
            fullscreenFactory = fullscreenFactory,
            configProvider = configProvider,
        ),
        inMobiBidderTokenLoader = InMobiBidderTokenLoader(
            adapterSettings = adapterSettings,
            tokenProvider = tokenProvider,
            configProvider = configProvider,
        ),
        inMobiAdapterErrorConverter = errorConverter,
    )

    override val adObject: MediatedAdObject?
        get() = inMobiFullscreenAdapter.adObject

    override val adapterInfo: MediatedAdapterInfo
        get() = inMobiFullscreenAdapter.adapterInfo

    /**
     * Always false for this adapter, so impression tracking is not left to automatic handling.
     */
    override val shouldTrackImpressionAutomatically: Boolean
        get() = false

    override val isLoaded: Boolean
        get() = inMobiFullscreenAdapter.isLoaded

    override fun loadBidderToken(
        context: Context,
        extras: Map<String, String>,
        listener: MediatedBidderTokenLoadListener,
    ) {
        // The caller's extras are passed straight through, and the fourth argument is always null
        // from this adapter.
        inMobiBidderTokenLoader.loadBidderToken(context, extras, listener, null)
    }

    override fun loadInterstitial(
        context: Context,
        listener: MediatedInterstitialAdapterListener,
        localExtras: Map<String, Any>,
        serverExtras: Map<String, String>
    ) {
        // A new InMobiAdLoadListener is made for every load, so the wrapper from an earlier load
        // is never reused.
        inMobiFullscreenAdapter.load(
            context = context,
            localExtras = localExtras,
            serverExtras = serverExtras,
            listener = InMobiAdLoadListener(
                listener = listener,
                errorConverter = inMobiAdapterErrorConverter,
            ),
        )
    }

    override fun showInterstitial(activity: Activity) {
        // The activity argument is not passed on; showing relies only on the state the fullscreen
        // adapter kept from the last load.
        inMobiFullscreenAdapter.show()
    }

    override fun onInvalidate() {
        inMobiFullscreenAdapter.destroy()
    }
}
