/*
 * Wraps camera, share, profile and emoji callbacks behind one class with two untyped slots,
 * `first` and `second`, whose meaning depends on the constructor used. Each method casts those
 * slots to the types its role needs. Calling a method on an instance built for another role fails
 * with a ClassCastException. The camera roles work together: a manager-role instance holds a
 * second CameraCompat whose `first` is the availability-callback map and whose `second` is the
 * Handler. The companion helpers check and unpack session configurations before
 * `createCaptureSession` hands them to the device.
 */
package app.camera.compat

import android.content.Context
import android.graphics.SurfaceTexture
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.CaptureResult
import android.hardware.camera2.TotalCaptureResult
import android.hardware.camera2.params.SessionConfiguration
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.view.Surface

import androidx.camera.core.impl.E_2
import androidx.camera.core.impl.Y_2
import androidx.camera.core.impl.n_2
import androidx.camera.core.impl.o_2
import androidx.camera.core.impl.p_2
import androidx.camera.core.impl.q_2
import androidx.camera.core.impl.x_2
import androidx.camera.core.impl.y0_2
import androidx.lifecycle.H_2

import api.ApiCallback
import base.Listener
import camera2.CameraAvailabilityCallback
import camera2.DeviceStateCallbackWrapper
import camera2.SupportedSurfaces
import camera2.ValueCallback
import capture.CaptureCallbackWrapper
import channel.MethodResult
import compat.AvailabilityCallbackWrapper
import compat.CameraAccessExceptionCompat
import compat.CameraManagerCompat
import compat.SessionStateCallbackWrapper
import core.CameraState
import core.CameraStateType
import core.InitializationException
import core.StateError
import executors.CallbackExecutor
import futures.FutureCallback
import logging.Logger
import params.OutputConfigurationCompat
import params.SessionConfigurationCompat
import plugin.ChannelEventSink
import plugin.EventSink
import plugin.MethodCall
import plugin.MethodCallHandler
import plugin.Reply
import plugin.StreamHandler
import requests.RequestState
import sharing.Share
import shareplus.ShareResultManager
import support.DefaultProvider
import tasks.DispatchRunnable
import threading.HandlerHolder
import threads.HandlerProvider
import timing.CancellableTask
import users.UserProfile
import vk.BoolInt

import dev.fluttercommunity.plus.share.SharePlusPendingIntent

import java.util.Collections
import java.util.ConcurrentModificationException
import java.util.Objects

/**
 * Both slots are exposed as plain mutable Java fields, so any holder of the instance can swap a
 * role's state between calls.
 */
