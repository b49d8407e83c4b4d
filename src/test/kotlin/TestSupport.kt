// Shared by the tests: a listener that records what every host callback hears, and the main looper.
import android.app.Activity
import android.os.Looper
import com.monetization.ads.mediation.base.MediatedAdRequestError
import com.monetization.ads.mediation.base.MediatedBidderTokenLoadListener
import com.monetization.ads.mediation.base.prefetch.MediatedAdapterPrefetchListener
import com.monetization.ads.mediation.interstitial.MediatedInterstitialAdapter
import com.monetization.ads.mediation.rewarded.MediatedReward
import com.monetization.ads.mediation.rewarded.MediatedRewardedAdapterListener
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Implements every listener the adapters report to and turns each callback into a short string, so
 * a test can compare the whole callback history with one list equality.
 */
class Recorder : MediatedInterstitialAdapter.MediatedInterstitialAdapterListener, MediatedRewardedAdapterListener,
    MediatedBidderTokenLoadListener, MediatedAdapterPrefetchListener {
    val events = mutableListOf<String>()
    override fun onInterstitialLoaded() { events += "loaded" }
    /**
     * Failures keep the numeric code and the description, giving strings such as "failed 2 Invalid
     * ad request parameters".
     */
    override fun onInterstitialFailedToLoad(error: MediatedAdRequestError) { events += "failed ${error.code} ${error.description}" }
    override fun onInterstitialShown() { events += "shown" }
    override fun onInterstitialClicked() { events += "clicked" }
    override fun onInterstitialDismissed() { events += "dismissed" }
    override fun onAdImpression() { events += "impression" }
    /**
     * Rewarded callbacks delegate to the interstitial ones, so both ad types record the same words
     * and the tests can share expectations.
     */
    override fun onRewardedAdLoaded() = onInterstitialLoaded()
    override fun onRewardedAdFailedToLoad(error: MediatedAdRequestError) = onInterstitialFailedToLoad(error)
    override fun onRewardedAdShown() = onInterstitialShown()
    override fun onRewardedAdClicked() = onInterstitialClicked()
    override fun onRewardedAdDismissed() = onInterstitialDismissed()
    /**
     * A null reward records "rewarded null null", while the tests expect an amount of 10 and a
     * type of coins.
     */
    override fun onRewarded(reward: MediatedReward?) { events += "rewarded ${reward?.amount} ${reward?.type}" }
    override fun onBidderTokenLoaded(bidderToken: String) { events += "token $bidderToken" }
    override fun onBidderTokenFailedToLoad(failureReason: String) { events += "no token $failureReason" }
    override fun onPrefetched() { events += "prefetched" }
    override fun onPrefetchFailed(code: Int, description: String) { events += "prefetch failed $code $description" }
}

/**
 * As a getter, this fetches the current Robolectric application on each use instead of capturing
 * one early.
 */
val context get() = RuntimeEnvironment.getApplication()

/**
 * Builds a fresh activity and takes it through setup, so show calls and share intents have a
 * started host.
 */
fun activity(): Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

/**
 * Runs the tasks queued on the main looper, which delivers the callbacks that adapters and streams
 * post.
 */
fun idle() = shadowOf(Looper.getMainLooper()).idle()
