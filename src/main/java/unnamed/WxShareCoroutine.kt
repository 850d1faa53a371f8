/*
 * Shares a file to WeChat for a Flutter MethodCall by wrapping a WXFileObject in a WXMediaMessage.
 * It loads the bytes from the source that the call's source map describes and writes them on the
 * IO dispatcher to a randomly named file in a cache subfolder. It then sends a SendMessageToWX
 * request and answers through result.
 */
package unnamed

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXFileObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.openapi.IWXAPI

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

import java.io.File
import java.util.UUID

class WxShareCoroutine(
    private val call: MethodCall,
    private val plugin: ShareHandler,
    private val result: MethodChannel.Result
) {
    suspend fun run() {
        val mediaObject = WXFileObject()
        val message = WXMediaMessage()
        message.mediaObject = mediaObject
        message.description = call.argument<String>("description")

        // A missing source map counts as empty, so the defaults below apply: suffix ".jpeg",
        // schema 0, source "".
        val sourceConfig = call.argument<Map<String, Any?>>("source") ?: emptyMap()
        val activePlugin = plugin as ContextShareHandler
        val contentResolver = activePlugin.fileResolver

        val ext = sourceConfig["suffix"] as String? ?: ".jpeg"
        val sourceType = sourceConfig["schema"] as? Int ?: 0
        val sourceData = sourceConfig["source"] as? String ?: ""

        // schema 0 and unknown values use the string as is, 1 passes it through the plugin's
        // fileResolver, 2 treats it as a file path, and 3 takes raw bytes; schema 3 without a byte
        // array shares an empty buffer.
        val task = when (sourceType) {
            0 -> ShareSource(2, ext, sourceData)
            1 -> ResolvedShareSource(contentResolver(sourceData), ext)
            2 -> ShareSource(0, ext, File(sourceData))
            3 -> ShareSource(sourceConfig["source"] as? ByteArray ?: ByteArray(0), ext)
            else -> ShareSource(2, ext, sourceData)
        }

        val buffer = task.resolve() as ByteArray
        // The name from the task, not the raw suffix, ends the file name, so "<uuid>" plus ".pdf"
        // gives "<uuid>.pdf".
        val resolvedExt = task.getName()

        val api: IWXAPI? = WeChatApiHolder.wxApi
        // With no registered API the level is 0, which always takes the external cache branch.
        val minVersion = api?.wxAppSupportAPI ?: 0

        val context = activePlugin.context

        // At or above this support level the file goes to the internal cache and its path goes
        // through sharedFilePath; below it the external cache and the raw absolute path are used.
        if (minVersion >= 654314752) {
            // Newer WeChat versions: the file goes to the internal cache dir
            val cachePath = context.cacheDir
            val savedFile = if (cachePath == null) {
                null
            } else {
                val sep = File.separator
                val cacheDir = File(cachePath.absolutePath + sep + "fluwxSharedData")
                if (!cacheDir.exists()) cacheDir.mkdirs()

                // A fresh UUID per share keeps repeated shares from overwriting each other's
                // files.
                val targetFile = File(cacheDir.absolutePath + sep + UUID.randomUUID() + resolvedExt)
                val dispatcher = DispatchersIo.io
                // Suspends until the write finishes on the IO dispatcher; the block's result may
                // be null.
                PlatformUtils.withContext(dispatcher, FileWriteBlock(targetFile, buffer, null)) as File?
            }
            mediaObject.setFilePath(ShareHandlerSupport.sharedFilePath(plugin, savedFile))
        } else {
            // Older WeChat versions: the file goes to the external cache dir
            val externalCache = context.externalCacheDir
            // Without an external cache dir nothing is written and filePath ends up null.
            val savedFile = if (externalCache == null) {
                null
            } else {
                val sep = File.separator
                val cacheDir = File(externalCache.absolutePath + sep + "fluwxSharedData")
                if (!cacheDir.exists()) cacheDir.mkdirs()

                val targetFile = File(cacheDir.absolutePath + sep + UUID.randomUUID() + resolvedExt)
                val dispatcher = DispatchersIo.io
                PlatformUtils.withContext(dispatcher, FileWriteBlock(targetFile, buffer, null)) as File?
            }
            mediaObject.filePath = savedFile?.absolutePath
        }

        val req = SendMessageToWX.Req()
        // Call arguments are applied to req before the message is attached.
        ShareHandlerSupport.applyRequestArguments(call, req, message)
        req.message = message

        ShareHandlerSupport.sendRequest(result, req)
    }
}
