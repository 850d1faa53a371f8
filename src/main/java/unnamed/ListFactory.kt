/*
 * Every reply is a list. wrapResult and its alias wrap put the value in a one-element list,
 * wrapError fills three elements from the exception, and createConnectionError builds the error
 * for a channel that never answers.
 */
package unnamed

import android.util.Log

/**
 * Builds the replies a Dart call gets: a one-element list for a result, and the
 * [code, message, details] triple for an error.
 */
object ListFactory {
    @JvmStatic
    fun <T> listOf(vararg items: T): List<T> = items.asList()

    @JvmStatic
    fun wrapResult(result: Any?): List<Any?> = listOf(result)

    @JvmStatic
    fun wrap(result: Any?): List<Any?> = wrapResult(result)

    @JvmStatic
    fun wrapError(exception: Throwable): List<Any?> =
        if (exception is FlutterErrorException) {
            // The fields pass through as they are, so the NO_WRITE_PERMISSION error becomes
            // ["NO_WRITE_PERMISSION", null, null].
            listOf(exception.code, exception.errorMessage, exception.details)
        } else {
            // Other exceptions use their class name, their toString, and the cause with the stack
            // trace. For example, IllegalStateException("Context is null") becomes
            // ["IllegalStateException", "java.lang.IllegalStateException: Context is null",
            // "Cause: null, Stacktrace: ..."].
            listOf(
                exception.javaClass.simpleName,
                exception.toString(),
                "Cause: ${exception.cause}, Stacktrace: ${Log.getStackTraceString(exception)}"
            )
        }

    /** The error a call to Dart ends in when nothing answers on its channel. */
    @JvmStatic
    fun createConnectionError(channelName: String): FlutterErrorException =
        FlutterErrorException("channel-error", "Unable to establish connection on channel: '$channelName'.", "")
}
