/*
 * Maps the rewarded-adapter and bidder-token contracts onto InMobi helper objects. Loading,
 * showing, readiness, the ad object and adapter info are all delegated to a single
 * InMobiFullscreenAdapter. An InMobiRewardedListener, built with the error converter and the
 * rewarded info parser, turns that adapter's callbacks into calls on the mediation listener.
 * Bidder tokens come from a separate loader. The default constructor gives the fullscreen adapter
 * and the token loader the same config provider and adapter settings instances.
 * getShouldTrackImpressionAutomatically returns false, which opts out of automatic impression
 * tracking by the mediation side.
 */
package com.yandex.mobile.ads.mediation.rewarded

import android.app.Activity
import android.content.Context
import com.monetization.ads.mediation.base.MediatedAdapterInfo
import com.monetization.ads.mediation.base.MediatedBidderTokenLoadListener
import com.monetization.ads.mediation.base.MediatedBidderTokenLoader
import com.monetization.ads.mediation.base.model.MediatedAdObject
import com.monetization.ads.mediation.rewarded.MediatedRewardedAdapter
import com.monetization.ads.mediation.rewarded.MediatedRewardedAdapterListener
import com.yandex.mobile.ads.mediation.inmobi.InMobiAdCallbackFactory
import com.yandex.mobile.ads.mediation.inmobi.InMobiAdapterErrorConverter
import com.yandex.mobile.ads.mediation.inmobi.InMobiBidderTokenLoader
import com.yandex.mobile.ads.mediation.inmobi.InMobiComponentProvider
import com.yandex.mobile.ads.mediation.inmobi.InMobiConfigProvider
import com.yandex.mobile.ads.mediation.inmobi.InMobiFullscreenAdapter
import com.yandex.mobile.ads.mediation.inmobi.InMobiRewardedInfoParser
import com.yandex.mobile.ads.mediation.inmobi.InMobiRewardedListener

class InMobiRewardedAdapter : MediatedRewardedAdapter, MediatedBidderTokenLoader {

    /**
     * Assigned once by whichever constructor runs and never reassigned, so every call goes to the
     * same fullscreen adapter.
     */
    private val fullscreenAdapter: InMobiFullscreenAdapter
    private val bidderTokenLoader: InMobiBidderTokenLoader
    private val rewardedInfoParser: InMobiRewardedInfoParser
    private val errorConverter: InMobiAdapterErrorConverter

    /**
     * Takes every collaborator ready-made and only stores them; no wiring between them happens
     * here.
     */
    constructor(
        inMobiFullscreenAdapter: InMobiFullscreenAdapter,
        inMobiBidderTokenLoader: InMobiBidderTokenLoader,
        inMobiRewardedInfoParser: InMobiRewardedInfoParser,
        inMobiAdapterErrorConverter: InMobiAdapterErrorConverter
    ) : super() {
        fullscreenAdapter = inMobiFullscreenAdapter
        bidderTokenLoader = inMobiBidderTokenLoader
        rewardedInfoParser = inMobiRewardedInfoParser
        errorConverter = inMobiAdapterErrorConverter
    }

    constructor() : super() {
        // The config provider and adapter settings are shared by the fullscreen adapter and the token loader
        val configProvider = InMobiConfigProvider()
        // Settings, token provider, fullscreen factory and ad provider are all obtained from
        // InMobiComponentProvider instead of being constructed here.
        val adapterSettings = InMobiComponentProvider.provideAdapterSettings()
        val bidderTokenProvider = InMobiComponentProvider.provideBidderTokenProvider()
        val fullscreenFactory = InMobiComponentProvider.provideFullscreenFactory()
        val adProvider = InMobiComponentProvider.provideSdkProvider()
        val adCallbackFactory = InMobiAdCallbackFactory()
        // The same configProvider and adapterSettings instances are given to the bidder token
        // loader below.
        fullscreenAdapter = InMobiFullscreenAdapter(
            adProvider,
            adCallbackFactory,
            adapterSettings,
            fullscreenFactory,
            configProvider
        )
        // Shares configProvider and adapterSettings with the fullscreen adapter, so both read one
        // configuration.
        bidderTokenLoader = InMobiBidderTokenLoader(
            adapterSettings,
            bidderTokenProvider,
            configProvider
        )
        rewardedInfoParser = InMobiRewardedInfoParser()
        // The same converter is later passed to every InMobiRewardedListener created in
        // loadRewardedAd.
        errorConverter = InMobiAdapterErrorConverter()
    }

    override fun getAdObject(): MediatedAdObject? {
        return fullscreenAdapter.adObject
    }

    override fun getAdapterInfo(): MediatedAdapterInfo {
        return fullscreenAdapter.adapterInfo
    }

    override fun isLoaded(): Boolean {
        return fullscreenAdapter.isLoaded
    }

    override fun loadBidderToken(
        context: Context,
        extras: Map<String, String>,
        listener: MediatedBidderTokenLoadListener
    ) {
        // The extras map is passed through unchanged, and the trailing argument is always null
        // from this adapter.
        bidderTokenLoader.loadBidderToken(
            context,
            extras,
            listener,
            null
        )
    }

    override fun loadRewardedAd(
        context: Context,
        mediatedRewardedAdapterListener: MediatedRewardedAdapterListener,
        localExtras: Map<String, Any>,
        serverExtras: Map<String, String>
    ) {
        // A new InMobiRewardedListener is created for each load, so each load reports to the
        // listener supplied with that call.
        fullscreenAdapter.load(
            context,
            localExtras,
            serverExtras,
            InMobiRewardedListener(
                mediatedRewardedAdapterListener,
                errorConverter,
                rewardedInfoParser
            )
        )
    }

    /**
     * The adapter keeps no local ad state, so invalidation is entirely the fullscreen adapter's
     * destroy.
     */
    override fun onInvalidate() {
        fullscreenAdapter.destroy()
    }

    /**
     * The activity argument is not used; the fullscreen adapter shows the ad itself.
     */
    override fun showRewardedAd(activity: Activity) {
        fullscreenAdapter.show()
    }

    /**
     * Returns false, so the mediation side does not record impressions automatically for this
     * adapter.
     */
    override fun getShouldTrackImpressionAutomatically(): Boolean = false
}
