package unnamed

/** JSON through the app's Gson (GsonProvider). */
object JsonHelper {
    fun <T> fromJson(type: Class<T>, json: String): T? = GsonProvider.gson.fromJson(json, type)

    fun toJson(value: Any?): String = GsonProvider.gson.toJson(value)
}
