/*
 * Stand-in for the lifecycle library's observable value holder, under its shortened name in the
 * app: d() reads the current value, i(value) sets it.
 */
package androidx.lifecycle

open class H_2<T>(private var value: T? = null) {
    fun d(): T? = value

    fun i(value: T) {
        this.value = value
    }
}
