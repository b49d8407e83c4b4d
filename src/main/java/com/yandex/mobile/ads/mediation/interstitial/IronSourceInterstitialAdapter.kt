/*
 * Loads and shows IronSource interstitials for mediation, keyed by an instance id read from the
 * extras. loadInterstitial parses the identifiers, stores the instance id and a per-load
 * IronSourceInterstitialListener, and asks IronSourceManager to load. showInterstitial and
 * isLoaded reuse those two fields, and onInvalidate passes them back to the manager before
 * dropping the listener. Any exception thrown during a load is reported to the mediation listener
 * as a failure rather than escaping.
 */
package com.yandex.mobile.ads.mediation.interstitial

import android.app.Activity
import android.content.Context
import com.ironsource.mediationsdk.IronSource
import com.monetization.ads.mediation.base.MediatedAdapterInfo
import com.monetization.ads.mediation.base.model.MediatedAdObject
import com.monetization.ads.mediation.base.model.MediatedAdObjectInfo
import com.monetization.ads.mediation.interstitial.MediatedInterstitialAdapter
import com.yandex.mobile.ads.mediation.ironsource.IronSourceComponents
import com.yandex.mobile.ads.mediation.ironsource.IronSourceErrorFactory
import com.yandex.mobile.ads.mediation.ironsource.LevelPlayExtrasParser
import com.yandex.mobile.ads.mediation.ironsource.IronSourceInterstitialListener
import com.yandex.mobile.ads.mediation.ironsource.IronSourceManager

/** IronSource adapter implementation of MediatedInterstitialAdapter */
class IronSourceInterstitialAdapter(
    private val errorFactory: IronSourceErrorFactory,
    private val manager: IronSourceManager,
) : MediatedInterstitialAdapter() {

    /**
     * Set on each load from the parsed identifiers, possibly to null; adObject, isLoaded, show and
     * invalidate all read it.
     */
    private var instanceId: String? = null
    private var interstitialListener: IronSourceInterstitialListener? = null

    constructor() : this(
        errorFactory = IronSourceErrorFactory(),
        manager = IronSourceComponents.provideIronSourceManager(),
    )

    /**
     * Null until a load has set an instance id, and also null when IronSource returns no placement
     * info for that id; otherwise it wraps the info with the instance id as the ad unit id.
     */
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
            .setNetworkName("ironsource")
            .setNetworkSdkVersion("8.8.0.1")
            .build()

    /**
     * Delegates to the manager with the current instance id, which may be null before any load.
     */
    override val isLoaded: Boolean
        get() = manager.isAvailable(instanceId)

    override fun loadInterstitial(
        context: Context,
        listener: MediatedInterstitialAdapterListener,
        localExtras: Map<String, Any>,
        serverExtras: Map<String, String>,
    ) {
        try {
            val extrasParser = LevelPlayExtrasParser(localExtras, serverExtras)
            val adIdentifiers = extrasParser.getIdentifiers()
            if (adIdentifiers != null) {
                val appKey = adIdentifiers.appKey
                val adInstanceId = adIdentifiers.instanceId
                // This is assigned before the null check, so a load that has no instance id also
                // clears the id left by an earlier load.
                instanceId = adInstanceId
                if (adInstanceId != null) {
                    val newListener = IronSourceInterstitialListener(
                        instanceId = adInstanceId,
                        listener = listener,
                    )
                    interstitialListener = newListener
                    manager.load(
                        context = context,
                        appKey = appKey,
                        instanceId = adInstanceId,
                        listener = newListener,
                        extrasParser = extrasParser,
                    )
                } else {
                    listener.onInterstitialFailedToLoad(errorFactory.createError("IronSource SDK requires appKey/instanceId parameter to initialize"))
                }
            } else {
                listener.onInterstitialFailedToLoad(errorFactory.createError("IronSource SDK requires appKey/instanceId parameter to initialize"))
            }
        } catch (throwable: Throwable) {
            listener.onInterstitialFailedToLoad(errorFactory.createError(throwable.message))
        }
    }

    override fun showInterstitial(activity: Activity) {
        instanceId?.let { instanceId ->
            interstitialListener?.let { interstitialListener ->
                if (isLoaded) {
                    manager.show(activity, instanceId, interstitialListener)
                }
            }
        }
    }

    override fun onInvalidate() {
        // The instance id is kept after invalidation and only the listener is cleared, so a later
        // show does nothing until a new load.
        manager.destroy(instanceId, interstitialListener)
        interstitialListener = null
    }
}
