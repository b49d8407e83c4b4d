/*
 * Serves LevelPlay interstitials through the mediation contract and lets prefetching reuse the
 * same loading path. loadInterstitial parses the extras and applies privacy and user data. It then
 * initializes the SDK with the app key and, once that finishes, asks
 * LevelPlayInterstitialController to load with a listener built for this request. prefetchAd
 * installs a LevelPlayPrefetchListenerWrapper first and then runs loadInterstitial with a
 * PrefetchInterstitialListener, so prefetch results go through the same listener and failure
 * paths. instanceId, levelPlayListener and prefetchListener are the state shared between load,
 * show and invalidate.
 */
package com.yandex.mobile.ads.mediation.interstitial

import android.app.Activity
import android.content.Context
import com.ironsource.mediationsdk.IronSource
import com.monetization.ads.mediation.base.MediatedAdRequestError
import com.monetization.ads.mediation.base.MediatedAdapterInfo
import com.monetization.ads.mediation.base.model.MediatedAdObject
import com.monetization.ads.mediation.base.model.MediatedAdObjectInfo
import com.monetization.ads.mediation.base.prefetch.MediatedAdapterPrefetchListener
import com.monetization.ads.mediation.base.prefetch.MediatedAdapterPrefetcher
import com.monetization.ads.mediation.interstitial.MediatedInterstitialAdapter
import com.yandex.mobile.ads.mediation.ironsource.IronSourceComponents
import com.yandex.mobile.ads.mediation.ironsource.IronSourceErrorFactory
import com.yandex.mobile.ads.mediation.ironsource.LevelPlayAdapterInfoProvider
import com.yandex.mobile.ads.mediation.ironsource.LevelPlayExtrasParser
import com.yandex.mobile.ads.mediation.ironsource.LevelPlayInitializer
import com.yandex.mobile.ads.mediation.ironsource.LevelPlayInterstitialController
import com.yandex.mobile.ads.mediation.ironsource.LevelPlayInterstitialListener
import com.yandex.mobile.ads.mediation.ironsource.LevelPlayPrefetchListenerWrapper
import com.yandex.mobile.ads.mediation.ironsource.LevelPlayPrefetchTracker
import com.yandex.mobile.ads.mediation.ironsource.LevelPlayPrivacyConfigurator
import com.yandex.mobile.ads.mediation.ironsource.PrefetchInterstitialListener

