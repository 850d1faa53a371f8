/*
 * Lets native code open the same private preferences file that Dart writes, so both sides see one
 * set of keys.
 */
package unnamed

import android.content.Context
import android.content.SharedPreferences

/** The Flutter shared_preferences file, where Dart keeps its "flutter."-prefixed settings. */
object PreferencesStore {
    @JvmStatic
    fun preferences(context: Context): SharedPreferences =
        context.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE)
}
