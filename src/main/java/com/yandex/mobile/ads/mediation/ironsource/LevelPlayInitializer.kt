/*
 * Starts the IronSource SDK once for an app key. A call that comes while the SDK starts with that
 * key waits for the same outcome; after a success, later calls with that key go on at once.
 */
package com.yandex.mobile.ads.mediation.ironsource

import android.content.Context
import com.ironsource.mediationsdk.IronSource
import com.unity3d.mediation.LevelPlayInitError

class LevelPlayInitializer {

    private var startedAppKey: String? = null
    private val waiting = HashMap<String, MutableList<Pair<(LevelPlayInitError) -> Unit, () -> Unit>>>()

    fun initialize(
        context: Context,
        appKey: String,
        onError: (LevelPlayInitError) -> Unit,
        onInitialized: () -> Unit,
    ) {
        if (appKey == startedAppKey) {
            onInitialized()
            return
        }
        val callers = waiting.getOrPut(appKey) { ArrayList() }
        callers += onError to onInitialized
        if (callers.size > 1) return
        IronSource.init(
            context = context,
            appKey = appKey,
            onSuccess = {
                startedAppKey = appKey
                takeWaiting(appKey).forEach { (_, initialized) -> initialized() }
            },
            onFailure = { error -> takeWaiting(appKey).forEach { (failed, _) -> failed(error) } },
        )
    }

    private fun takeWaiting(appKey: String) = waiting.remove(appKey).orEmpty()
}
