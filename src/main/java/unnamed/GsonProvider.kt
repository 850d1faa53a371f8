/*
 * Reading gson before App assigns it throws UninitializedPropertyAccessException.
 */
package unnamed

import com.google.gson.Gson

/** The app-wide Gson that App builds at start. */
object GsonProvider {
    lateinit var gson: Gson
}