/** IronSource adapter implementation of MediatedInterstitialAdapter */
class LevelPlayInterstitialAdapter(
    private val errorFactory: IronSourceErrorFactory,
    private val initializer: LevelPlayInitializer,
    private val adapterInfoProvider: LevelPlayAdapterInfoProvider,
    private val privacySettingsConfigurator: LevelPlayPrivacyConfigurator,
    private val levelPlayInterstitialController: LevelPlayInterstitialController,
) : MediatedInterstitialAdapter(), MediatedAdapterPrefetcher {

    /**
     * Recorded only when identifiers are parsed; adObject and showInterstitial use it.
     */
    private var instanceId: String? = null
    private var levelPlayListener: LevelPlayInterstitialListener? = null
    /**
     * Null for ordinary loads; prefetchAd sets it and onInvalidate clears it.
     */
    private var prefetchListener: LevelPlayPrefetchListenerWrapper? = null

    constructor() : this(
        errorFactory = IronSourceErrorFactory(),
        initializer = IronSourceComponents.provideLevelPlayInitializer(),
        adapterInfoProvider = LevelPlayAdapterInfoProvider(),
        privacySettingsConfigurator = IronSourceComponents.providePrivacyConfigurator(),
        levelPlayInterstitialController = IronSourceComponents.provideInterstitialController(),
    )

    override val adObject: MediatedAdObject?
        get() = instanceId?.let { instanceId ->
            IronSource.getInterstitialPlacementInfo(instanceId)?.let { interstitialPlacement ->
                MediatedAdObject(
                    ad = interstitialPlacement,
                    info = MediatedAdObjectInfo.Builder()
                        .setAdUnitId(instanceId)
                        .build(),
                )
            }
        }

    override val adapterInfo: MediatedAdapterInfo
        get() = MediatedAdapterInfo.Builder()
            .setAdapterVersion("8.8.0.1")
            .setNetworkName("levelplay")
            .setNetworkSdkVersion("8.8.0.1")
            .build()

    override val shouldTrackImpressionAutomatically: Boolean
        get() = false

    /**
     * Availability is read from the controller alone, and instanceId is not passed.
     */
    override val isLoaded: Boolean
        get() = levelPlayInterstitialController.isAvailable()

    override fun loadInterstitial(
        context: Context,
        listener: MediatedInterstitialAdapterListener,
        localExtras: Map<String, Any>,
        serverExtras: Map<String, String>
    ) {
        try {
            val extrasParser = LevelPlayExtrasParser(
                localExtras = localExtras,
                serverExtras = serverExtras,
            )
            val adIdentifiers = extrasParser.getIdentifiers()
            // Privacy and user data are applied before the identifier check, so they are
            // configured even when the load then fails for missing identifiers.
            privacySettingsConfigurator.configure(
                context = context,
                privacyData = extrasParser.privacyData(),
                userData = extrasParser.userData()
            )

            if (adIdentifiers != null) {
                instanceId = adIdentifiers.instanceId
                // This captures whatever prefetchListener holds at this moment, so a prefetch
                // listener installed after this call never reaches this load's listener.
                levelPlayListener = LevelPlayInterstitialListener(
                    mediatedListener = listener,
                    errorFactory = errorFactory,
                    prefetchListener = prefetchListener,
                )

                // Loading starts only from onInitialized. An init error is reported to the
                // mediation listener and any prefetch listener with the SDK's message, or with a
                // fixed text when the SDK gives none.
                initializer.initialize(
                    context = context,
                    appKey = adIdentifiers.appKey,
                    onError = { initError ->
                        val adError = MediatedAdRequestError(1, initError.errorMessage ?: "Unknown reason")
                        listener.onInterstitialFailedToLoad(adError)
                        prefetchListener?.onFailed(adError.code, adError.description)
                    },
                    onInitialized = {
                        levelPlayListener?.let {
                            levelPlayInterstitialController.load(it, adIdentifiers.instanceId)
                        }
                    }
                )
            } else {
                val adError = errorFactory.createError("IronSource SDK requires appKey/instanceId parameter to initialize")
                listener.onInterstitialFailedToLoad(adError)
                // Failures go to the mediation listener and also, when this load came from
                // prefetchAd, to the prefetch listener with the same code and description.
                prefetchListener?.onFailed(adError.code, adError.description)
            }
        } catch (throwable: Throwable) {
            val adError = errorFactory.createError(throwable.message)
            listener.onInterstitialFailedToLoad(adError)
            prefetchListener?.onFailed(adError.code, adError.description)
        }
    }

    override fun prefetchAd(
        context: Context,
        extras: Map<String, String>,
        listener: MediatedAdapterPrefetchListener
    ) {
        // This must be set before loadInterstitial runs, because the load builds its listener and
        // its failure reports from this field.
        prefetchListener = LevelPlayPrefetchListenerWrapper(
            actualListener = listener,
            prefetchTracker = LevelPlayPrefetchTracker(),
        )

        // The prefetch reuses the normal load, with the given extras as server extras and no local
        // extras.
        loadInterstitial(
            context = context,
            listener = PrefetchInterstitialListener(),
            localExtras = emptyMap(),
            serverExtras = extras,
        )
    }

    override fun showInterstitial(activity: Activity) {
        // Shows only after a load has stored both an instance id and a listener; otherwise nothing
        // happens.
        instanceId?.let { instanceId ->
            levelPlayListener?.let { listener ->
                levelPlayInterstitialController.show(activity, instanceId, listener)
            }
        }
    }

    override fun onInvalidate() {
        // The listener is handed to destroy before both listener fields are cleared, and
        // instanceId is kept.
        levelPlayInterstitialController.destroy(levelPlayListener)
        levelPlayListener = null
        prefetchListener = null
    }
}
