/*
 * The shared camera Handler, on a thread of its own, made once on first use.
 */
package threads

import android.os.Handler
import android.os.HandlerThread

object HandlerProvider {
    private val shared: Handler by lazy {
        Handler(HandlerThread("CameraCompat").apply { start() }.looper)
    }

    @JvmStatic
    fun getHandler(): Handler = shared
}
