/*
 * Tests two adapter families for interstitial and rewarded ads: the IronSource instance adapters
 * and the LevelPlay adapters. Each one loads with an appKey and instanceId, and the tests check
 * the ordered Recorder events after idle() for load and show, missing or blank keys, invalidation
 * before results, prefetching, and which listener hears a result when one adapter loads twice or
 * two adapters share an instance id. The tests that assert without idle() rely on the failure
 * being reported during the call itself.
 */
import com.yandex.mobile.ads.mediation.interstitial.IronSourceInterstitialAdapter
import com.yandex.mobile.ads.mediation.interstitial.LevelPlayInterstitialAdapter
import com.yandex.mobile.ads.mediation.rewarded.IronSourceRewardedAdapter
import com.yandex.mobile.ads.mediation.rewarded.LevelPlayRewardedAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class IronSourceAdaptersTest {
    private val recorder = Recorder()
    /**
     * The missing-appKey failure text is shared: the IronSource adapters report it on load, and
     * the LevelPlay adapters report it, in prefetch form, to a prefetch listener.
     */
    private val noAppKey = "failed 2 IronSource SDK requires appKey/instanceId parameter to initialize"

    @Test
    fun ironSourceInterstitialLoadsAndShows() {
        val adapter = IronSourceInterstitialAdapter()
        adapter.loadInterstitial(context, recorder, emptyMap(), mapOf("appKey" to "key", "instanceId" to "is-1"))
        idle()
        assertTrue(adapter.isLoaded)
        // The instanceId becomes the ad unit id of the loaded ad.
        assertEquals("is-1", adapter.adObject?.info?.adUnitId)
        adapter.showInterstitial(activity())
        idle()
        // No impression event is expected here, unlike the LevelPlay adapters below.
        assertEquals(listOf("loaded", "shown", "dismissed"), recorder.events)
    }

    @Test
    fun ironSourceRewardedLoadsShowsAndRewards() {
        val adapter = IronSourceRewardedAdapter()
        adapter.loadRewardedAd(context, recorder, emptyMap(), mapOf("appKey" to "key", "instanceId" to "is-2"))
        idle()
        assertTrue(adapter.isLoaded())
        assertEquals("is-2", adapter.getAdObject()?.info?.adUnitId)
        adapter.showRewardedAd(activity())
        idle()
        assertEquals(listOf("loaded", "shown", "rewarded 10 coins", "dismissed"), recorder.events)
    }

    @Test
    fun ironSourceAdaptersFailWithoutAppKey() {
        IronSourceInterstitialAdapter().loadInterstitial(context, recorder, emptyMap(), mapOf("instanceId" to "is-3"))
        IronSourceRewardedAdapter().loadRewardedAd(context, recorder, emptyMap(), mapOf("instanceId" to "is-3"))
        // Asserted without idle(): a missing appKey is reported during the load call.
        assertEquals(listOf(noAppKey, noAppKey), recorder.events)
    }

    @Test
    fun ironSourceInvalidateStopsTheInstanceEvents() {
        val adapter = IronSourceInterstitialAdapter()
        adapter.loadInterstitial(context, recorder, emptyMap(), mapOf("appKey" to "key", "instanceId" to "is-4"))
        // Invalidating before the looper runs means no load outcome reaches the recorder.
        adapter.onInvalidate()
        idle()
        assertEquals(emptyList<String>(), recorder.events)
    }

    @Test
    fun levelPlayInterstitialStartsLoadsAndShows() {
        val adapter = LevelPlayInterstitialAdapter()
        adapter.loadInterstitial(context, recorder, emptyMap(), mapOf("appKey" to "lp-key", "instanceId" to "lp-1"))
        // Loading is not finished when loadInterstitial returns, and isLoaded turns true only
        // after idle().
        assertFalse(adapter.isLoaded)
        idle()
        assertTrue(adapter.isLoaded)
        adapter.showInterstitial(activity())
        idle()
        assertEquals(listOf("loaded", "shown", "impression", "dismissed"), recorder.events)
    }

    @Test
    fun levelPlayRewardedLoadsShowsAndRewards() {
        val adapter = LevelPlayRewardedAdapter()
        adapter.loadRewardedAd(context, recorder, emptyMap(), mapOf("appKey" to "lp-key", "instanceId" to "lp-2"))
        idle()
        assertTrue(adapter.isLoaded())
        adapter.showRewardedAd(activity())
        idle()
        assertEquals(listOf("loaded", "shown", "impression", "rewarded 10 coins", "dismissed"), recorder.events)
    }

    @Test
    fun levelPlayRewardedReportsALaterLoadOrPrefetchToItsOwnListener() {
        val adapter = LevelPlayRewardedAdapter()
        val extras = mapOf("appKey" to "lp-key", "instanceId" to "lp-7")
        // The first load reports to a separate Recorder. The second load and the prefetch must
        // report to the listener passed with them, so recorder sees only loaded and then
        // prefetched.
        adapter.loadRewardedAd(context, Recorder(), emptyMap(), extras)
        idle()
        adapter.loadRewardedAd(context, recorder, emptyMap(), extras)
        idle()
        adapter.prefetchAd(context, extras, recorder)
        idle()
        assertEquals(listOf("loaded", "prefetched"), recorder.events)
    }

    @Test
    fun levelPlayBlankAppKeyFailsWithTheSdkMessage() {
        // A whitespace-only appKey counts as blank and fails with code 1 and the init message, not
        // with the missing-key error.
        LevelPlayInterstitialAdapter().loadInterstitial(context, recorder, emptyMap(), mapOf("appKey" to " ", "instanceId" to "lp-3"))
        LevelPlayRewardedAdapter().loadRewardedAd(context, recorder, emptyMap(), mapOf("appKey" to " ", "instanceId" to "lp-3"))
        idle()
        val failure = "failed 1 Init failed: the app key is blank"
        assertEquals(listOf(failure, failure), recorder.events)
    }

    @Test
    fun levelPlayKeyStartedBesideABlankOneHearsItsOwnOutcome() {
        LevelPlayInterstitialAdapter().loadInterstitial(context, recorder, emptyMap(), mapOf("appKey" to "", "instanceId" to "lp-6"))
        // Both adapters use instance id lp-6. The blank-key one must fail while the one with a
        // real key still loads, and each hears only its own outcome.
        LevelPlayInterstitialAdapter().loadInterstitial(context, recorder, emptyMap(), mapOf("appKey" to "lp-new", "instanceId" to "lp-6"))
        idle()
        assertEquals(listOf("failed 1 Init failed: the app key is blank", "loaded"), recorder.events)
    }

    @Test
    fun levelPlayPrefetchIsToldOfSuccessOnce() {
        val interstitial = LevelPlayInterstitialAdapter()
        val rewarded = LevelPlayRewardedAdapter()
        val extras = mapOf("appKey" to "lp-key", "instanceId" to "lp-4")
        interstitial.prefetchAd(context, extras, recorder)
        rewarded.prefetchAd(context, extras, recorder)
        idle()
        // These loads report to fresh Recorders, so recorder keeps just the two prefetched events:
        // a later load does not notify the prefetch listener again.
        interstitial.loadInterstitial(context, Recorder(), emptyMap(), extras)
        rewarded.loadRewardedAd(context, Recorder(), emptyMap(), extras)
        idle()
        assertEquals(listOf("prefetched", "prefetched"), recorder.events)
    }

    @Test
    fun levelPlayPrefetchWithoutAppKeyIsToldOfTheFailure() {
        LevelPlayInterstitialAdapter().prefetchAd(context, mapOf("instanceId" to "lp-5"), recorder)
        LevelPlayRewardedAdapter().prefetchAd(context, mapOf("instanceId" to "lp-5"), recorder)
        // Recorder writes prefetch failures as "prefetch failed <code> <description>", so adding
        // "prefetch " in front of noAppKey gives exactly that string for code 2. No idle() is
        // needed because the failure comes during the call.
        val failure = "prefetch " + noAppKey
        assertEquals(listOf(failure, failure), recorder.events)
    }
}
