/*
 * Robolectric tests for CameraCompat in its roles as capture result reader, manager, availability
 * registry, device, supported-surfaces source, state machine, session and surface releaser, run
 * against shadowed camera services. Every callback appends to one shared events list, and the
 * recording executor adds "executor" before each task it runs. Order assertions can therefore show
 * that each callback went through the caller's executor. openDevice leaves "executor", "opened" at
 * the head of the list, and later expected lists begin with those two entries.
 */
import android.content.Context
import android.graphics.SurfaceTexture
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.CaptureResult
import android.hardware.camera2.TotalCaptureResult
import android.os.Handler
import android.os.Looper
import android.view.Surface
import androidx.camera.core.impl.D_2
import androidx.camera.core.impl.E_2
import androidx.camera.core.impl.n_2
import androidx.camera.core.impl.o_2
import androidx.camera.core.impl.p_2
import androidx.camera.core.impl.x_2
import androidx.camera.core.impl.y0_2
import androidx.lifecycle.H_2
import app.camera.compat.CameraCompat
import camera2.CameraAvailabilityCallback
import compat.AvailabilityCallbackWrapper
import compat.CameraManagerCompat
import core.CameraState
import core.CameraStateType
import core.InitializationException
import core.StateError
import executors.CallbackExecutor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowTotalCaptureResult
import params.OutputConfigurationCompat
import params.SessionConfigurationCompat
import threading.HandlerHolder

@RunWith(RobolectricTestRunner::class)
class CameraCompatCameraTest {
    /**
     * Callbacks posted to this handler run on the test's main looper.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val events = mutableListOf<String>()
    /**
     * Runs each task inline right after logging "executor", so a callback that went through it
     * shows up as "executor" followed by its own entry.
     */
    private val executor = CallbackExecutor { events += "executor"; it.run() }
    /**
     * A single characteristics object is registered for each added camera, which lets the manager
     * test check identity with assertSame rather than equality.
     */
    private val characteristics = ShadowCameraCharacteristics.newCameraCharacteristics()

    /**
     * Registers a camera with the shadowed system CameraManager; the id defaults to "0".
     */
    private fun addCamera(id: String = "0") =
        shadowOf(context.getSystemService(Context.CAMERA_SERVICE) as CameraManager).addCamera(id, characteristics)

    /**
     * Builds a new compat manager over the main-looper handler on every call.
     */
    private fun manager() = CameraManagerCompat.from(context, handler)

    /**
     * Adds camera "0" and opens it through the compat manager with the recording executor. It
     * returns the device captured in onOpened; the !! fails the test if onOpened never ran.
     */
    private fun openDevice(): CameraDevice {
        addCamera()
        var device: CameraDevice? = null
        manager().impl.openCamera("0", executor, object : CameraDevice.StateCallback() {
            override fun onOpened(camera: CameraDevice) { device = camera; events += "opened" }
            override fun onDisconnected(camera: CameraDevice) = Unit
            override fun onError(camera: CameraDevice, error: Int) = Unit
        })
        idle()
        return device!!
    }

    @Test
    fun captureResultGivesTheStatesAndTimestamp() {
        val result = ShadowTotalCaptureResult.newTotalCaptureResult()
        val tags = y0_2()
        val empty = CameraCompat(tags, ShadowTotalCaptureResult.newTotalCaptureResult())
        // A result with none of the keys set gives UNKNOWN for all three states and -1 for the
        // timestamp.
        assertEquals(listOf(o_2.UNKNOWN, p_2.UNKNOWN, n_2.UNKNOWN, -1L), listOf(empty.d(), empty.e(), empty.g(), empty.getTimestamp()))
        val shadow = shadowOf(result)
        shadow.set(CaptureResult.CONTROL_AF_STATE, 3)
        // The raw value 7 is the one the expected log names as undefined, and its expected state
        // stays UNKNOWN.
        shadow.set(CaptureResult.CONTROL_AWB_STATE, 7)
        shadow.set(CaptureResult.CONTROL_AE_STATE, 4)
        shadow.set(CaptureResult.SENSOR_TIMESTAMP, 42L)
        val compat = CameraCompat(tags, result)
        assertSame(tags, compat.a())
        assertEquals(listOf(o_2.SCANNING, p_2.UNKNOWN, n_2.FLASH_REQUIRED, 42L), listOf(compat.d(), compat.e(), compat.g(), compat.getTimestamp()))
        // Only that one warning is expected under this tag; the values 3 and 4 map without
        // logging.
        assertEquals(listOf("Undefined awb state: 7"), ShadowLog.getLogsForTag("C2CameraCaptureResult").map { it.msg })
    }

