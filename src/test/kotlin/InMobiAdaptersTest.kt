/*
 * Runs the InMobi interstitial and rewarded adapters through load, show, invalidation, parameter
 * failures and bidder-token requests. The tests share one extras map that holds an account id and
 * a placement id, and each test uses a fresh Recorder. Callbacks arrive through the main looper,
 * so every check follows idle().
 */
import com.yandex.mobile.ads.mediation.interstitial.InMobiInterstitialAdapter
import com.yandex.mobile.ads.mediation.rewarded.InMobiRewardedAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class InMobiAdaptersTest {
    private val recorder = Recorder()
    private val extras = mapOf("accountId" to "account", "placementId" to "1234")

    @Test
    fun interstitialLoadsAndShows() {
        val adapter = InMobiInterstitialAdapter()
        adapter.loadInterstitial(context, recorder, emptyMap(), extras)
        idle()
        assertTrue(adapter.isLoaded)
        // The placementId from the extras becomes the ad unit id in the loaded ad's info.
        assertEquals("1234", adapter.adObject?.info?.adUnitId)
        adapter.showInterstitial(activity())
        idle()
        // An impression is reported between shown and dismissed.
        assertEquals(listOf("loaded", "shown", "impression", "dismissed"), recorder.events)
        adapter.onInvalidate()
        assertFalse(adapter.isLoaded)
    }

    @Test
    fun rewardedLoadsShowsAndRewards() {
        val adapter = InMobiRewardedAdapter()
        adapter.loadRewardedAd(context, recorder, emptyMap(), extras)
        idle()
        adapter.showRewardedAd(activity())
        idle()
        assertEquals(listOf("loaded", "shown", "impression", "rewarded 10 coins", "dismissed"), recorder.events)
    }

    @Test
    fun loadsFailWithoutPlacementIdOrWithABlankAccount() {
        // A missing placementId fails as invalid parameters with code 2, while an empty accountId
        // fails with code 1 and its own message.
        InMobiInterstitialAdapter().loadInterstitial(context, recorder, emptyMap(), mapOf("accountId" to "account"))
        InMobiRewardedAdapter().loadRewardedAd(context, recorder, emptyMap(), mapOf("accountId" to "", "placementId" to "1"))
        idle()
        assertEquals(listOf("failed 2 Invalid ad request parameters", "failed 1 Account id is blank"), recorder.events)
    }

    @Test
    fun bidderTokensComeFromTheStartedSdk() {
        InMobiInterstitialAdapter().loadBidderToken(context, mapOf("accountId" to "account"), recorder)
        InMobiRewardedAdapter().loadBidderToken(context, mapOf("accountId" to "account"), recorder)
        InMobiRewardedAdapter().loadBidderToken(context, mapOf("accountId" to " "), recorder)
        idle()
        // Sorting makes the check independent of completion order. Each token carries the account
        // id, and a whitespace-only account counts as blank.
        assertEquals(
            listOf("no token Account id is blank", "token inmobi-token-account", "token inmobi-token-account"),
            recorder.events.sorted()
        )
    }
}
