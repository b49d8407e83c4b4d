/*
 * A scheduled task that can be cancelled: the flag it checks, and its future.
 */
package timing

import java.util.concurrent.ScheduledFuture
import java.util.concurrent.atomic.AtomicBoolean

class CancellableTask(val cancelled: AtomicBoolean, val future: ScheduledFuture<*>)
