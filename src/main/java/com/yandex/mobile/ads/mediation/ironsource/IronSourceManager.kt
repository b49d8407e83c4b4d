/*
 * Loads IronSource ads of one format by instance id for the IronSource adapters: it applies the
 * privacy data, starts the SDK once through the shared initializer, and hands each instance's
 * events to that instance's listener until it is destroyed.
 */
package com.yandex.mobile.ads.mediation.ironsource

import android.app.Activity
import android.content.Context
import com.ironsource.mediationsdk.IronSource

open class IronSourceManager(
    private val initializer: LevelPlayInitializer,
    private val privacyConfigurator: LevelPlayPrivacyConfigurator,
    private val ads: IronSource.AdFormat = IronSource.interstitial,
) {

    /** The listener of each instance's latest load; a destroyed one hears nothing more. */
    private val listeners = HashMap<String, IronSource.AdListener>()

    fun load(
        context: Context,
        appKey: String,
        instanceId: String,
        listener: IronSource.AdListener,
        extrasParser: LevelPlayExtrasParser,
    ) {
        listeners[instanceId] = listener
        privacyConfigurator.configure(context, extrasParser.privacyData(), extrasParser.userData())
        initializer.initialize(
            context = context,
            appKey = appKey,
            onError = { error ->
                if (listeners[instanceId] === listener) listener.onAdLoadFailed(instanceId, error.errorMessage)
            },
            onInitialized = { if (listeners[instanceId] === listener) ads.load(instanceId, listener) },
        )
    }

    fun isAvailable(instanceId: String?): Boolean = ads.isReady(instanceId)

    fun show(activity: Activity, instanceId: String, listener: IronSource.AdListener) = ads.show(instanceId, listener)

    fun destroy(instanceId: String?, listener: IronSource.AdListener?) {
        if (listener != null && listeners[instanceId] === listener) listeners.remove(instanceId)
        ads.destroy(instanceId, listener)
    }
}

/** The same for rewarded video. */
class IronSourceRewardedManager(
    initializer: LevelPlayInitializer,
    privacyConfigurator: LevelPlayPrivacyConfigurator,
) : IronSourceManager(initializer, privacyConfigurator, IronSource.rewarded)
