/*
 * Loads, shows and drops one InMobi fullscreen ad for an adapter. A load reads the ids, starts the
 * SDK unless it already runs with that account, then creates the ad with the given listener and
 * loads it; missing ids or a failed start reach the listener as a load failure.
 */
package com.yandex.mobile.ads.mediation.inmobi

import android.content.Context
import com.inmobi.ads.InMobiAdRequestStatus
import com.inmobi.ads.InMobiAdRequestStatus.StatusCode
import com.inmobi.ads.InMobiInterstitial
import com.inmobi.ads.InterstitialAdEventListener
import com.monetization.ads.mediation.base.MediatedAdapterInfo
import com.monetization.ads.mediation.base.model.MediatedAdObject
import com.monetization.ads.mediation.base.model.MediatedAdObjectInfo

class InMobiFullscreenAdapter(
    private val sdkProvider: InMobiSdkProvider,
    private val callbackFactory: InMobiAdCallbackFactory,
    private val adapterSettings: InMobiAdapterSettings,
    private val fullscreenFactory: InMobiFullscreenFactory,
    private val configProvider: InMobiConfigProvider,
) {

    private var interstitial: InMobiInterstitial? = null

    val adObject: MediatedAdObject?
        get() = interstitial?.let { ad ->
            MediatedAdObject(ad, MediatedAdObjectInfo.Builder().setAdUnitId(ad.placementId.toString()).build())
        }

    val adapterInfo: MediatedAdapterInfo
        get() = MediatedAdapterInfo.Builder()
            .setAdapterVersion("10.8.3.1")
            .setNetworkName("inmobi")
            .setNetworkSdkVersion(sdkProvider.getVersion())
            .build()

    val isLoaded: Boolean
        get() = interstitial?.isReady() ?: false

    fun load(
        context: Context,
        localExtras: Map<String, Any>,
        serverExtras: Map<String, String>,
        listener: InterstitialAdEventListener,
    ) {
        val accountId = configProvider.accountId(serverExtras)
        val placementId = configProvider.placementId(serverExtras)
        if (accountId == null || placementId == null) {
            listener.onAdLoadFailed(InMobiAdRequestStatus(StatusCode.REQUEST_INVALID, "Invalid ad request parameters"))
            return
        }
        val loadAd = { interstitial = fullscreenFactory.create(context, placementId, listener).also { it.load() } }
        val startCallback = callbackFactory.create(
            onStarted = loadAd,
            onFailed = { message -> listener.onAdLoadFailed(InMobiAdRequestStatus(StatusCode.INTERNAL_ERROR, message)) },
        )
        adapterSettings.startSdk(accountId, startCallback) { sdkProvider.initialize(context, accountId, it) }
    }

    fun show() {
        interstitial?.show()
    }

    fun destroy() {
        interstitial = null
    }
}
