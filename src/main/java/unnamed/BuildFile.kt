/*
 * Writes UTF-8 text to a file in a wearable folder under the cache directory and returns that
 * file.
 */
package unnamed

import android.content.Context
import java.io.File

/** Writes the content for the watch to a file named fileName in the app's cache (replacing an older one). */
fun buildFile(context: Context, fileName: String, content: String): File {
    val dir = File(context.cacheDir, "wearable")
    dir.mkdirs()
    val file = File(dir, fileName)
    file.writeText(content, Charsets.UTF_8)
    return file
}
