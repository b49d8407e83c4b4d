/*
 * Builds the Mintegral adapter's parts; the initializer is shared, as the SDK itself is global.
 * Also the token provider and the adapter info provider, which the adapter keeps.
 */
package com.yandex.mobile.ads.mediation.mintegral

import android.content.Context
import com.mbridge.msdk.MBridgeSDK
import com.monetization.ads.mediation.base.MediatedBidderTokenLoadListener

object MintegralComponents {

    private val initializer = MintegralInitializer()

    fun provideInitializer() = initializer

    fun provideTokenProvider() = MintegralTokenProvider()

    fun provideViewFactory() = MintegralViewFactory()
}

class MintegralTokenProvider {

    fun getToken(context: Context): String? = MBridgeSDK.getToken(context)
}

class MintegralBidderTokenLoaderController(private val tokenProvider: MintegralTokenProvider) {

    fun loadBidderToken(context: Context, listener: MediatedBidderTokenLoadListener, mediationNetwork: Any?) {
        tokenProvider.getToken(context)?.let(listener::onBidderTokenLoaded)
            ?: listener.onBidderTokenFailedToLoad("Mintegral SDK gave no token")
    }
}

class MintegralAdapterInfoProvider