    @Test
    fun managerReadsCharacteristicsAndOpensThroughTheExecutor() {
        openDevice()
        // Asserts the same object that was registered in addCamera.
        assertSame(characteristics, manager().getCameraCharacteristicsCompat("0"))
        assertEquals(listOf("executor", "opened"), events)
    }

    /**
     * Shows that a callback is wrapped once, keyed by the callback itself in the shared map, and
     * that unregistering disables the wrapper and removes the entry.
     */
    @Test
    fun availabilityCallbackIsWrappedOnceAndDisabledOnUnregister() {
        val callbacks = HashMap<Any?, Any?>()
        val compat = CameraCompat(context, CameraCompat(callbacks, handler))
        val callback = object : CameraAvailabilityCallback() {
            override fun onCameraAvailable(cameraId: String) { events += "available $cameraId" }
        }
        compat.registerAvailabilityCallback(executor, callback)
        val wrapper = callbacks[callback] as AvailabilityCallbackWrapper
        // Registering the same callback again with another executor keeps the first wrapper, so
        // "other" never appears in events.
        compat.registerAvailabilityCallback(CallbackExecutor { events += "other"; it.run() }, callback)
        assertSame(wrapper, callbacks[callback])
        wrapper.onCameraAvailable("1")
        compat.unregisterAvailabilityCallback(callback)
        // After unregister the wrapper's disabled flag is set, so this event is dropped and only
        // "available 1" is recorded.
        wrapper.onCameraAvailable("2")
        assertEquals(listOf("executor", "available 1"), events)
        assertFalse(callbacks.containsKey(callback))
    }

    @Test
    fun deviceCreatesSessionsThroughTheConfigurationsExecutor() {
        val device = openDevice()
        val compat = CameraCompat(device, HandlerHolder(handler))
        // A single output, tied to a physical camera id.
        val outputs = listOf(OutputConfigurationCompat(Surface(SurfaceTexture(1)), "physical"))
        val callback = object : CameraCaptureSession.StateCallback() {
            override fun onConfigured(session: CameraCaptureSession) { events += "configured" }
            override fun onConfigureFailed(session: CameraCaptureSession) = Unit
        }
        compat.createCaptureSession(SessionConfigurationCompat(0, outputs, executor, callback))
        idle()
        // The first pair comes from openDevice; the second shows that onConfigured went through
        // the configuration's executor.
        assertEquals(listOf("executor", "opened", "executor", "configured"), events)
        fun rejected(configuration: SessionConfigurationCompat) =
            assertThrows(IllegalArgumentException::class.java) { compat.createCaptureSession(configuration) }.message
        // Each of the three rejections is expected as IllegalArgumentException with the message
        // shown: a null executor, session type 1, and a configuration with a reprocessing input.
        assertEquals("Invalid executor", rejected(SessionConfigurationCompat(0, outputs, null, callback)))
        assertEquals("High speed capture sessions not supported until API 23", rejected(SessionConfigurationCompat(1, outputs, executor, callback)))
        val input = android.hardware.camera2.params.InputConfiguration(1, 1, 35)
        assertEquals("Reprocessing sessions not supported until API 23", rejected(SessionConfigurationCompat(0, outputs, executor, callback, input)))
    }

    @Test
    fun supportedSurfacesAreMadePerCameraAndAnUnknownIdFails() {
        addCamera("0")
        addCamera("1")
        // One entry is made per camera id, keyed by that id.
        val compat = CameraCompat(context, null, linkedSetOf("0", "1"))
        assertEquals(setOf("0", "1"), (compat.first as Map<*, *>).keys)
        // Id "9" was never added to the shadow manager, so construction itself throws.
        assertThrows(InitializationException::class.java) { CameraCompat(context, null, linkedSetOf("9")) }
    }

