/*
 * Stand-in for the mediation host's SDK: an adapter that can load an ad ahead of a request, and
 * the listener that hears how the prefetch ended.
 */
package com.monetization.ads.mediation.base.prefetch

import android.content.Context

interface MediatedAdapterPrefetcher {
    fun prefetchAd(context: Context, extras: Map<String, String>, listener: MediatedAdapterPrefetchListener)
}

interface MediatedAdapterPrefetchListener {
    fun onPrefetched()
    fun onPrefetchFailed(code: Int, description: String)
}
