/*
 * The example: it does the mediation host's part. Each adapter is created by its class name
 * through the no-argument constructor, loaded with extras for its network and a listener that
 * prints every callback, shown on an Activity when loaded, and invalidated; then the bidder
 * tokens, a LevelPlay prefetch, and two of the app/ helpers. It prints what comes back and asserts
 * nothing. Start it with `mvn -B -q test -Dtest=MediationHostExample`.
 */
import android.app.Activity
import android.content.Context
import android.os.Looper
import app.camera.compat.CameraCompat
import app.redact.RedactionDefaults
import app.redact.RedactionRegexFactory
import com.monetization.ads.mediation.base.MediatedAdRequestError
import com.monetization.ads.mediation.base.MediatedBidderTokenLoadListener
import com.monetization.ads.mediation.base.MediatedBidderTokenLoader
import com.monetization.ads.mediation.base.prefetch.MediatedAdapterPrefetchListener
import com.monetization.ads.mediation.base.prefetch.MediatedAdapterPrefetcher
import com.monetization.ads.mediation.interstitial.MediatedInterstitialAdapter
import com.monetization.ads.mediation.rewarded.MediatedReward
import com.monetization.ads.mediation.rewarded.MediatedRewardedAdapter
import com.monetization.ads.mediation.rewarded.MediatedRewardedAdapterListener
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MediationHostExample {
    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * setup() drives the Activity through create, start and resume, so it is in a resumed state
     * before any adapter is asked to show on it.
     */
    private val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /**
     * Each entry pairs a class name, relative to com.yandex.mobile.ads.mediation, with the server
     * extras passed to that adapter's load, token and prefetch calls; every adapter gets the same
     * value for each of its keys on all three calls.
     */
    private val adapters = listOf(
        "interstitial.IronSourceInterstitialAdapter" to mapOf("appKey" to "demo-key", "instanceId" to "0"),
        "rewarded.IronSourceRewardedAdapter" to mapOf("appKey" to "demo-key", "instanceId" to "0"),
        "interstitial.LevelPlayInterstitialAdapter" to mapOf("appKey" to "demo-key", "instanceId" to "lp-0"),
        "rewarded.LevelPlayRewardedAdapter" to mapOf("appKey" to "demo-key", "instanceId" to "lp-0"),
        "interstitial.InMobiInterstitialAdapter" to mapOf("accountId" to "demo-account", "placementId" to "1001"),
        "rewarded.InMobiRewardedAdapter" to mapOf("accountId" to "demo-account", "placementId" to "1002"),
        "interstitial.MintegralInterstitialAdapter" to
            mapOf("appId" to "demo-app", "appKey" to "demo-key", "placementId" to "p1", "adUnitId" to "u1"),
        "rewarded.ChartboostRewardedAdapter" to mapOf("appId" to "demo-app", "appSignature" to "demo-signature"),
    )

    @Test
    fun run() {
        for ((name, extras) in adapters) {
            // Nothing catches here, so a missing class or one without a no-argument constructor
            // throws and ends the whole run at that entry.
            val adapter = Class.forName("com.yandex.mobile.ads.mediation.$name").getDeclaredConstructor().newInstance()
            // The tag is the text after the first dot, so "rewarded.InMobiRewardedAdapter" prints
            // as "InMobiRewardedAdapter".
            val listener = PrintingListener(name.substringAfter('.'))
            // An adapter of neither type skips load and show but still reaches the token and
            // prefetch checks below.
            when (adapter) {
                is MediatedInterstitialAdapter -> {
                    // The empty map fills the local-extras slot; the entry's map goes in as server
                    // extras.
                    adapter.loadInterstitial(context, listener, emptyMap(), extras)
                    // Callbacks posted to the paused main looper run only when it is drained, so
                    // isLoaded is read after them.
                    runMainLooper()
                    // Show is attempted only once the adapter reports a loaded ad; otherwise the
                    // run goes straight to invalidation.
                    if (adapter.isLoaded) adapter.showInterstitial(activity)
                    runMainLooper()
                    // Invalidated after show, and after the looper is drained, so that events from
                    // the show are printed first.
                    adapter.onInvalidate()
                }
                is MediatedRewardedAdapter -> {
                    adapter.loadRewardedAd(context, listener, emptyMap(), extras)
                    runMainLooper()
                    if (adapter.isLoaded()) adapter.showRewardedAd(activity)
                    runMainLooper()
                    adapter.onInvalidate()
                }
            }
            // The same listener hears token results, since PrintingListener also implements the
            // token listener.
            if (adapter is MediatedBidderTokenLoader) adapter.loadBidderToken(context, extras, listener)
            // Prefetch is tried only on adapters that are both prefetchers and interstitial
            // adapters.
            if (adapter is MediatedAdapterPrefetcher && adapter is MediatedInterstitialAdapter) {
                adapter.prefetchAd(context, extras, listener)
            }
            // Drains the token and prefetch callbacks before the next adapter is created.
            runMainLooper()
        }

        // The factory is invoked and its result cast to Regex; find gives the first match or null,
        // which prints as "null".
        val pair = (RedactionRegexFactory(RedactionDefaults.DEFAULT, 2)() as Regex).find("user=ann sid=ab12 lang=en")
        println("redaction: found ${pair?.value}")
        val lazy = CameraCompat { "made once" }
        // getValue is called twice, so the output shows what each call returns side by side.
        println("CameraCompat lazy value: ${lazy.getValue()}, again: ${lazy.getValue()}")
    }

    /**
     * idle() runs every task already due on the main looper, including ones those tasks post.
     */
    private fun runMainLooper() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * One instance fits every listener slot: load, show, token and prefetch.
     */
    private class PrintingListener(private val name: String) :
        MediatedInterstitialAdapter.MediatedInterstitialAdapterListener, MediatedRewardedAdapterListener,
        MediatedBidderTokenLoadListener, MediatedAdapterPrefetchListener {
        private fun print(event: String) = println("$name: $event")
        override fun onInterstitialLoaded() = print("loaded")
        override fun onInterstitialFailedToLoad(error: MediatedAdRequestError) =
            print("failed to load: ${error.code} ${error.description}")
        override fun onInterstitialShown() = print("shown")
        override fun onInterstitialClicked() = print("clicked")
        override fun onInterstitialDismissed() = print("dismissed")
        override fun onAdImpression() = print("impression")
        override fun onRewardedAdLoaded() = print("loaded")
        override fun onRewardedAdFailedToLoad(error: MediatedAdRequestError) =
            print("failed to load: ${error.code} ${error.description}")
        override fun onRewardedAdShown() = print("shown")
        override fun onRewardedAdClicked() = print("clicked")
        override fun onRewardedAdDismissed() = print("dismissed")
        // A null reward prints as "rewarded null null".
        override fun onRewarded(reward: MediatedReward?) = print("rewarded ${reward?.amount} ${reward?.type}")
        override fun onBidderTokenLoaded(bidderToken: String) = print("bidder token $bidderToken")
        override fun onBidderTokenFailedToLoad(failureReason: String) = print("no bidder token: $failureReason")
        override fun onPrefetched() = print("prefetched")
        override fun onPrefetchFailed(code: Int, description: String) = print("prefetch failed: $code $description")
    }
}
