/*
 * The small parts of the InMobi adapters: the SDK's start, its token, the fullscreen ad, the start
 * callback, and the conversions of its failures and rewards.
 */
package com.yandex.mobile.ads.mediation.inmobi

import android.content.Context
import com.inmobi.ads.InMobiAdRequestStatus
import com.inmobi.ads.InMobiInterstitial
import com.inmobi.ads.InterstitialAdEventListener
import com.inmobi.sdk.InMobiSdk
import com.inmobi.sdk.SdkInitializationListener
import com.monetization.ads.mediation.base.MediatedAdRequestError
import com.monetization.ads.mediation.rewarded.MediatedReward

class InMobiSdkProvider {

    fun initialize(context: Context, accountId: String, listener: SdkInitializationListener) =
        InMobiSdk.init(context, accountId, listener)

    fun getVersion(): String = InMobiSdk.getVersion()
}

class InMobiBidderTokenProvider {

    fun getToken(): String? = InMobiSdk.getToken()
}

class InMobiFullscreenFactory {

    fun create(context: Context, placementId: Long, listener: InterstitialAdEventListener) =
        InMobiInterstitial(context, placementId, listener)
}

class InMobiAdCallbackFactory {

    fun create(onStarted: () -> Unit, onFailed: (String) -> Unit) = SdkInitializationListener { error ->
        if (error == null) onStarted() else onFailed(error.message ?: "InMobi SDK failed to start")
    }
}

class InMobiAdapterErrorConverter {

    fun convert(status: InMobiAdRequestStatus) = MediatedAdRequestError(
        if (status.statusCode == InMobiAdRequestStatus.StatusCode.REQUEST_INVALID) 2 else 1,
        status.message,
    )
}

class InMobiRewardedInfoParser {

    /** The first reward of the map, or null when there is none. */
    fun parse(rewards: Map<Any, Any>): MediatedReward? = rewards.entries.firstOrNull()?.let { (type, amount) ->
        MediatedReward(amount.toString().toIntOrNull() ?: 0, type.toString())
    }
}