open class CameraCompat(@JvmField var first: Any?, @JvmField var second: Any?) :
    EmojiProcessCallback<SpannableWrapper>,
    Listener,
    MethodCallHandler,
    q_2,
    FutureCallback<Void>,
    StreamHandler,
    ApiCallback<List<*>> {

    /**
     * These static helpers are used by `createCaptureSession`: verification runs first, then the
     * surfaces are unpacked.
     */
    companion object {
        /**
         * A null state callback throws NullPointerException, while null outputs or a null executor
         * throw IllegalArgumentException. A non-empty physical camera id only logs a warning, and
         * the output is still used as a plain surface; an empty id is skipped silently.
         */
        @JvmStatic
        fun verifyConfiguration(device: CameraDevice, configuration: SessionConfigurationCompat) {
            val impl = configuration.impl
            Objects.requireNonNull(impl.stateCallback)
            val outputs = impl.outputConfigurations
            if (outputs == null) {
                throw IllegalArgumentException("Invalid output configurations")
            }
            if (impl.executor == null) {
                throw IllegalArgumentException("Invalid executor")
            }
            val id = device.id
            // The cast is unchecked, so an element of another type fails only when it is read
            // inside the loop.
            for (output in outputs as List<OutputConfigurationCompat>) {
                val physicalId = output.impl.physicalCameraId
                if (physicalId != null && !physicalId.isEmpty()) {
                    Logger.warn("CameraDeviceCompat", "Camera $id: Camera doesn't support physicalCameraId $physicalId. Ignoring.")
                }
            }
        }

        /**
         * Keeps the order of the outputs; the list is presized to the input size, so two outputs
         * give a two-element list.
         */
        @JvmStatic
        fun unpackSurfaces(outputs: List<*>): ArrayList<Surface> {
            val surfaces = ArrayList<Surface>(outputs.size)
            for (output in outputs as List<OutputConfigurationCompat>) {
                surfaces.add(output.impl.surface)
            }
            return surfaces
        }
    }

    /**
     * Leaves both slots null, which suits roles that fill `first` later, such as `handleEmoji` and
     * `onListen`.
     */
    constructor() : this(null, null)

    /**
     * The `c` field of the Y_2 value is the Handler on which capture callbacks are dispatched.
     */
    constructor(session: CameraCaptureSession, handlerParams: Y_2) : this(session as Any?, handlerParams as Any?)

    constructor(device: CameraDevice, holder: HandlerHolder) : this(device as Any?, holder as Any?)

    /**
     * The `params` instance must itself hold the callback map in `first` and a Handler in
     * `second`, as `openCamera` and the availability methods cast them that way.
     */
    constructor(context: Context, params: CameraCompat) : this(context.getSystemService(Context.CAMERA_SERVICE) as CameraManager, params)

    @Throws(InitializationException::class)
    constructor(context: Context, cameraManager: Any?, cameraIds: LinkedHashSet<*>) : this(null, null) {
        val provider = DefaultProvider()
        first = HashMap<String, SupportedSurfaces>()
        second = provider
        // The given manager is used only if it already is a CameraManagerCompat; anything else is
        // ignored and a new one is built on the shared handler.
        val managerCompat = if (cameraManager is CameraManagerCompat) {
            cameraManager
        } else {
            CameraManagerCompat.from(context, HandlerProvider.getHandler())
        }
        for (cameraId in cameraIds as LinkedHashSet<String>) {
            val surfaces = SupportedSurfaces(context, cameraId, managerCompat, second as DefaultProvider)
            (first as HashMap<String, SupportedSurfaces>)[cameraId] = surfaces
        }
    }

    /**
     * The function is run lazily by `getValue`, which caches its result in `second`.
     */
    constructor(initializer: () -> Any?) : this(initializer, null)

    override fun a(): y0_2 {
        return first as y0_2
    }

    /**
     * Always returns true so processing continues. Metadata with flag bit 4 set adds no span. The
     * wrapper is created on the first span only, and a non-Spannable input is copied into a
     * SpannableString first.
     */
    override fun handleEmoji(charSequence: CharSequence, start: Int, end: Int, metadata: EmojiMetadata): Boolean {
        if ((metadata.flags and 4) > 0) {
            return true
        }
        if (first == null) {
            first = SpannableWrapper(if (charSequence is Spannable) charSequence else SpannableString(charSequence))
        }
        val span = EmojiSpan(metadata)
        (first as SpannableWrapper).setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return true
    }

    override fun c(): CaptureResult {
        return second as TotalCaptureResult
    }

    /**
     * Maps the autofocus state from the capture result; passive and active scans both become
     * SCANNING. A missing key gives UNKNOWN without logging, while an unlisted value such as 7 logs
     * an error and also gives UNKNOWN.
     */
    override fun d(): o_2 {
        val state = (second as TotalCaptureResult).get(CaptureResult.CONTROL_AF_STATE) ?: return o_2.UNKNOWN
        return when (state) {
            CaptureResult.CONTROL_AF_STATE_INACTIVE -> o_2.INACTIVE
            CaptureResult.CONTROL_AF_STATE_PASSIVE_SCAN, CaptureResult.CONTROL_AF_STATE_ACTIVE_SCAN -> o_2.SCANNING
            CaptureResult.CONTROL_AF_STATE_PASSIVE_FOCUSED -> o_2.PASSIVE_FOCUSED
            CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED -> o_2.LOCKED_FOCUSED
            CaptureResult.CONTROL_AF_STATE_NOT_FOCUSED_LOCKED -> o_2.LOCKED_NOT_FOCUSED
            CaptureResult.CONTROL_AF_STATE_PASSIVE_UNFOCUSED -> o_2.PASSIVE_NOT_FOCUSED
            else -> {
                Logger.error("C2CameraCaptureResult", "Undefined af state: $state")
                o_2.UNKNOWN
            }
        }
    }

    /**
     * Same pattern for auto white balance: the four platform states map directly, and anything
     * else is logged and reported as UNKNOWN.
     */
    override fun e(): p_2 {
        val state = (second as TotalCaptureResult).get(CaptureResult.CONTROL_AWB_STATE) ?: return p_2.UNKNOWN
        return when (state) {
            CaptureResult.CONTROL_AWB_STATE_INACTIVE -> p_2.INACTIVE
            CaptureResult.CONTROL_AWB_STATE_SEARCHING -> p_2.METERING
            CaptureResult.CONTROL_AWB_STATE_CONVERGED -> p_2.CONVERGED
            CaptureResult.CONTROL_AWB_STATE_LOCKED -> p_2.LOCKED
            else -> {
                Logger.error("C2CameraCaptureResult", "Undefined awb state: $state")
                p_2.UNKNOWN
            }
        }
    }

    /**
     * Stays null when no span was ever added, for example when every call skipped on the flag
     * check.
     */
    override fun getResult(): SpannableWrapper? {
        return first as SpannableWrapper?
    }

    /**
     * Both searching and precapture map to SEARCHING. A missing key gives UNKNOWN.
     */
    override fun g(): n_2 {
        val state = (second as TotalCaptureResult).get(CaptureResult.CONTROL_AE_STATE) ?: return n_2.UNKNOWN
        return when (state) {
            CaptureResult.CONTROL_AE_STATE_INACTIVE -> n_2.INACTIVE
            CaptureResult.CONTROL_AE_STATE_SEARCHING, CaptureResult.CONTROL_AE_STATE_PRECAPTURE -> n_2.SEARCHING
            CaptureResult.CONTROL_AE_STATE_CONVERGED -> n_2.CONVERGED
            CaptureResult.CONTROL_AE_STATE_LOCKED -> n_2.LOCKED
            CaptureResult.CONTROL_AE_STATE_FLASH_REQUIRED -> n_2.FLASH_REQUIRED
            else -> {
                Logger.error("C2CameraCaptureResult", "Undefined ae state: $state")
                n_2.UNKNOWN
            }
        }
    }

    /**
     * Returns -1 when the result has no sensor timestamp.
     */
    override fun getTimestamp(): Long {
        return (second as TotalCaptureResult).get(CaptureResult.SENSOR_TIMESTAMP) ?: -1L
    }

    /**
     * Sends the error back through the MethodResult held in `second`. For an error message
     * "timeout", the message becomes "Get profile error: timeout" and the details map carries
     * "timeout" with apiCode 0. A null message becomes the text "null" in the details.
     */
    override fun fail(error: Exception) {
        val message = "Get profile error: ${error.message}"
        val details = error.message.toString()
        val arguments = hashMapOf("apiCode" to 0, "message" to details)
        (second as MethodResult).error("API_ERROR", message, arguments)
    }

    /**
     * Sets the shared cancelled flag before cancelling the future with interruption, so the task
     * can see the flag once interrupted. Clearing `first` makes a second call a no-op.
     */
    fun cancel() {
        val task = first as CancellableTask?
        if (task != null) {
            task.cancelled.set(true)
            task.future.cancel(true)
        }
        first = null
    }

    /**
     * The wrapper runs the caller's callback on the given executor. The return value is the
     * sequence id that `captureBurst` reports.
     */
    @Throws(CameraAccessException::class)
    fun captureBurstRequests(
        requests: ArrayList<CaptureRequest>,
        executor: CallbackExecutor,
        callback: CameraCaptureSession.CaptureCallback
    ): Int {
        val wrapper = CaptureCallbackWrapper(executor, callback)
        return (first as CameraCaptureSession).captureBurst(requests, wrapper, (second as Y_2).c)
    }

    /**
     * Validation runs before any device call. Reprocessing inputs and high-speed sessions are
     * rejected with the messages shown. The platform CameraAccessException is rethrown as the
     * compat type.
     */
    @Throws(CameraAccessExceptionCompat::class)
    fun createCaptureSession(configuration: SessionConfigurationCompat) {
        val device = first as CameraDevice
        verifyConfiguration(device, configuration)
        val impl = configuration.impl
        if (impl.inputConfiguration != null) {
            throw IllegalArgumentException("Reprocessing sessions not supported until API 23")
        }
        if (impl.sessionType == SessionConfiguration.SESSION_HIGH_SPEED) {
            throw IllegalArgumentException("High speed capture sessions not supported until API 23")
        }
        // Session state events are routed through the configuration's executor instead of the
        // device handler.
        val callback = SessionStateCallbackWrapper(impl.executor, impl.stateCallback)
        val surfaces = unpackSurfaces(impl.outputConfigurations)
        val handler = (second as HandlerHolder).handler
        try {
            device.createCaptureSession(surfaces, callback, handler)
        } catch (e: CameraAccessException) {
            throw CameraAccessExceptionCompat(e)
        }
    }

    /**
     * The first call runs the initializer and caches its value, and later calls return the cache.
     * If the initializer yields null, the exception is thrown and the next call runs the
     * initializer again.
     */
    fun getValue(): Any {
        if (second == null) {
            second = (first as () -> Any?).invoke()
        }
        val value = second
        if (value == null) {
            throw ConcurrentModificationException("Set to null by another thread")
        }
        return value
    }

    /**
     * Only the exception type is converted; the characteristics come straight from the platform
     * manager.
     */
    @Throws(CameraAccessExceptionCompat::class)
    fun getCameraCharacteristics(cameraId: String): CameraCharacteristics {
        try {
            return (first as CameraManager).getCameraCharacteristics(cameraId)
        } catch (e: CameraAccessException) {
            throw CameraAccessExceptionCompat(e)
        }
    }

    /**
     * Always reports no concurrent camera ids.
     */
    @Throws(CameraAccessExceptionCompat::class)
    fun getConcurrentCameraIds(): Set<*> {
        return Collections.emptySet<Any>()
    }

    /**
     * Dropping the sink stops this handler from holding events for a stream nobody listens to.
     */
    override fun onCancel(arguments: Any?) {
        first = null
    }

    /**
     * Any failure of the observed future is turned into an IllegalStateException thrown on the
     * callback thread.
     */
    override fun onFailure(t: Throwable) {
        throw IllegalStateException("Future should never fail. Did it get completed by GC?", t)
    }

    /**
     * The cast requires the channel's own sink type; any other EventSink throws here.
     */
    override fun onListen(arguments: Any?, events: EventSink) {
        first = events as ChannelEventSink
    }

    /**
     * Non-map arguments throw before any share state changes. From SDK 22 on, the reply is kept in
     * the ShareResultManager so the share outcome can be sent later. Below that, the reply is
     * answered at once with the unavailable string.
     */
    override fun onMethodCall(call: MethodCall, result: Reply) {
        val arguments = call.arguments
        if (arguments !is Map<*, *>) {
            throw IllegalArgumentException("Map arguments expected")
        }

        val isWithResult = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1
        val manager = second as ShareResultManager

        if (isWithResult) {
            // When the completed flag is set, it is cleared and the new reply is stored. Otherwise
            // an earlier reply is still waiting; it is answered with the unavailable string before
            // being replaced, so no caller is left without an answer.
            val completed = manager.completed
            if (completed.compareAndSet(true, false)) {
                SharePlusPendingIntent.result = ""
                completed.set(false)
                manager.result = result as MethodResult
            } else {
                // A pending share result is answered before it is replaced
                manager.result?.success("dev.fluttercommunity.plus/share/unavailable")
                SharePlusPendingIntent.result = ""
                completed.set(false)
                manager.result = result as MethodResult
            }
        }

        try {
            // Any method other than "share" gets notImplemented.
            if (call.method == "share") {
                val share = first as Share
                share.share(arguments, isWithResult)
                if (!isWithResult) {
                    (result as MethodResult).success("dev.fluttercommunity.plus/share/unavailable")
                }
            } else {
                (result as MethodResult).notImplemented()
            }
        } catch (t: Throwable) {
            // On failure the flag is set back to completed and the stored reply is cleared, so the
            // next call takes the first branch and the error goes only to this caller.
            manager.completed.set(true)
            manager.result = null
            (result as MethodResult).error("Share failed", t.message, t)
        }
    }

    /**
     * Runs once the awaited future completes: the Surface is released before the SurfaceTexture it
     * was built on.
     */
    override fun onSuccess(result: Void?) {
        (first as Surface).release()
        (second as SurfaceTexture).release()
    }

    /**
     * The request state is marked idle and its pending entry cleared before the value is
     * delivered, so the callback sees no request in flight.
     */
    fun complete(value: String) {
        val state = first as RequestState
        state.running = false
        state.pending = null
        (second as ValueCallback).onValue(value)
    }

    @Throws(CameraAccessExceptionCompat::class)
    fun openCamera(cameraId: String, executor: CallbackExecutor, callback: CameraDevice.StateCallback) {
        // Null checks fail early, before any wrapper is built or the manager is touched.
        Objects.requireNonNull(executor)
        Objects.requireNonNull(callback)
        val wrapper = DeviceStateCallbackWrapper(executor, callback)
        val params = second as CameraCompat
        try {
            (first as CameraManager).openCamera(cameraId, wrapper, params.second as Handler)
        } catch (e: CameraAccessException) {
            throw CameraAccessExceptionCompat(e)
        }
    }

    fun postOnMainThread(map: Map<*, *>) {
        // The map is handed to a runnable posted to the main looper, so it runs later and not
        // inside this call.
        Handler(Looper.getMainLooper()).post(DispatchRunnable(11, this, map))
    }

    /**
     * Wrappers are keyed by the caller's callback under the map's lock. Registering the same
     * callback twice reuses the first wrapper, so the executor passed the second time is ignored.
     */
    fun registerAvailabilityCallback(executor: CallbackExecutor, callback: CameraAvailabilityCallback) {
        val params = second as CameraCompat
        val callbacks = params.first as HashMap<Any?, Any?>
        val wrapper = synchronized(callbacks) {
            var existing = callbacks[callback] as AvailabilityCallbackWrapper?
            if (existing == null) {
                existing = AvailabilityCallbackWrapper(executor, callback)
                callbacks[callback] = existing
            }
            existing
        }
        (first as CameraManager).registerAvailabilityCallback(wrapper, params.second as Handler)
    }

    override fun success(result: List<*>) {
        val methodResult = second as MethodResult

        if (!result.isEmpty() && result[0] != null) {
            val profile = result[0] as UserProfile
            val map = hashMapOf(
                "userId" to profile.id.value,
                "firstName" to profile.firstName,
                "lastName" to profile.lastName,
                "online" to (profile.online == BoolInt.YES),
                "onlineMobile" to (profile.onlineMobile == BoolInt.YES),
                "photo50" to profile.photo50,
                "photo100" to profile.photo100,
                "photo200" to profile.photo200
            )
            methodResult.success(map)
        } else {
            methodResult.error("INVALID_RESULT", "Get profile error: the result is null", null)
        }
    }

    @Throws(CameraAccessException::class)
    fun setRepeatingRequest(
        request: CaptureRequest,
        executor: CallbackExecutor,
        callback: CameraCaptureSession.CaptureCallback
    ): Int {
        val wrapper = CaptureCallbackWrapper(executor, callback)
        return (first as CameraCaptureSession).setRepeatingRequest(request, wrapper, (second as Y_2).c)
    }

    /**
     * A null or unknown callback leaves the wrapper null, and that null is still passed to the
     * manager. A found wrapper is removed from the map and disabled before the manager unregisters
     * it.
     */
    fun unregisterAvailabilityCallback(callback: CameraManager.AvailabilityCallback?) {
        val wrapper: AvailabilityCallbackWrapper?
        if (callback != null) {
            val params = second as CameraCompat
            val callbacks = params.first as HashMap<Any?, Any?>
            wrapper = synchronized(callbacks) {
                callbacks.remove(callback) as AvailabilityCallbackWrapper?
            }
        } else {
            wrapper = null
        }
        wrapper?.disable()
        (first as CameraManager).unregisterAvailabilityCallback(wrapper)
    }

    /**
     * Translates an internal x_2 state into a public CameraState and publishes it only when it
     * differs from the current value.
     */
    fun updateState(internalState: x_2, error: StateError?) {
        val state: CameraState = when (internalState) {
            // PENDING_OPEN is reported as OPENING when any D_2 entry in `registry.e` has state
            // CLOSING. The scan runs while holding `registry.b`. This branch always drops the
            // error.
            x_2.PENDING_OPEN -> {
                val registry = first as E_2
                // Reported as opening while another camera is still closing
                var closing = false
                synchronized(registry.b) {
                    for (entry in registry.e.entries) {
                        if (entry.value.a == x_2.CLOSING) {
                            closing = true
                            break
                        }
                    }
                }
                if (closing) {
                    CameraState(CameraStateType.OPENING, null)
                } else {
                    CameraState(CameraStateType.PENDING_OPEN, null)
                }
            }
            x_2.OPENING -> CameraState(CameraStateType.OPENING, error)
            x_2.OPEN, x_2.CONFIGURED -> CameraState(CameraStateType.OPEN, error)
            x_2.CLOSING, x_2.RELEASING -> CameraState(CameraStateType.CLOSING, error)
            x_2.CLOSED, x_2.RELEASED -> CameraState(CameraStateType.CLOSED, error)
            else -> throw IllegalStateException("Unknown internal camera state: $internalState")
        }
        Logger.debug("CameraStateMachine", "New public camera state $state from $internalState and $error")
        // The comparison uses CameraState equality. Two OPEN updates in a row with the same error
        // publish only the first; a changed error publishes again.
        if (!Objects.equals((second as H_2<CameraState>).d(), state)) {
            Logger.debug("CameraStateMachine", "Publishing new public camera state $state")
            (second as H_2<CameraState>).i(state)
        }
    }
}
