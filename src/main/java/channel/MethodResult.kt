/*
 * The reply to a method call: a result, an error, or that the method is not implemented.
 */
package channel

import plugin.Reply

interface MethodResult : Reply {
    fun success(result: Any?)

    fun error(errorCode: String, errorMessage: String?, errorDetails: Any?)

    fun notImplemented()
}
