/*
 * Hears how a future ended.
 */
package futures

interface FutureCallback<V> {
    fun onSuccess(result: V?)

    fun onFailure(t: Throwable)
}
