/*
 * Builds the IronSource and LevelPlay adapters' parts. The SDK is global, so the initializer, the
 * privacy configurator and the instance managers are shared; each LevelPlay adapter gets its own
 * controller.
 */
package com.yandex.mobile.ads.mediation.ironsource

object IronSourceComponents {

    private val initializer = LevelPlayInitializer()
    private val privacyConfigurator = LevelPlayPrivacyConfigurator()
    private val ironSourceManager = IronSourceManager(initializer, privacyConfigurator)
    private val ironSourceRewardedManager = IronSourceRewardedManager(initializer, privacyConfigurator)

    fun provideIronSourceManager() = ironSourceManager

    fun rewardedManager() = ironSourceRewardedManager

    fun provideLevelPlayInitializer() = initializer

    fun providePrivacyConfigurator() = privacyConfigurator

    fun provideInterstitialController() = LevelPlayInterstitialController()

    fun rewardedController() = LevelPlayRewardedController()
}
