/*
 * Builds the InMobi adapters' parts. The adapter settings are shared, as the SDK itself is global.
 */
package com.yandex.mobile.ads.mediation.inmobi

object InMobiComponentProvider {

    private val adapterSettings = InMobiAdapterSettings()

    fun provideAdapterSettings() = adapterSettings

    fun provideBidderTokenProvider() = InMobiBidderTokenProvider()

    fun provideFullscreenFactory() = InMobiFullscreenFactory()

    fun provideSdkProvider() = InMobiSdkProvider()
}
