/*
 * Drives IronSource rewarded video through an IronSourceRewardedManager, keyed by instance id.
 * loadRewardedAd parses the extras, records instanceId and a per-load IronSourceRewardedListener,
 * and then hands loading to the manager. isLoaded, showRewardedAd and onInvalidate pass that same
 * id and listener back, so they depend on an earlier load. getAdObject looks up placement info in
 * the IronSource SDK using the recorded id. Missing identifiers and thrown exceptions reach the
 * mediation listener as load failures.
 */
package com.yandex.mobile.ads.mediation.rewarded

import android.app.Activity
import android.content.Context
import com.ironsource.mediationsdk.IronSource
import com.monetization.ads.mediation.base.MediatedAdapterInfo
import com.monetization.ads.mediation.base.model.MediatedAdObject
import com.monetization.ads.mediation.base.model.MediatedAdObjectInfo
import com.monetization.ads.mediation.rewarded.MediatedRewardedAdapter
import com.monetization.ads.mediation.rewarded.MediatedRewardedAdapterListener
import com.yandex.mobile.ads.mediation.ironsource.IronSourceComponents
import com.yandex.mobile.ads.mediation.ironsource.IronSourceErrorFactory
import com.yandex.mobile.ads.mediation.ironsource.LevelPlayExtrasParser
import com.yandex.mobile.ads.mediation.ironsource.IronSourceRewardedListener
import com.yandex.mobile.ads.mediation.ironsource.IronSourceRewardedManager

class IronSourceRewardedAdapter(
    private val errorFactory: IronSourceErrorFactory,
    private val manager: IronSourceRewardedManager
) : MediatedRewardedAdapter() {

    /**
     * Created per load and later given to manager.show and manager.destroy; it is null before a
     * load and after onInvalidate.
     */
    private var rewardedListener: IronSourceRewardedListener? = null
    /**
     * Unlike the listener, it is kept after onInvalidate.
     */
    private var instanceId: String? = null

    constructor() : this(
        errorFactory = IronSourceErrorFactory(),
        manager = IronSourceComponents.rewardedManager()
    )

    override fun getAdObject(): MediatedAdObject? {
        // Returns null when no load has recorded an id or when the SDK has no placement info for
        // that id.
        val instanceId = this.instanceId ?: return null
        val placement = IronSource.getRewardedVideoPlacementInfo(instanceId) ?: return null
        return MediatedAdObject(
            placement,
            MediatedAdObjectInfo.Builder()
                .setAdUnitId(instanceId)
                .build()
        )
    }

    override fun getAdapterInfo(): MediatedAdapterInfo =
        MediatedAdapterInfo.Builder()
            .setAdapterVersion("8.8.0.1")
            .setNetworkName("ironsource")
            .setNetworkSdkVersion("8.8.0.1")
            .build()

    /**
     * Passes the id even when it is null and leaves the answer entirely to the manager.
     */
    override fun isLoaded(): Boolean = manager.isAvailable(instanceId)

    override fun loadRewardedAd(
        context: Context,
        mediatedRewardedAdapterListener: MediatedRewardedAdapterListener,
        localExtras: Map<String, Any>,
        serverExtras: Map<String, String>
    ) {
        try {
            val extrasParser = LevelPlayExtrasParser(localExtras, serverExtras)
            val identifiers = extrasParser.getIdentifiers()
            // Without parsed identifiers the load fails at once with a fixed message, and no id is
            // recorded.
            if (identifiers == null) {
                val requestError =  errorFactory.createError(
                    "IronSource SDK requires appKey/instanceId parameter to initialize"
                )
                mediatedRewardedAdapterListener.onRewardedAdFailedToLoad(requestError)
                return
            }
            val appKey = identifiers.appKey
            val instanceId = identifiers.instanceId
            // Recorded before the null check, so a load whose instanceId is null also replaces any
            // id stored earlier.
            this.instanceId = instanceId

            // With a null instanceId the load fails with the same message as for missing
            // identifiers.
            if (instanceId != null) {
                val listener = IronSourceRewardedListener(instanceId, mediatedRewardedAdapterListener)
                rewardedListener = listener

                manager.load(
                    context, appKey, instanceId, listener,
                    extrasParser
                )
            } else {
                mediatedRewardedAdapterListener.onRewardedAdFailedToLoad(
                    errorFactory.createError("IronSource SDK requires appKey/instanceId parameter to initialize")
                )
            }
        } catch (throwable: Throwable) {
            mediatedRewardedAdapterListener.onRewardedAdFailedToLoad(
                errorFactory.createError(throwable.message)
            )
        }
    }

    override fun onInvalidate() {
        // The manager receives the current id and listener; only the listener reference is cleared
        // here.
        manager.destroy(instanceId, rewardedListener)
        rewardedListener = null
    }

    override fun showRewardedAd(activity: Activity) {
        val instanceId = this.instanceId ?: return
        val listener = rewardedListener
        // Showing needs both a listener from a load and the manager reporting availability;
        // otherwise the call is silently ignored.
        if (listener != null && isLoaded()) {
            manager.show(activity, instanceId, listener)
        }
    }
}
