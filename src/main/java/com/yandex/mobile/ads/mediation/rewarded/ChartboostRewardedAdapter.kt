/*
 * Adapts a Chartboost rewarded ad to the mediation rewarded-adapter contract. loadRewardedAd
 * parses the extras, creates an ad through the factory, stores it in rewardedAd and starts a load.
 * The load's outcome reaches the mediation listener through a ChartboostRewardedListener.
 * getAdObject, isLoaded and showRewardedAd all read that stored ad, so they only act between a
 * load that created it and onInvalidate, which clears it. Anything thrown while loading is
 * reported to the listener instead of being propagated.
 */
package com.yandex.mobile.ads.mediation.rewarded

import android.app.Activity
import android.content.Context
import com.monetization.ads.mediation.base.MediatedAdRequestError
import com.monetization.ads.mediation.base.MediatedAdapterInfo
import com.monetization.ads.mediation.base.model.MediatedAdObject
import com.monetization.ads.mediation.base.model.MediatedAdObjectInfo
import com.monetization.ads.mediation.rewarded.MediatedRewardedAdapter
import com.monetization.ads.mediation.rewarded.MediatedRewardedAdapterListener
import com.yandex.mobile.ads.mediation.chartboost.ChartboostAdapterInfoProvider
import com.yandex.mobile.ads.mediation.chartboost.ChartboostErrorFactory
import com.yandex.mobile.ads.mediation.chartboost.ChartboostExtrasParser
import com.yandex.mobile.ads.mediation.chartboost.ChartboostFactoryProvider
import com.yandex.mobile.ads.mediation.chartboost.ChartboostLocationProvider
import com.yandex.mobile.ads.mediation.chartboost.ChartboostRewardedAd
import com.yandex.mobile.ads.mediation.chartboost.ChartboostRewardedAdFactory
import com.yandex.mobile.ads.mediation.chartboost.ChartboostRewardedListener
import com.yandex.mobile.ads.mediation.chartboost.ChartboostSdkSettings

/**
 * Collaborators are passed in so they can be replaced; the no-argument constructor supplies the
 * default set.
 */
class ChartboostRewardedAdapter(
    private val errorFactory: ChartboostErrorFactory,
    private val chartboostAdapterInfoProvider: ChartboostAdapterInfoProvider,
    private val chartboostLocationProvider: ChartboostLocationProvider,
    private val rewardedAdFactory: ChartboostRewardedAdFactory,
) : MediatedRewardedAdapter() {

    /**
     * Builds the default collaborators; the adapter info provider gets its own new
     * ChartboostSdkSettings instance.
     */
    constructor() : this(
        errorFactory = ChartboostErrorFactory(),
        chartboostAdapterInfoProvider = ChartboostAdapterInfoProvider(ChartboostSdkSettings()),
        chartboostLocationProvider = ChartboostLocationProvider(),
        rewardedAdFactory = ChartboostFactoryProvider.create(),
    )

    /**
     * Holds the ad created by the most recent load; it is null before any load and after
     * onInvalidate.
     */
    private var rewardedAd: ChartboostRewardedAd? = null

    /**
     * Returns null until the stored ad exposes a non-null rewarded object; the object info is
     * built with no fields set.
     */
    override fun getAdObject(): MediatedAdObject? {
        val rewarded = rewardedAd?.rewarded
        return if (rewarded != null) {
            MediatedAdObject(rewarded, MediatedAdObjectInfo.Builder().build())
        } else {
            null
        }
    }

    override fun getAdapterInfo(): MediatedAdapterInfo = chartboostAdapterInfoProvider.getAdapterInfo()

    /**
     * Yields false, not null, when no ad has been stored.
     */
    override fun isLoaded(): Boolean = rewardedAd?.isReady() ?: false

    override fun loadRewardedAd(
        context: Context,
        mediatedRewardedAdapterListener: MediatedRewardedAdapterListener,
        localExtras: Map<String, Any>,
        serverExtras: Map<String, String>,
    ) {
        // Built outside the try block, so an exception from the parser's constructor goes to the
        // caller rather than to the listener.
        val extrasParser = ChartboostExtrasParser(localExtras, serverExtras)

        try {
            val requestParams = extrasParser.getRequestParams()
            // Missing request parameters end the load with error code 2 before any ad is created,
            // so rewardedAd keeps whatever it held before.
            if (requestParams == null) {
                mediatedRewardedAdapterListener.onRewardedAdFailedToLoad(
                    MediatedAdRequestError(
                        2,
                        "Invalid ad request parameters: identifiers is null"
                    )
                )
                return
            }

            // Falls back to Chartboost's default location when none is configured
            val cbLocation = requestParams.location ?: "Default"

            // The ad is stored before load is called, so isLoaded and showRewardedAd can reach it
            // while loading is still running; isReady decides whether it is usable.
            val rewarded = rewardedAdFactory.create(context)
            rewardedAd = rewarded

            val listener = ChartboostRewardedListener(mediatedRewardedAdapterListener, errorFactory)
            // Load results go to the wrapping listener, which converts errors with errorFactory,
            // not straight to the mediation listener.
            rewarded.load(
                requestParams.appId,
                requestParams.appSignature,
                cbLocation,
                bidId = extrasParser.getBidId(),
                adMarkup = extrasParser.getAdMarkup(),
                listener,
            )
        } catch (throwable: Throwable) {
            // Any throwable, whether from the factory or from load, becomes an error built from
            // its message, which may be null.
            mediatedRewardedAdapterListener.onRewardedAdFailedToLoad(
                errorFactory.create(throwable.message)
            )
        }
    }

    /**
     * Destroys the ad and then drops the reference, so afterwards isLoaded returns false and
     * showRewardedAd does nothing.
     */
    override fun onInvalidate() {
        rewardedAd?.destroy()
        rewardedAd = null
    }

    /**
     * The activity is not passed on; the stored ad shows itself, and the call does nothing when no
     * ad is stored.
     */
    override fun showRewardedAd(activity: Activity) {
        rewardedAd?.show()
    }
}
