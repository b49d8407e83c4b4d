/*
 * Exercises CameraCompat in several constructor forms under Robolectric: as an emoji span
 * collector, a share method-call handler, a main-thread event stream, a profile reply mapper, a
 * lazy value, a cancel handle and a request completion callback. Every method-channel answer goes
 * through the reply object into the shared replies list, so the tests that pass reply compare that
 * list in call order. Tests that post to the main looper call idle() from TestSupport before they
 * check anything, because the posted work runs only when the looper is drained.
 */
import android.content.ComponentName
import android.content.Intent
import app.camera.compat.CameraCompat
import app.camera.compat.EmojiMetadata
import app.camera.compat.EmojiSpan
import channel.MethodResult
import dev.fluttercommunity.plus.share.SharePlusPendingIntent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import plugin.ChannelEventSink
import plugin.MethodCall
import requests.RequestState
import sharing.Share
import shareplus.ShareResultManager
import timing.CancellableTask
import users.UserId
import users.UserProfile
import vk.BoolInt
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

@RunWith(RobolectricTestRunner::class)
class CameraCompatRolesTest {
    /**
     * JUnit builds a new test instance for each test, so this list starts empty every time and one
     * equality check covers both the contents and the order of the answers.
     */
    private val replies = mutableListOf<Any?>()
    private val reply = object : MethodResult {
        override fun success(result: Any?) { replies += result }
        // Errors are flattened to "error <code> <message>" and unimplemented calls to the word
        // notImplemented, so every outcome can be compared as a plain list entry.
        override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) { replies += "error $errorCode $errorMessage" }
        override fun notImplemented() { replies += "notImplemented" }
    }

    @Test
    fun emojiSpansGoOntoTheTextUnlessFlagged() {
        val emoji = CameraCompat()
        // Offsets are UTF-16 indices and each 😀 is a surrogate pair of two chars, so the first
        // emoji spans 1 to 3 and the second, after "b" at index 3, spans 4 to 6.
        emoji.handleEmoji("a😀b😀", 1, 3, EmojiMetadata(0))
        emoji.handleEmoji("a😀b😀", 4, 6, EmojiMetadata(0))
        val result = emoji.getResult()!!
        assertEquals("a😀b😀", result.toString())
        // Sorting makes the check independent of the order getSpans returns, and the span starts
        // must equal the two start offsets passed in.
        assertEquals(listOf(1, 4), result.getSpans(0, result.length, EmojiSpan::class.java).map { result.getSpanStart(it) }.sorted())
        val flagged = CameraCompat()
        // With metadata value 4 the call returns true and getResult stays null, so no spanned
        // result is built for this input.
        assertTrue(flagged.handleEmoji("😀", 0, 2, EmojiMetadata(4)))
        assertNull(flagged.getResult())
    }

    @Test
    fun shareStartsTheSheetAndAnswersOnceTheActivityResultComes() {
        val activity = activity()
        val manager = ShareResultManager()
        val handler = CameraCompat(Share(activity), manager)
        // The call only starts the share activity, and no reply is sent yet, as the empty-replies
        // check below confirms.
        handler.onMethodCall(MethodCall("share", mapOf("text" to "hello", "subject" to "hi")), reply)
        val started = shadowOf(activity).nextStartedActivityForResult
        // The started intent carries the send intent under EXTRA_INTENT, and the text and subject
        // arguments must appear there as EXTRA_TEXT and EXTRA_SUBJECT.
        val send = started.intent.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(listOf("hello", "hi"), listOf(send.getStringExtra(Intent.EXTRA_TEXT), send.getStringExtra(Intent.EXTRA_SUBJECT)))
        assertEquals(emptyList<Any?>(), replies)
        // The single reply "app/App" is this ComponentName in flattened package/class form, so the
        // chosen component reaches the pending result through this receiver.
        SharePlusPendingIntent().onReceive(activity, Intent().putExtra(Intent.EXTRA_CHOSEN_COMPONENT, ComponentName("app", "App")))
        assertTrue(manager.onActivityResult(started.requestCode, 0))
        // A second activity result for the same request code still returns true but sends no
        // second reply, so replies holds one entry.
        assertTrue(manager.onActivityResult(started.requestCode, 0))
        assertEquals(listOf("app/App"), replies)
        // Arguments that are not a map make the share call throw IllegalArgumentException instead
        // of replying.
        assertThrows(IllegalArgumentException::class.java) { handler.onMethodCall(MethodCall("share", "text"), reply) }
        handler.onMethodCall(MethodCall("other", emptyMap<String, String>()), reply)
        assertEquals("notImplemented", replies.last())
    }

    @Test
    fun eventStreamDeliversOnTheMainLooperUntilCancelled() {
        val events = mutableListOf<Any?>()
        val stream = CameraCompat()
        stream.onListen(null, ChannelEventSink { events += it })
        // Posting only queues the map on the main looper, so nothing arrives until idle() drains
        // it.
        stream.postOnMainThread(mapOf("a" to 1))
        assertEquals(emptyList<Any?>(), events)
        idle()
        // After onCancel, later posts are not delivered even once the looper runs, so only the
        // first map reaches events.
        stream.onCancel(null)
        stream.postOnMainThread(mapOf("b" to 2))
        idle()
        assertEquals(listOf(mapOf("a" to 1)), events)
    }

    @Test
    fun profileReplyMapsTheProfileOrTellsTheError() {
        // UserId(5) must become the Long 5 and BoolInt.YES and NO must become true and false, as
        // the expected map below shows.
        val profile = UserProfile(UserId(5), "Ann", "Lee", BoolInt.YES, BoolInt.NO, "p50", "p100", "p200")
        CameraCompat(null, reply).success(listOf(profile))
        // An empty list is answered as INVALID_RESULT, and a failure as API_ERROR carrying the
        // exception message.
        CameraCompat(null, reply).success(emptyList<Any>())
        CameraCompat(null, reply).fail(Exception("timeout"))
        val expected = mapOf(
            "userId" to 5L, "firstName" to "Ann", "lastName" to "Lee", "online" to true, "onlineMobile" to false,
            "photo50" to "p50", "photo100" to "p100", "photo200" to "p200"
        )
        assertEquals(
            listOf(expected, "error INVALID_RESULT Get profile error: the result is null", "error API_ERROR Get profile error: timeout"),
            replies
        )
    }

    @Test
    fun lazyValueRunsOnceAndAgainAfterNull() {
        var runs = 0
        // The first run returns null and every later run returns "value", so the counter tells a
        // cached value apart from a rerun.
        val lazy = CameraCompat { runs++; if (runs == 1) null else "value" }
        // A null result makes getValue throw. The next call runs the initializer again and gets
        // "value", and the call after that reuses it, which leaves runs at 2.
        assertThrows(ConcurrentModificationException::class.java) { lazy.getValue() }
        assertEquals(listOf("value", "value"), listOf(lazy.getValue(), lazy.getValue()))
        assertEquals(2, runs)
    }

    @Test
    fun cancelSetsTheFlagAndCancelsTheFutureOnce() {
        val scheduler = Executors.newSingleThreadScheduledExecutor()
        val flag = AtomicBoolean()
        // A task an hour away stays pending, so isCancelled shows that cancel reached this future.
        val future = scheduler.schedule({}, 1, TimeUnit.HOURS)
        val cancel = CameraCompat(CancellableTask(flag, future), null)
        cancel.cancel()
        assertTrue(flag.get() && future.isCancelled)
        // Clearing the flag and cancelling again checks that a second cancel does nothing: the
        // flag stays false.
        flag.set(false)
        cancel.cancel()
        assertEquals(false, flag.get())
        scheduler.shutdown()
    }

    @Test
    fun requestCompletionLeavesTheStateIdleAndDeliversTheValue() {
        // The state starts running with a queued "next", so the check can see that complete clears
        // both.
        val state = RequestState().apply { running = true; pending = "next" }
        var delivered: String? = null
        // The callback reads the state when the value is delivered, so "v false null" means
        // running and pending were reset before the value was passed on.
        CameraCompat(state, camera2.ValueCallback { delivered = "$it ${state.running} ${state.pending}" }).complete("v")
        assertEquals("v false null", delivered)
    }
}
