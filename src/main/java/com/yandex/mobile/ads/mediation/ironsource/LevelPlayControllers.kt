/*
 * Drive one LevelPlay adapter's ad over the SDK's interstitial and rewarded ad objects: each keeps
 * the ad unit of its last load, which readiness and destroy refer to.
 */
package com.yandex.mobile.ads.mediation.ironsource

import android.app.Activity
import com.ironsource.mediationsdk.IronSource

class LevelPlayInterstitialController {

    private var adUnitId: String? = null

    fun load(listener: LevelPlayInterstitialListener, instanceId: String?) {
        adUnitId = instanceId
        IronSource.interstitial.load(instanceId.orEmpty(), listener)
    }

    fun isAvailable(): Boolean = IronSource.interstitial.isReady(adUnitId)

    fun show(activity: Activity, instanceId: String, listener: LevelPlayInterstitialListener) =
        IronSource.interstitial.show(instanceId, listener)

    fun destroy(listener: LevelPlayInterstitialListener?) = IronSource.interstitial.destroy(adUnitId, listener)
}

class LevelPlayRewardedController {

    private var adUnitId: String? = null

    fun loadAd(ad: LevelPlayRewardedAd, adUnitId: String?) {
        this.adUnitId = adUnitId
        IronSource.rewarded.load(adUnitId.orEmpty(), ad)
    }

    fun isReady(): Boolean = IronSource.rewarded.isReady(adUnitId)

    fun show(activity: Activity, adUnitId: String, ad: LevelPlayRewardedAd) = IronSource.rewarded.show(adUnitId, ad)

    fun destroy(ad: LevelPlayRewardedAd?) = IronSource.rewarded.destroy(adUnitId, ad)
}
