/*
 * Stand-in for the mediation host's SDK: an adapter that hands the host a bidder token, and the
 * listener that hears it.
 */
package com.monetization.ads.mediation.base

import android.content.Context

interface MediatedBidderTokenLoader {
    fun loadBidderToken(context: Context, extras: Map<String, String>, listener: MediatedBidderTokenLoadListener)
}

interface MediatedBidderTokenLoadListener {
    fun onBidderTokenLoaded(bidderToken: String)
    fun onBidderTokenFailedToLoad(failureReason: String)
}