    /**
     * Traces which internal states lead to a newly published public state.
     */
    @Test
    fun stateMachinePublishesOnlyChangedStates() {
        val registry = E_2()
        val states = H_2<CameraState>()
        val compat = CameraCompat(registry, states)
        compat.updateState(x_2.OPEN, null)
        val open = states.d()
        // CONFIGURED with no error maps to the same public state as OPEN, so nothing new is
        // published and the old object stays.
        compat.updateState(x_2.CONFIGURED, null)
        assertSame(open, states.d())
        // The same internal state with an error attached does publish, as OPEN carrying the error.
        compat.updateState(x_2.CONFIGURED, StateError(3))
        assertEquals(CameraState(CameraStateType.OPEN, StateError(3)), states.d())
        compat.updateState(x_2.PENDING_OPEN, StateError(1))
        // Here the error passed in is dropped: PENDING_OPEN is published with a null error.
        assertEquals(CameraState(CameraStateType.PENDING_OPEN, null), states.d())
        // Once another entry "other" is in CLOSING, the same PENDING_OPEN call publishes OPENING
        // instead.
        registry.e["other"] = D_2(x_2.CLOSING)
        compat.updateState(x_2.PENDING_OPEN, null)
        assertEquals(CameraState(CameraStateType.OPENING, null), states.d())
    }

    @Test
    fun sessionReturnsSequenceIdsAndCallsBackThroughTheExecutor() {
        // A stub session: captureBurst and setRepeatingRequest post sequence-completed to the
        // handler they are given and return 7 and 8. The other members do nothing or return
        // defaults.
        val session = object : CameraCaptureSession() {
            override fun getDevice() = throw UnsupportedOperationException()
            override fun prepare(surface: Surface) = Unit
            override fun prepare(maxCount: Int, surface: Surface) = Unit
            override fun tearDown(surface: Surface) = Unit
            override fun finalizeOutputConfigurations(outputConfigs: List<android.hardware.camera2.params.OutputConfiguration>) = Unit
            override fun capture(request: CaptureRequest, listener: CaptureCallback?, handler: Handler?) = 0
            override fun captureBurst(requests: List<CaptureRequest>, listener: CaptureCallback?, handler: Handler?): Int {
                handler!!.post { listener!!.onCaptureSequenceCompleted(this, 7, 1L) }
                return 7
            }
            override fun setRepeatingRequest(request: CaptureRequest, listener: CaptureCallback?, handler: Handler?): Int {
                handler!!.post { listener!!.onCaptureSequenceCompleted(this, 8, 2L) }
                return 8
            }
            override fun setRepeatingBurst(requests: List<CaptureRequest>, listener: CaptureCallback?, handler: Handler?) = 0
            override fun stopRepeating() = Unit
            override fun abortCaptures() = Unit
            override fun isReprocessable() = false
            override fun getInputSurface(): Surface? = null
            override fun close() = Unit
        }
        // Building the request opens a device, which adds "executor", "opened" to events first.
        val request = openDevice().createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW).build()
        val callback = object : CameraCaptureSession.CaptureCallback() {
            override fun onCaptureSequenceCompleted(session: CameraCaptureSession, sequenceId: Int, frameNumber: Long) {
                events += "sequence $sequenceId"
            }
        }
        val compat = CameraCompat(session, androidx.camera.core.impl.Y_2(handler))
        // Both calls return the stub's sequence ids. The completions are posted in call order, so
        // 8 is recorded before 7.
        assertEquals(8, compat.setRepeatingRequest(request, executor, callback))
        assertEquals(7, compat.captureBurstRequests(arrayListOf(request), executor, callback))
        idle()
        // Each completion went through the recording executor before reaching the caller's
        // callback.
        assertEquals(listOf("executor", "opened", "executor", "sequence 8", "executor", "sequence 7"), events)
    }

    /**
     * Success releases both the surface and the texture; failure throws IllegalStateException.
     */
    @Test
    fun surfaceReleaseReleasesBothOrThrowsOnFailure() {
        // Overriding release records the texture's release in events instead of releasing a real
        // texture.
        val texture = object : SurfaceTexture(1) {
            override fun release() { events += "texture released" }
        }
        val surface = Surface(texture)
        CameraCompat(surface, texture).onSuccess(null)
        // Comparing events to a one-item list checks that the texture was released exactly once.
        assertEquals(listOf(false, true), listOf(surface.isValid, events == listOf("texture released")))
        assertThrows(IllegalStateException::class.java) { CameraCompat(surface, texture).onFailure(RuntimeException()) }
    }
}
