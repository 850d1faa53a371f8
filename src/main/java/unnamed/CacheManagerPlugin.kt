/*
 * Builds a text report of the app's internal and external cache directories, and provides
 * recursive helpers that measure and empty a directory. Attaching to the Flutter engine stores the
 * binding and installs a CacheMethodCallHandler on a new channel. Detaching clears the binding and
 * the channel. describeCache gets its context through the binding, so it only works between attach
 * and detach. The channel lives in the companion object, so every instance shares it and the most
 * recent attach replaces it.
 */
package unnamed

import android.content.Context
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodChannel
import java.io.File

/**
 * 缓存管理方法通道处理器
 */
class CacheManagerPlugin : CacheManagerHostApi, FlutterPlugin {

    /**
     * Set on attach and cleared on detach; getContext reads it.
     */
    var binding: FlutterPlugin.FlutterPluginBinding? = null

    companion object {
        var channel: MethodChannel? = null

        /**
         * 将目录下各项的名称与大小追加到 StringBuilder，
         * 超过 1MB 的子目录再列出其中前 5 个文件
         */
        fun appendDirectoryTree(sb: StringBuilder, dir: File) {
            if (!dir.exists()) {
                sb.append("目录不存在\n")
                return
            }

            // Each entry becomes a (name, size, isDirectory) triple, sorted by name. Directory
            // sizes come from the recursive directorySize, so building the listing walks the whole
            // subtree. A null listing yields an empty list and a report of "0 个项目".
            val files = dir.listFiles()
                ?.map { file ->
                    Triple(
                        file.name,
                        if (file.isDirectory) directorySize(file) else file.length(),
                        file.isDirectory
                    )
                }
                ?.sortedBy { it.first }
                ?: emptyList()

            var totalSize = 0L

            files.forEachIndexed { index, item ->
                val name = item.first
                val size = item.second
                val isDir = item.third
                val icon = if (isDir) "📁" else "📄"
                sb.append("${index + 1}. $icon $name\n")
                sb.append("   大小: ${format(size)}\n")
                totalSize += size

                // 1048576 bytes is 1 MB. The preview lists the first five names in alphabetical
                // order, using length(), which is not a subdirectory's recursive size.
                if (isDir && size > 1048576) {
                    File(dir, name).listFiles()
                        ?.map { it.name to it.length() }
                        ?.sortedBy { it.first }
                        ?.take(5)
                        ?.forEach { (fileName, fileSize) ->
                            sb.append("      - $fileName (${format(fileSize)})\n")
                        }
                    // The directory is listed again here, and the count includes subdirectories.
                    // For example, 8 entries gives "还有 3 个文件".
                    val fileCount = File(dir, name).listFiles()?.size ?: 0
                    if (fileCount > 5) {
                        sb.append("      ... 还有 ${fileCount - 5} 个文件\n")
                    }
                }
            }

            // Each top-level size already includes everything nested under it, so summing only
            // this level counts no file twice.
            sb.append("\n总计: ${files.size} 个项目, ${format(totalSize)}")
        }

        /**
         * 清理目录（递归删除文件），返回释放的字节数
         */
        @JvmStatic
        fun clearDirectory(dir: File): Long {
            var totalFreed = 0L
            try {
                // The top directory itself is kept and only its contents are removed.
                // Subdirectories are emptied recursively before their own delete, because
                // File.delete removes only empty directories.
                dir.listFiles()?.forEach { file ->
                    try {
                        if (file.isDirectory) {
                            totalFreed += clearDirectory(file)
                            file.delete()
                        } else {
                            totalFreed += file.length()
                            file.delete()
                        }
                    } catch (e: Exception) {
                        // 忽略单个文件删除失败
                    }
                }
            } catch (e: Exception) {
                // 忽略
            }
            return totalFreed
        }

        /**
         * 以 B / KB / MB 显示字节数
         */
        fun format(size: Long): String = when {
            // For example, 1572864 formats as "1.50 MB" and 1536 as "1.50 KB". String.format uses
            // the default locale, so the decimal separator can vary.
            size >= 1048576 -> String.format("%.2f MB", size / 1048576.0)
            size >= 1024 -> String.format("%.2f KB", size / 1024.0)
            else -> "$size B"
        }

        /**
         * 计算目录大小
         */
        @JvmStatic
        fun directorySize(dir: File): Long {
            var size = 0L
            try {
                // A missing path or a plain file gives a null listing, so the result is 0.
                dir.listFiles()?.forEach { file ->
                    size += if (file.isDirectory) {
                        directorySize(file)
                    } else {
                        file.length()
                    }
                }
            } catch (e: Exception) {
                // 忽略
            }
            return size
        }
    }

    fun getContext(): Context? {
        return binding?.applicationContext
    }

    fun describeCache(): String {
        // Returns this fallback text when called before attach or after detach.
        val ctx = getContext() ?: return "Context is null"

        val sb = StringBuilder()

        // 内部缓存
        ctx.cacheDir?.let { cacheDir ->
            sb.append("=== 内部缓存目录 ===\n")
            sb.append("路径: ${cacheDir.absolutePath}\n\n")
            appendDirectoryTree(sb, cacheDir)
        }

        // 外部缓存
        ctx.externalCacheDir?.let { externalDir ->
            sb.append("\n\n=== 外部缓存目录 ===\n")
            sb.append("路径: ${externalDir.absolutePath}\n\n")
            appendDirectoryTree(sb, externalDir)
        }

        return sb.toString()
    }

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        this.binding = binding
        channel = MethodChannel(binding.binaryMessenger, "com.otterlife.cache_manager_debug")
        channel?.setMethodCallHandler(CacheMethodCallHandler(this, 5))
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        this.binding = null
        // The handler is removed before the shared reference is dropped.
        channel?.setMethodCallHandler(null)
        channel = null
    }
}
