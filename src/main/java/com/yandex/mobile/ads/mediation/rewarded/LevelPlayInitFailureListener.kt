/*
 * A function object handed to the LevelPlay initializer that reports an initialization error as a
 * rewarded load failure with code 1, and to the adapter's prefetch wrapper when the load is a
 * prefetch. It uses the SDK's error message, or a fixed text when that message is null.
 */
package com.yandex.mobile.ads.mediation.rewarded

import com.monetization.ads.mediation.base.MediatedAdRequestError
import com.monetization.ads.mediation.rewarded.MediatedRewardedAdapterListener
import com.unity3d.mediation.LevelPlayInitError

internal class LevelPlayInitFailureListener(
    private val listener: MediatedRewardedAdapterListener,
    private val adapter: LevelPlayRewardedAdapter
) : (LevelPlayInitError) -> Unit {

    override fun invoke(error: LevelPlayInitError) {
        val reason = error.errorMessage ?: "Unknown reason"
        listener.onRewardedAdFailedToLoad(MediatedAdRequestError(1, reason))
        adapter.prefetchListener?.onFailed(1, reason)
    }
}
