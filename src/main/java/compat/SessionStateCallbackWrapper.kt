/*
 * A session state callback that runs each event of the caller's callback on the configuration's
 * executor.
 */
package compat

import android.hardware.camera2.CameraCaptureSession
import android.view.Surface
import java.util.concurrent.Executor

/**
 * Forwards each of the seven state events through executor.execute, so the caller's callback runs
 * wherever that executor runs tasks. The callback is never invoked inline on the platform's
 * thread.
 */
class SessionStateCallbackWrapper(
    executor: Executor?,
    private val callback: CameraCaptureSession.StateCallback
) : CameraCaptureSession.StateCallback() {

    /**
     * A configuration with no executor fails here with IllegalArgumentException, at construction,
     * before any event can arrive.
     */
    private val executor: Executor = requireNotNull(executor)

    override fun onConfigured(session: CameraCaptureSession) = executor.execute { callback.onConfigured(session) }

    override fun onConfigureFailed(session: CameraCaptureSession) = executor.execute { callback.onConfigureFailed(session) }

    override fun onReady(session: CameraCaptureSession) = executor.execute { callback.onReady(session) }

    override fun onActive(session: CameraCaptureSession) = executor.execute { callback.onActive(session) }

    override fun onCaptureQueueEmpty(session: CameraCaptureSession) = executor.execute { callback.onCaptureQueueEmpty(session) }

    override fun onClosed(session: CameraCaptureSession) = executor.execute { callback.onClosed(session) }

    override fun onSurfacePrepared(session: CameraCaptureSession, surface: Surface) =
        executor.execute { callback.onSurfacePrepared(session, surface) }
}
