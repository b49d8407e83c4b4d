/*
 * Hears the outcome of an API request.
 */
package api

interface ApiCallback<T> {
    fun success(result: T)

    fun fail(error: Exception)
}
