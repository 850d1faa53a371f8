package unnamed

import com.google.gson.Gson
import com.google.gson.JsonParseException

/**
 * Reads a JSON string into the given class. A missing or unreadable string gives null, so callers
 * treat it as no value.
 */
object JsonParser {
    private val gson = Gson()

    @JvmStatic
    fun toJson(value: Any?): String = gson.toJson(value)

    @JvmStatic
    fun <T> fromJson(type: Class<T>, json: String?): T? {
        if (json == null) return null
        return try {
            gson.fromJson(json, type)
        } catch (e: JsonParseException) {
            null
        }
    }
}
