/*
 * Tells the host's prefetch listener how a prefetch ended, once: the tracker keeps the outcome
 * after the first report.
 */
package com.yandex.mobile.ads.mediation.ironsource

import com.monetization.ads.mediation.base.prefetch.MediatedAdapterPrefetchListener

class LevelPlayPrefetchListenerWrapper(
    private val actualListener: MediatedAdapterPrefetchListener,
    private val prefetchTracker: LevelPlayPrefetchTracker,
) {

    fun onLoaded() {
        if (prefetchTracker.report(succeeded = true)) actualListener.onPrefetched()
    }

    fun onFailed(code: Int, description: String) {
        if (prefetchTracker.report(succeeded = false)) actualListener.onPrefetchFailed(code, description)
    }
}

class LevelPlayPrefetchTracker {

    /** The reported outcome, null until the first report. */
    var succeeded: Boolean? = null
        private set

    /** Keeps the outcome; false when one was reported before. */
    fun report(succeeded: Boolean): Boolean {
        if (this.succeeded != null) return false
        this.succeeded = succeeded
        return true
    }
}
