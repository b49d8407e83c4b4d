/*
 * Stand-in for the Chartboost ad SDK (an ad service, not rebuilt): it starts for a non-blank app id
 * and signature, and serves rewarded ads of a location that load at once (with or without a bid
 * response) and show themselves: shown, reward, dismissed. Every event is posted to the main
 * looper.
 */
package com.chartboost.sdk

import android.content.Context
import android.os.Handler
import android.os.Looper

object Chartboost {

    fun startWithAppId(context: Context, appId: String, appSignature: String, onStarted: (String?) -> Unit) = post {
        onStarted(if (appId.isBlank() || appSignature.isBlank()) "Start failed: invalid app id or signature" else null)
    }

    fun getSDKVersion(): String = "9.8.3"

    internal fun post(event: () -> Unit) {
        Handler(Looper.getMainLooper()).post(event)
    }
}

class Rewarded(val location: String, private val callback: RewardedCallback) {
    private var cached = false
    var bidResponse: String? = null
        private set

    fun cache(bidResponse: String? = null) = Chartboost.post {
        this.bidResponse = bidResponse
        cached = true
        callback.onAdLoaded(null)
    }

    fun isCached() = cached

    fun show() {
        if (!cached) return
        cached = false
        Chartboost.post {
            callback.onAdShown()
            callback.onRewardEarned(10)
            callback.onAdDismissed()
        }
    }

    fun clearCache() {
        cached = false
    }
}

/** A rewarded ad's events; a load error is a message, null on success. */
interface RewardedCallback {
    fun onAdLoaded(error: String?)
    fun onAdShown()
    fun onAdClicked()
    fun onRewardEarned(amount: Int)
    fun onAdDismissed()
}
