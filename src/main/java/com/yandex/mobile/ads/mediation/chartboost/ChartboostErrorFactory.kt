/*
 * Makes the Chartboost adapter's load failures from a message that may be null. Also the adapter
 * info, with the SDK version read through ChartboostSdkSettings, and the location provider that
 * the adapter keeps.
 */
package com.yandex.mobile.ads.mediation.chartboost

import com.chartboost.sdk.Chartboost
import com.monetization.ads.mediation.base.MediatedAdRequestError
import com.monetization.ads.mediation.base.MediatedAdapterInfo

class ChartboostErrorFactory {

    fun create(message: String?) = MediatedAdRequestError(1, message ?: "Unknown error")
}

class ChartboostSdkSettings {

    val sdkVersion: String
        get() = Chartboost.getSDKVersion()
}

class ChartboostAdapterInfoProvider(private val sdkSettings: ChartboostSdkSettings) {

    fun getAdapterInfo(): MediatedAdapterInfo = MediatedAdapterInfo.Builder()
        .setAdapterVersion("9.8.3.0")
        .setNetworkName("chartboost")
        .setNetworkSdkVersion(sdkSettings.sdkVersion)
        .build()
}

class ChartboostLocationProvider
