/*
 * Hears the value a completed request gives.
 */
package camera2

fun interface ValueCallback {
    fun onValue(value: String)
}
