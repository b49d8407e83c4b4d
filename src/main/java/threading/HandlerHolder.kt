/*
 * Holds the Handler that a camera device's sessions call back on.
 */
package threading

import android.os.Handler

class HandlerHolder(val handler: Handler)
