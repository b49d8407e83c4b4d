/*
 * Stand-in for the IronSource / LevelPlay ad SDK (an ad service, not rebuilt): it starts for a
 * non-blank app key, keeps the consent and user id it is given, and serves interstitial and
 * rewarded ads keyed by instance id, which load at once once the SDK has started. Every event is
 * posted to the main looper, as the SDK does.
 */
package com.ironsource.mediationsdk

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.unity3d.mediation.LevelPlayInitError

object IronSource {
    var consent: Boolean? = null
    var userId: String? = null
    private var startedAppKey: String? = null

    @JvmField val interstitial = AdFormat(rewarded = false)
    @JvmField val rewarded = AdFormat(rewarded = true)

    fun init(context: Context, appKey: String, onSuccess: () -> Unit, onFailure: (LevelPlayInitError) -> Unit) = post {
        if (appKey.isBlank()) {
            onFailure(LevelPlayInitError(501, "Init failed: the app key is blank"))
        } else {
            startedAppKey = appKey
            onSuccess()
        }
    }

    fun getInterstitialPlacementInfo(instanceId: String): Placement? = interstitial.placement(instanceId)

    fun getRewardedVideoPlacementInfo(instanceId: String): Placement? = rewarded.placement(instanceId)

    private fun post(event: () -> Unit) {
        Handler(Looper.getMainLooper()).post(event)
    }

    class Placement(val instanceId: String, val rewardName: String, val rewardAmount: Int)

    /** The events of one instance's ad. */
    interface AdListener {
        fun onAdReady(instanceId: String)
        fun onAdLoadFailed(instanceId: String, message: String?)
        fun onAdOpened(instanceId: String)
        fun onAdClicked(instanceId: String)
        fun onAdRewarded(instanceId: String, placement: Placement) {}
        fun onAdClosed(instanceId: String)
    }

    /** One ad format: the loaded instances, and the listener each instance's events go to. */
    class AdFormat(private val rewarded: Boolean) {
        private val placements = HashMap<String, Placement>()
        private val listeners = HashMap<String, AdListener>()

        fun load(instanceId: String, listener: AdListener) {
            listeners[instanceId] = listener
            post {
                when {
                    startedAppKey == null -> listeners[instanceId]?.onAdLoadFailed(instanceId, "The SDK has not started")
                    instanceId.isBlank() -> listeners[instanceId]?.onAdLoadFailed(instanceId, "No instance id")
                    else -> {
                        placements[instanceId] = Placement(instanceId, "coins", if (rewarded) 10 else 0)
                        listeners[instanceId]?.onAdReady(instanceId)
                    }
                }
            }
        }

        fun isReady(instanceId: String?): Boolean = instanceId != null && instanceId in placements

        fun placement(instanceId: String): Placement? = placements[instanceId]

        /** Shows a loaded ad once: opened, then (for a rewarded ad) the reward, then closed. */
        fun show(instanceId: String, listener: AdListener) {
            val placement = placements.remove(instanceId) ?: return
            listeners[instanceId] = listener
            post {
                listeners[instanceId]?.onAdOpened(instanceId)
                if (rewarded) listeners[instanceId]?.onAdRewarded(instanceId, placement)
                listeners[instanceId]?.onAdClosed(instanceId)
            }
        }

        /** Stops the instance's events from reaching the listener, if it is still the one set. */
        fun destroy(instanceId: String?, listener: AdListener?) {
            if (listener != null && listeners[instanceId] === listener) listeners.remove(instanceId)
        }
    }
}
