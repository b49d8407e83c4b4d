/*
 * Whether a request runs, and the one waiting to, if any.
 */
package requests

class RequestState {
    var running = false
    var pending: Any? = null
}
