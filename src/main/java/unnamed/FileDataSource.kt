package unnamed

import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.util.concurrent.atomic.AtomicBoolean

class FileDataSource(val file: File, val parser: StreamSerializer) : ClosableScope {
    val closed = AtomicBoolean(false)

    /**
     * Throws IllegalStateException once close() has run; a file that does not exist yields
     * parser.defaultValue() instead of an error.
     */
    suspend fun readFile(): Any? {
        if (closed.get()) {
            throw IllegalStateException("This scope has already been closed.")
        }

        // If the file cannot be opened, it is opened once more when it exists; otherwise the default value is used.
        return try {
            FileInputStream(file).use { inputStream -> parser.parse(inputStream) }
        } catch (e: FileNotFoundException) {
            if (file.exists()) {
                FileInputStream(file).use { inputStream -> parser.parse(inputStream) }
            } else {
                parser.defaultValue()
            }
        }
    }

    override fun close() {
        // The flag never resets, so a closed source stays unusable.
        closed.set(true)
    }
}
