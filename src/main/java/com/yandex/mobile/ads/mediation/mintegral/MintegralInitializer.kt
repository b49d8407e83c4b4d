/*
 * Starts the Mintegral SDK once for an app id and key and tells the listener. Closing the returned
 * handle detaches the listener, so a load invalidated before the start ends hears nothing.
 */
package com.yandex.mobile.ads.mediation.mintegral

import android.content.Context
import com.mbridge.msdk.MBridgeSDK
import com.mbridge.msdk.SDKInitStatusListener
import java.io.Closeable

class MintegralInitializer {

    /** The app id and key the SDK has started with. */
    private var started: Pair<String, String>? = null

    fun initialize(context: Context, appId: String, appKey: String, muted: Boolean, listener: SDKInitStatusListener): Closeable {
        var attached = true
        MBridgeSDK.muted = muted
        val report = object : SDKInitStatusListener {
            override fun onInitSuccess() {
                started = appId to appKey
                if (attached) listener.onInitSuccess()
            }

            override fun onInitFail(errorMessage: String?) {
                if (attached) listener.onInitFail(errorMessage)
            }
        }
        if (appId to appKey == started) report.onInitSuccess() else MBridgeSDK.init(context, appId, appKey, report)
        return Closeable { attached = false }
    }
}
