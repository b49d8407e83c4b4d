/*
 * Stand-in for the Mintegral ad SDK (an ad service, not rebuilt): it starts for a non-blank app id
 * and key, reporting on the main looper, keeps the mute setting, serves interstitials that load at
 * once and show themselves, and gives a bidder token made from the app's package.
 */
package com.mbridge.msdk

import android.content.Context
import android.os.Handler
import android.os.Looper

object MBridgeSDK {
    var muted = false

    fun init(context: Context, appId: String, appKey: String, listener: SDKInitStatusListener) = post {
        if (appId.isBlank() || appKey.isBlank()) listener.onInitFail("App id and app key are required")
        else listener.onInitSuccess()
    }

    fun getToken(context: Context): String? = "mbridge-token-" + context.packageName

    internal fun post(event: () -> Unit) {
        Handler(Looper.getMainLooper()).post(event)
    }
}

interface SDKInitStatusListener {
    fun onInitSuccess()
    fun onInitFail(errorMessage: String?)
}

/** An interstitial of one placement and ad unit. */
class MBInterstitialHandler(context: Context, val placementId: String, val unitId: String) {
    private var listener: InterstitialListener? = null
    private var ready = false

    fun setInterstitialListener(listener: InterstitialListener?) {
        this.listener = listener
    }

    fun load() = MBridgeSDK.post {
        ready = true
        listener?.onLoadSuccess(unitId)
    }

    fun isReady() = ready

    fun show() {
        if (!ready) return
        ready = false
        MBridgeSDK.post {
            listener?.onShowSuccess(unitId)
            listener?.onAdClose(unitId)
        }
    }
}

interface InterstitialListener {
    fun onLoadSuccess(unitId: String)
    fun onLoadFail(unitId: String, errorMessage: String?)
    fun onShowSuccess(unitId: String)
    fun onAdClicked(unitId: String)
    fun onAdClose(unitId: String)
}
