/*
 * Shared error plumbing for the wearable channels. Results and errors are flattened into lists
 * that Dart tells apart by length: one element for success, three for failure.
 */
package com.weltatix.otterlife.platform.huawei_lite_wearable.dart

/** Error a Flutter API call or a host method answers with: code, message and details travel to the other side. */
class HuaweiLiteWearableFlutterError(
    val code: String,
    override val message: String? = null,
    val details: Any? = null
) : Throwable()

/**
 * A one-element list marks success, even when the result is null.
 */
internal fun wrapResult(result: Any?): List<Any?> {
    return listOf(result)
}

internal fun wrapError(exception: Throwable): List<Any?> {
    return if (exception is HuaweiLiteWearableFlutterError) {
        listOf(exception.code, exception.message, exception.details)
    } else {
        // Any other throwable becomes its class's simple name, its toString, and a string with the
        // cause and stack trace, so Dart still receives three entries.
        listOf(exception.javaClass.simpleName, exception.toString(), "Cause: " + exception.cause + ", Stacktrace: " + android.util.Log.getStackTraceString(exception))
    }
}

internal fun createConnectionError(channelName: String): HuaweiLiteWearableFlutterError {
    // The details slot is an empty string, not null.
    return HuaweiLiteWearableFlutterError("channel-error", "Unable to establish connection on channel: '$channelName'.", "")
}
