/*
 * Loads and shows LevelPlay rewarded ads, and serves prefetch requests by running the same load
 * with a no-op mediation listener. A load configures privacy, records adUnitId, creates a
 * LevelPlayRewardedAd for its listener, and then initializes the SDK with the app key. Only the
 * initializer's success callback asks LevelPlayRewardedController to load the ad. Failures go to
 * the mediation listener and, when prefetchListener is set, to the prefetch wrapper too. The
 * controller owns readiness, showing and destruction, while getAdObject reads placement info from
 * the IronSource SDK by ad unit id.
 */
package com.yandex.mobile.ads.mediation.rewarded

import android.app.Activity
import android.content.Context
import com.ironsource.mediationsdk.IronSource
import com.monetization.ads.mediation.base.MediatedAdapterInfo
import com.monetization.ads.mediation.base.model.MediatedAdObject
import com.monetization.ads.mediation.base.model.MediatedAdObjectInfo
import com.monetization.ads.mediation.base.prefetch.MediatedAdapterPrefetchListener
import com.monetization.ads.mediation.base.prefetch.MediatedAdapterPrefetcher
import com.monetization.ads.mediation.rewarded.MediatedRewardedAdapter
import com.monetization.ads.mediation.rewarded.MediatedRewardedAdapterListener
import com.yandex.mobile.ads.mediation.ironsource.IronSourceComponents
import com.yandex.mobile.ads.mediation.ironsource.IronSourceErrorFactory
import com.yandex.mobile.ads.mediation.ironsource.LevelPlayAdapterInfoProvider
import com.yandex.mobile.ads.mediation.ironsource.LevelPlayEmptyListener
import com.yandex.mobile.ads.mediation.ironsource.LevelPlayExtrasParser
import com.yandex.mobile.ads.mediation.ironsource.LevelPlayInitializer
import com.yandex.mobile.ads.mediation.ironsource.LevelPlayPrefetchListenerWrapper
import com.yandex.mobile.ads.mediation.ironsource.LevelPlayPrefetchTracker
import com.yandex.mobile.ads.mediation.ironsource.LevelPlayPrivacyConfigurator
import com.yandex.mobile.ads.mediation.ironsource.LevelPlayRewardedAd
import com.yandex.mobile.ads.mediation.ironsource.LevelPlayRewardedController

/**
 * errorFactory is a plain constructor parameter; it is kept as the internal property declared
 * further down.
 */
