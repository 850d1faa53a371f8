package unnamed

/**
 * An error that reaches Dart as the code, message and details it carries.
 */
class FlutterErrorException(
    @JvmField val code: String,
    @JvmField val errorMessage: String?,
    @JvmField val details: Any?
) : Throwable(errorMessage)
