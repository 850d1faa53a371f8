/*
 * Supplies EmojiCompat with a font fetched at runtime and cached on disk under a name made from
 * its expected MD5. load returns at once. A worker thread then checks or downloads the file and
 * answers through the callback with onLoaded or onFailed. EmojiInitCallback only logs the outcome.
 */
package unnamed

import android.content.Context
import android.graphics.Typeface
import android.util.Log
import androidx.emoji2.text.EmojiCompat
import androidx.emoji2.text.MetadataRepo
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.nio.ByteBuffer
import java.security.MessageDigest
import kotlin.concurrent.thread

/** The emoji font to fetch: its address and the MD5 (hex) of its bytes. */
data class FontRequestInfo(val uri: String, val md5: String)

/** EmojiCompat's configuration with the font from [EmojiFontLoader]. */
class EmojiConfigBuilder(loader: EmojiCompat.MetadataRepoLoader) : EmojiCompat.Config(loader)

/** Logs the end of EmojiCompat's font loading. */
class EmojiInitCallback : EmojiCompat.InitCallback() {
    override fun onInitialized() {
        Log.i("EmojiCompat", "emoji font loaded")
    }

    override fun onFailed(throwable: Throwable?) {
        Log.w("EmojiCompat", "emoji font not loaded", throwable)
    }
}

/**
 * Loads the emoji font of [request] on a background thread: the copy kept under files/emoji when its MD5 matches,
 * else downloaded from the address, checked against the MD5 and kept.
 */
class EmojiFontLoader(private val context: Context, private val request: FontRequestInfo) : EmojiCompat.MetadataRepoLoader {
    override fun load(loaderCallback: EmojiCompat.MetadataRepoLoaderCallback) {
        thread(name = "EmojiFontLoader") {
            try {
                val font = File(File(context.filesDir, "emoji"), "${request.md5}.ttf")
                // The kept file is hashed again on every load, so a damaged or altered copy is
                // fetched anew.
                if (!font.exists() || md5(font) != request.md5) download(font)
                loaderCallback.onLoaded(MetadataRepo.create(Typeface.createFromFile(font), ByteBuffer.wrap(font.readBytes())))
            } catch (t: Throwable) {
                // Any throwable, including the check failures in download, reaches onFailed, so
                // EmojiCompat always gets an answer.
                loaderCallback.onFailed(t)
            }
        }
    }

    private fun download(font: File) {
        font.parentFile?.mkdirs()
        // Bytes land in a .part file first and get the final name only after the MD5 matches, so
        // the font file never holds unchecked bytes.
        val part = File(font.path + ".part")
        val connection = URL(request.uri).openConnection() as HttpURLConnection
        try {
            connection.inputStream.use { input -> part.outputStream().use { input.copyTo(it) } }
        } finally {
            connection.disconnect()
        }
        check(md5(part) == request.md5) { "emoji font from ${request.uri} does not match md5 ${request.md5}" }
        check(part.renameTo(font)) { "cannot keep the emoji font at $font" }
    }

    /**
     * Each byte becomes two lowercase hex digits (byte 0x0f gives "0f"), so request.md5 must be
     * lowercase to ever match.
     */
    private fun md5(file: File): String =
        MessageDigest.getInstance("MD5").digest(file.readBytes()).joinToString("") { "%02x".format(it) }
}
