/*
 * A plugin channel's side of the calls and event streams that the app's Dart code makes: a
 * method call, the reply it is answered through, its handler, and the event stream and its sink.
 */
package plugin

class MethodCall(val method: String, val arguments: Any?)

interface Reply

interface MethodCallHandler {
    fun onMethodCall(call: MethodCall, result: Reply)
}

fun interface EventSink {
    fun success(event: Any?)
}

/** The channel's own sink, which the channel hands the stream handler. */
fun interface ChannelEventSink : EventSink

interface StreamHandler {
    fun onListen(arguments: Any?, events: EventSink)

    fun onCancel(arguments: Any?)
}
