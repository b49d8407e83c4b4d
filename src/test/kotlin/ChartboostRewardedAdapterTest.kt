/*
 * Drives the Chartboost rewarded adapter through a load with app id and signature, a show that
 * reports a reward and a dismissal, invalidation, the two signature failures and the adapter info.
 * The shared Recorder turns each callback into a string, so every test compares the whole ordered
 * event list after idle() has run the posted callbacks.
 */
import com.chartboost.sdk.Rewarded
import com.yandex.mobile.ads.mediation.rewarded.ChartboostRewardedAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ChartboostRewardedAdapterTest {
    private val recorder = Recorder()

    @Test
    fun loadsShowsRewardsAndInvalidates() {
        val adapter = ChartboostRewardedAdapter()
        adapter.loadRewardedAd(context, recorder, emptyMap(), mapOf("appId" to "app", "appSignature" to "sig"))
        idle()
        assertTrue(adapter.isLoaded())
        // A load whose extras name no location gets the "Default" location.
        assertEquals("Default", (adapter.getAdObject()?.ad as Rewarded).location)
        adapter.showRewardedAd(activity())
        idle()
        assertEquals(listOf("loaded", "shown", "rewarded 10 coins", "dismissed"), recorder.events)
        adapter.onInvalidate()
        assertFalse(adapter.isLoaded())
    }

    @Test
    fun missingOrBlankSignatureFails() {
        ChartboostRewardedAdapter().loadRewardedAd(context, recorder, emptyMap(), mapOf("appId" to "app"))
        ChartboostRewardedAdapter().loadRewardedAd(context, recorder, emptyMap(), mapOf("appId" to "app", "appSignature" to ""))
        idle()
        // A missing signature is reported as code 2, invalid request parameters, and an empty one
        // as code 1 from the start step. Both appear in call order.
        assertEquals(
            listOf("failed 2 Invalid ad request parameters: identifiers is null", "failed 1 Start failed: invalid app id or signature"),
            recorder.events
        )
    }

    @Test
    fun adapterInfoNamesTheNetworkAndSdkVersion() {
        val info = ChartboostRewardedAdapter().getAdapterInfo()
        assertEquals("chartboost 9.8.3", "${info.networkName} ${info.networkSdkVersion}")
    }
}
