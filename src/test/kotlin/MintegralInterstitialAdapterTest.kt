/*
 * Covers the Mintegral interstitial adapter, whose load needs appId, appKey, placementId and
 * adUnitId. The tests check load, show and invalidation, the two validation failures, an empty key
 * for an app id already started, invalidation before start, and the bidder token. Each test reads
 * the Recorder's ordered events.
 */
import com.yandex.mobile.ads.mediation.interstitial.MintegralInterstitialAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MintegralInterstitialAdapterTest {
    private val recorder = Recorder()
    private val extras = mapOf("appId" to "app", "appKey" to "key", "placementId" to "place", "adUnitId" to "unit")

    @Test
    fun loadsShowsAndInvalidates() {
        val adapter = MintegralInterstitialAdapter()
        adapter.loadInterstitial(context, recorder, emptyMap(), extras)
        idle()
        assertTrue(adapter.isLoaded)
        // adUnitId, not placementId, becomes the ad unit id of the loaded ad.
        assertEquals("unit", adapter.adObject?.info?.adUnitId)
        adapter.showInterstitial(activity())
        idle()
        assertEquals(listOf("loaded", "shown", "dismissed"), recorder.events)
        adapter.onInvalidate()
        assertFalse(adapter.isLoaded)
    }

    @Test
    fun missingParameterOrBlankAppKeyFails() {
        MintegralInterstitialAdapter().loadInterstitial(context, recorder, emptyMap(), extras - "adUnitId")
        // Removing adUnitId gives the generic invalid-parameters error, while an empty appKey for
        // a new app id gives the required-key message. Both use code 2.
        MintegralInterstitialAdapter().loadInterstitial(context, recorder, emptyMap(), extras + ("appId" to "other") + ("appKey" to ""))
        idle()
        assertEquals(listOf("failed 2 Invalid ad request parameters", "failed 2 App id and app key are required"), recorder.events)
    }

    @Test
    fun startedAppIdWithABlankAppKeyFails() {
        MintegralInterstitialAdapter().loadInterstitial(context, recorder, emptyMap(), extras)
        idle()
        // Even after this app id has loaded once, an empty appKey on a later load still fails with
        // the required-key message.
        MintegralInterstitialAdapter().loadInterstitial(context, recorder, emptyMap(), extras + ("appKey" to ""))
        idle()
        assertEquals(listOf("loaded", "failed 2 App id and app key are required"), recorder.events)
    }

    @Test
    fun loadInvalidatedBeforeTheStartHearsNothing() {
        val adapter = MintegralInterstitialAdapter()
        // The load uses its own app id and is invalidated before idle(), so no load or failure
        // event is recorded.
        adapter.loadInterstitial(context, recorder, emptyMap(), extras + ("appId" to "late"))
        adapter.onInvalidate()
        idle()
        assertEquals(emptyList<String>(), recorder.events)
    }

    @Test
    fun bidderTokenReachesTheHost() {
        MintegralInterstitialAdapter().loadBidderToken(context, emptyMap(), recorder)
        // The token is built from the app's package name and is recorded without idle().
        assertEquals(listOf("token mbridge-token-" + context.packageName), recorder.events)
    }
}
