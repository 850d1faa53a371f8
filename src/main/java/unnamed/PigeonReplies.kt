package unnamed

import android.util.Log

/** Pigeon's success envelope: the value alone in a one-element list. */
fun wrapResult(result: Any?): List<Any?> = listOf(result)

/** Pigeon's error envelope: [code, message, details]. */
fun wrapError(exception: Throwable): List<Any?> =
    if (exception is WearableFlutterException) {
        listOf(exception.code, exception.message, exception.details)
    } else {
        listOf(
            exception.javaClass.simpleName,
            exception.toString(),
            "Cause: " + exception.cause + ", Stacktrace: " + Log.getStackTraceString(exception)
        )
    }
