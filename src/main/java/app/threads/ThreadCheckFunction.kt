/*
 * Answers thread checks or runs an action through one zero-argument function whose variant picks
 * the branch: variants 0–2 return a Boolean about the current thread, and the others return Unit.
 */
package app.threads

import android.os.Build
import android.os.Looper

import f.ActionHolder

import kotlin.jvm.internal.FunctionReferenceImpl

// Bound function reference; the variant selects which target is invoked.
class ThreadCheckFunction(
  arity: Int,
  boundReceiver: Any?,
  owner: Class<*>,
  name: String,
  signature: String,
  flags: Int,
  val variant: Int
) : FunctionReferenceImpl(arity, boundReceiver, owner, name, signature, flags), () -> Any? {
  override fun invoke(): Any = when (variant) {
    0 -> Thread.currentThread().name.startsWith("Firebase Background Thread #")
    1 -> Thread.currentThread().name.startsWith("Firebase Blocking Thread #")
    // Below API 23 it compares loopers, and a thread with no looper also counts as off the main
    // thread.
    2 -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) !Looper.getMainLooper().isCurrentThread
         else Looper.getMainLooper() != Looper.myLooper()
    // The bound receiver must be an ActionHolder, or the cast throws.
    3 -> {
      (receiver as ActionHolder).perform()
      Unit
    }
    else -> {
      (receiver as ActionHolder).perform()
      Unit
    }
  }
}
