/*
 * Builds a SendMessageToWX.Req, lets fillRequest populate it from the method call, sets message
 * afterwards so it takes precedence, then passes it to sendRequest.
 */
package unnamed

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

suspend fun WeChatSharePlugin.WeChatShareJob(call: MethodCall, message: WXMediaMessage, result: MethodChannel.Result) {
    val req = SendMessageToWX.Req().apply {
        fillRequest(call, this, message)
        this.message = message
    }
    sendRequest(result, req)
}
