package unnamed

import com.google.gson.Gson

/** JSON of the watch messages and the files sent to the watches (Gson). */
object JsonUtils {
    private val gson = Gson()

    @JvmStatic
    fun toJson(value: Any?): String = gson.toJson(value)

    /** Null when the text is not JSON of that shape. */
    @JvmStatic
    fun <T> fromJson(type: Class<T>, json: String?): T? = try {
        gson.fromJson(json, type)
    } catch (e: Exception) {
        null
    }
}
