/*
 * Stand-in for the InMobi ad SDK: a fullscreen ad of one placement. It loads at once and shows
 * itself: displayed, impression, rewards, dismissed. Every event is posted to the main looper.
 */
package com.inmobi.ads

import android.content.Context
import android.os.Handler
import android.os.Looper

class InMobiInterstitial(context: Context, val placementId: Long, private val listener: InterstitialAdEventListener) {
    private var ready = false

    fun load() = post {
        ready = true
        listener.onAdLoadSucceeded()
    }

    fun isReady() = ready

    fun show() {
        if (!ready) return
        ready = false
        post {
            listener.onAdDisplayed()
            listener.onAdImpression()
            listener.onRewardsUnlocked(mapOf("coins" to 10))
            listener.onAdDismissed()
        }
    }

    private fun post(event: () -> Unit) {
        Handler(Looper.getMainLooper()).post(event)
    }
}

/** The fullscreen ad's events; each does nothing unless overridden. */
abstract class InterstitialAdEventListener {
    open fun onAdLoadSucceeded() {}
    open fun onAdLoadFailed(status: InMobiAdRequestStatus) {}
    open fun onAdDisplayed() {}
    open fun onAdImpression() {}
    open fun onAdClicked() {}
    open fun onRewardsUnlocked(rewards: Map<Any, Any>) {}
    open fun onAdDismissed() {}
}

class InMobiAdRequestStatus(val statusCode: StatusCode, val message: String) {
    enum class StatusCode { REQUEST_INVALID, NO_FILL, INTERNAL_ERROR }
}
