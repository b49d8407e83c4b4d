/*
 * One Chartboost rewarded ad of the adapter. A load starts the SDK unless it already runs with
 * that app id and signature, then loads the location, with the bid markup when there is a bid.
 */
package com.yandex.mobile.ads.mediation.chartboost

import android.content.Context
import com.chartboost.sdk.Chartboost
import com.chartboost.sdk.Rewarded

class ChartboostRewardedAd(private val context: Context) {

    /** The SDK's ad, once loading has begun. */
    var rewarded: Rewarded? = null
        private set

    fun isReady(): Boolean = rewarded?.isCached() ?: false

    fun load(
        appId: String,
        appSignature: String,
        location: String,
        bidId: String?,
        adMarkup: String?,
        listener: ChartboostRewardedListener,
    ) {
        val credentials = appId to appSignature
        val loadAd = {
            val ad = Rewarded(location, listener)
            rewarded = ad
            ad.cache(adMarkup.takeIf { bidId != null })
        }
        if (credentials == started) {
            loadAd()
            return
        }
        Chartboost.startWithAppId(context, appId, appSignature) { error ->
            if (error != null) {
                listener.onAdLoaded(error)
            } else {
                started = credentials
                loadAd()
            }
        }
    }

    fun show() {
        rewarded?.show()
    }

    fun destroy() {
        rewarded?.clearCache()
        rewarded = null
    }

    private companion object {
        /** The app id and signature the SDK has started with; the SDK is global. */
        var started: Pair<String, String>? = null
    }
}

class ChartboostRewardedAdFactory {

    fun create(context: Context) = ChartboostRewardedAd(context)
}

object ChartboostFactoryProvider {

    fun create() = ChartboostRewardedAdFactory()
}
