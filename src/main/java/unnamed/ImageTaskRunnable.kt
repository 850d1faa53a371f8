/*
 * Runs one queued image-compression call: it unpacks positional arguments, picks a compressor by
 * format key, optionally reads the EXIF orientation, adjusts the size bounds and rotation, then
 * compresses and replies. Kind 0 compresses into memory and replies with the bytes; every other
 * kind writes to a destination file and replies with its path. Unsupported formats and compression
 * failures reply null.
 */
package unnamed

import android.content.Context
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream

class ImageTaskRunnable(
    private val call: PendingCall,
    private val context: Context,
    private val kind: Int,
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val origin = call.methodCall
                // Arguments arrive as a positional list: path, min width, min height, quality,
                // base rotation, auto-rotate flag, format key, preserve-EXIF flag, sample size,
                // max width; a short list or wrong type throws here, before any reply is sent.
                val args = origin.arguments as List<Any>
                val path = args[0] as String
                var minWidth = args[1] as Int
                var minHeight = args[2] as Int
                val quality = args[3] as Int
                val baseRotate = args[4] as Int
                val autoRotate = args[5] as Boolean
                val format = args[6] as Int
                val preserveExif = args[7] as Boolean
                val inSampleSize = args[8] as Int
                val maxWidth = args[9] as Int

                // An unknown format key replies null and stops before the file is read.
                val factory = FormatRegistry.formats[format]
                if (factory == null) {
                    ListFactory.warn("No support format.")
                    call.reply(null)
                    return
                }
                val rotate =
                    if (autoRotate) {
                        // Loads the file's bytes and parses the orientation from them; any read or
                        // parse error falls back to 0, meaning no extra rotation and no
                        // width/height swap.
                        try {
                            val data = FileUtils.readBytes(File(path))
                            ExifReader(ByteArrayInputStream(data))
                                .orientation()
                        } catch (e: Exception) {
                            0
                        }
                    } else {
                        0
                    }
                // 旋转 90 或 270 度时交换宽高
                if (rotate == 90 || rotate == 270) {
                    // E.g. minWidth 1080 and minHeight 1920 with orientation 90 become 1920 and
                    // 1080, so the bounds follow the rotated axes.
                    val tmp = minWidth
                    minWidth = minHeight
                    minHeight = tmp
                }
                // Only the EXIF part triggers the swap above, not the base rotation; the sum is
                // not wrapped, so base 90 plus orientation 270 is passed as 360.
                val totalRotate = baseRotate + rotate
                val baos = ByteArrayOutputStream()
                try {
                    factory.compress(
                        context,
                        path,
                        baos,
                        minWidth,
                        minHeight,
                        quality,
                        totalRotate,
                        preserveExif,
                        inSampleSize,
                        maxWidth,
                    )
                    // The bytes are copied out before the finally block closes the buffer, and
                    // closing a ByteArrayOutputStream does not affect that copy.
                    call.reply(baos.toByteArray())
                } catch (e: Exception) {
                    // Stack traces print only in debug mode; the caller just receives null.
                    if (DebugConfig.enabled) {
                        e.printStackTrace()
                    }
                    call.reply(null)
                } finally {
                    baos.close()
                }
            }

            else -> {
                val origin = call.methodCall
                // This layout inserts the destination path at index 4 and shifts the rest by one:
                // base rotation 5, auto-rotate 6, format 7, preserve-EXIF 8, sample size 9, max
                // width 10.
                val args = origin.arguments as List<Any>
                val srcFile = args[0] as String
                var minWidth = args[1] as Int
                var minHeight = args[2] as Int
                val quality = args[3] as Int
                val destFile = args[4] as String
                val baseRotate = args[5] as Int
                val autoRotate = args[6] as Boolean
                // Orientation is read from the file path directly and is computed before the
                // format check, so it runs even when the format turns out to be unsupported.
                val rotate =
                    if (autoRotate) {
                        val file = File(srcFile)
                        try {
                            ExifReader(file.absolutePath).orientation()
                        } catch (e: Exception) {
                            0
                        }
                    } else {
                        0
                    }
                val format = args[7] as Int
                val preserveExif = args[8] as Boolean
                val inSampleSize = args[9] as Int
                val maxWidth = args[10] as Int

                val factory = FormatRegistry.formats[format]
                if (factory == null) {
                    ListFactory.warn("No support format.")
                    call.reply(null)
                    return
                }
                // 旋转 90 或 270 度时交换宽高
                if (rotate == 90 || rotate == 270) {
                    val tmp = minWidth
                    minWidth = minHeight
                    minHeight = tmp
                }
                val totalRotate = baseRotate + rotate
                var outputStream: OutputStream? = null
                try {
                    // Opening the stream inside the try means a missing directory or unwritable
                    // destination is answered with null; FileOutputStream creates or truncates the
                    // file.
                    outputStream = FileOutputStream(File(destFile))
                    factory.compress(
                        context,
                        srcFile,
                        outputStream,
                        minWidth,
                        minHeight,
                        quality,
                        totalRotate,
                        preserveExif,
                        inSampleSize,
                        maxWidth,
                    )
                    // Replies with the destination path, not the image data.
                    call.reply(destFile)
                } catch (e: Exception) {
                    if (DebugConfig.enabled) {
                        e.printStackTrace()
                    }
                    call.reply(null)
                } finally {
                    // The stream stays null if opening failed, hence the safe call.
                    outputStream?.close()
                }
            }
        }
    }
}
