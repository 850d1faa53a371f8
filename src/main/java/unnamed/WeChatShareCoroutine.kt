/*
 * Builds a WeChat SDK send-message request for a share call and lets the helper fill it from the
 * method call and the message. It then sends the request and reports back through the Flutter
 * result.
 */
package unnamed

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

suspend fun WeChatShareHandler.WeChatShareCoroutine(call: MethodCall, message: WXMediaMessage, result: MethodChannel.Result) {
        val req = SendMessageToWX.Req()
        WeChatShareHelper.fillRequest(call, req, message)
        
        // Assigned after fillRequest, so the message passed in is the one sent, whatever
        // fillRequest set.
        req.message = message
        
        WeChatShareHelper.sendRequest(result, req)
    }