class LevelPlayRewardedAdapter(
    errorFactory: IronSourceErrorFactory,
    private val initializer: LevelPlayInitializer,
    private val adapterInfoProvider: LevelPlayAdapterInfoProvider,
    private val privacySettingsConfigurator: LevelPlayPrivacyConfigurator,
    private val levelPlayRewardedController: LevelPlayRewardedController
) : MediatedRewardedAdapter(), MediatedAdapterPrefetcher {

    constructor() : this(
        errorFactory = IronSourceErrorFactory(),
        initializer = IronSourceComponents.provideLevelPlayInitializer(),
        adapterInfoProvider = LevelPlayAdapterInfoProvider(),
        privacySettingsConfigurator = IronSourceComponents.providePrivacyConfigurator(),
        levelPlayRewardedController = IronSourceComponents.rewardedController()
    )

    /**
     * Internal visibility lets code in the same module read the adapter's error factory.
     */
    internal val errorFactory = errorFactory

    /**
     * Created by each load for that load's listener and prefetch wrapper; onInvalidate clears it.
     */
    private var rewardedAd: LevelPlayRewardedAd? = null
    /**
     * Set only by prefetchAd, and it must be set before the ad is created, because the ad captures
     * the wrapper at construction. LevelPlayInitFailureListener reads it.
     */
    internal var prefetchListener: LevelPlayPrefetchListenerWrapper? = null
        private set
    private var adUnitId: String? = null

    override fun getAdObject(): MediatedAdObject? {
        val adUnitId = adUnitId ?: return null
        val placement = IronSource.getRewardedVideoPlacementInfo(adUnitId) ?: return null
        return MediatedAdObject(
            placement,
            MediatedAdObjectInfo.Builder()
                .setAdUnitId(adUnitId)
                .build()
        )
    }

    override fun getAdapterInfo(): MediatedAdapterInfo =
        MediatedAdapterInfo.Builder()
            .setAdapterVersion("8.8.0.1")
            .setNetworkName("levelplay")
            .setNetworkSdkVersion("8.8.0.1")
            .build()

    /**
     * Asks the controller as a whole; neither the ad unit id nor the stored ad is passed.
     */
    override fun isLoaded(): Boolean = levelPlayRewardedController.isReady()

    override fun loadRewardedAd(
        context: Context,
        mediatedRewardedAdapterListener: MediatedRewardedAdapterListener,
        localExtras: Map<String, Any>,
        serverExtras: Map<String, String>
    ) {
        try {
            val extrasParser = LevelPlayExtrasParser(localExtras, serverExtras)
            val identifiers = extrasParser.getIdentifiers()

            // Privacy is configured before identifiers are checked, so it is applied even when the
            // load then fails for missing identifiers.
            privacySettingsConfigurator.configure(
                context, extrasParser.privacyData(), extrasParser.userData()
            )

            if (identifiers == null) {
                val requestError =  errorFactory.createError(
                    "IronSource SDK requires appKey/instanceId parameter to initialize"
                )
                mediatedRewardedAdapterListener.onRewardedAdFailedToLoad(requestError)
                // A prefetch started through prefetchAd learns of the failure through its wrapper
                // as well as through the mediation listener.
                prefetchListener?.onFailed(requestError.code, requestError.description)
                return
            }

            val appKey = identifiers.appKey
            val adUnitId = identifiers.instanceId
            this.adUnitId = adUnitId

            // A new ad for each load, so that this load's listener and prefetch wrapper hear it.
            val rewardedAd = LevelPlayRewardedAd(
                actualListener = mediatedRewardedAdapterListener,
                errorFactory = errorFactory,
                prefetchListenerWrapper = prefetchListener
            )
            this.rewardedAd = rewardedAd

            // Initialization failures go to the mediation listener and the prefetch wrapper
            // through LevelPlayInitFailureListener.
            initializer.initialize(
                context,
                appKey,
                LevelPlayInitFailureListener(
                    listener = mediatedRewardedAdapterListener,
                    adapter = this
                ),
                onInitialized = {
                    this.rewardedAd?.let { levelPlayRewardedController.loadAd(it, adUnitId) }
                }
            )
        } catch (throwable: Throwable) {
            // Thrown errors are reported the same way as missing identifiers: to the mediation
            // listener and to any prefetch wrapper.
            val requestError =  errorFactory.createError(throwable.message)
            mediatedRewardedAdapterListener.onRewardedAdFailedToLoad(requestError)
            prefetchListener?.onFailed(requestError.code, requestError.description)
        }
    }

    override fun onInvalidate() {
        // The controller may receive null if no ad was ever created; both references are cleared
        // afterwards.
        levelPlayRewardedController.destroy(rewardedAd)
        rewardedAd = null
        prefetchListener = null
    }

    override fun prefetchAd(
        context: Context,
        extras: Map<String, String>,
        listener: MediatedAdapterPrefetchListener
    ) {
        // Each prefetch installs a new wrapper with a fresh tracker before loading, replacing any
        // earlier one, so that an ad created in this load captures it.
        prefetchListener = LevelPlayPrefetchListenerWrapper(
            actualListener = listener,
            prefetchTracker = LevelPlayPrefetchTracker(),
        )
        // The prefetch extras are used as server extras, local extras are empty, and
        // LevelPlayEmptyListener stands in for a mediation listener.
        loadRewardedAd(context, LevelPlayEmptyListener(), emptyMap(), extras)
    }

    override fun showRewardedAd(activity: Activity) {
        // Showing needs both an ad unit id and an ad from a prior load; otherwise the call returns
        // silently.
        val adUnitId = adUnitId ?: return
        val rewardedAd = rewardedAd ?: return
        levelPlayRewardedController.show(activity, adUnitId, rewardedAd)
    }

    /**
     * Returns false, so the mediation side does not record impressions automatically for this
     * adapter.
     */
    override fun getShouldTrackImpressionAutomatically(): Boolean = false
}
