/*
 * Shared payment state: a single static slot for the current order's listener, a handler for the
 * result, a table of Alipay result codes and the exception used for failures.
 */
package unnamed

import android.os.Handler

/**
 * The pending payment: the listener of the order being paid, and the main-thread handler the
 * wallet's result is posted to. Created on the main thread, by AliPayPlugin.pay.
 */
object PayConfig {
    /**
     * A single mutable slot, so starting a new payment replaces the listener of any earlier
     * unfinished one.
     */
    @JvmField
    var resultCallback: PayResultListener? = null

    @JvmField
    val resultHandler: Handler = PayResultHandler2()
}

/** Hands the outcome of a payment to the callback of the Dart call. */
class PayResultListener(val callback: (Result<Unit>) -> Unit, val kind: Int) {
    /**
     * succeed and fail each complete the Dart call's callback, with Unit or with the given error.
     */
    fun succeed() = callback(Result.success(Unit))

    fun fail(error: Throwable) = callback(Result.failure(error))
}

class PayException(message: String) : Exception(message)

/** What Alipay's result codes mean. */
object PayResultCodes {
    /**
     * Keys are the codes as text, so a lookup must use "9000", not the Int 9000.
     */
    @JvmField
    val messages: Map<String, String> = mapOf(
        "9000" to "支付成功",
        "8000" to "正在处理中",
        "4000" to "支付失败",
        "5000" to "重复请求",
        "6001" to "用户中途取消",
        "6002" to "网络连接出错",
        "6004" to "支付结果未知",
    )
}
