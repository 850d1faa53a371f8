package unnamed

/** An error Dart reports back on a BelvinorWearableFlutterApi call: [code, message, details]. */
class WearableFlutterException(
    val code: String,
    override val message: String?,
    val details: Any?,
) : Throwable(message)
