package unnamed

import android.content.Intent
import android.content.pm.PackageInfo
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import com.weltatix.otterlife.R
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.belvinor.android.pay.ali.AliPayInfo
import java.lang.ref.WeakReference
import org.json.JSONException
import org.json.JSONObject

class AliPayPlugin : PayHostApi, FlutterPlugin, ActivityAware {
    
    var activityBinding: ActivityPluginBinding? = null
    var activityRef: WeakReference<PayActivity?>? = null
    /**
     * Retry runnables are posted here, so they always run on the main thread whatever thread
     * scheduled them.
     */
    val mainHandler = Handler(Looper.getMainLooper())
    
    /**
     * Prefers the cached weak reference and falls back to the current binding, caching what it
     * finds. Returns null when there is no binding or its activity is not a PayActivity.
     */
    fun findActivity(): PayActivity? {
        val activity = activityRef?.get()
        if (activity != null) {
            Log.d("AndroidPay", "从WeakReference获取到Activity")
            return activity
        }
        val binding = activityBinding
        if (binding != null) {
            val activityFromBinding = binding.activity
            if (activityFromBinding is PayActivity) {
                Log.d("AndroidPay", "从activityBinding获取到Activity")
                this.activityRef = WeakReference(activityFromBinding)
                return activityFromBinding
            } else {
                Log.w("AndroidPay", "Activity类型不是ComponentActivity: ${activityFromBinding.javaClass.name}")
            }
        } else {
            Log.w("AndroidPay", "activityBinding为null")
        }
        return null
    }
    
    // 300ms 后重试签约，最多 3 次
    fun getSignWithRetry(payString: String, callback: (Result<Unit>) -> Unit, retryCount: Int) {
        // Calls with retryCount 0, 1 and 2 schedule an attempt. The call with 3 fails the callback
        // instead, so the caller always gets a result.
        if (retryCount >= 3) {
            Log.e("AndroidPay", "重试支付宝签约达到最大次数: 3")
            callback(Result.failure(IllegalStateException("无法获取Activity, 已重试3 次")))
            return
        }
        
        val retryRunnable = RetryRunnable(this, payString, callback, retryCount, 1)
        mainHandler.postDelayed(retryRunnable, 300)
    }
    
    fun retryPay(payInfo: AliPayInfo2, callback: (Result<Unit>) -> Unit, retryCount: Int) {
        if (retryCount >= 3) {
            Log.e("AndroidPay", "重试支付宝支付达到最大次数: 3")
            callback(Result.failure(IllegalStateException("无法获取Activity, 已重试3 次")))
            return
        }
        
        Log.d("AndroidPay", "尝试重试支付宝支付, 当前次数: ${retryCount + 1}")
        val retryRunnable = RetryRunnable(this, payInfo, callback, retryCount, 0)
        mainHandler.postDelayed(retryRunnable, 300)
    }

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        Log.d("AndroidPay", "onAttachedToEngine")
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        Log.d("AndroidPay", "onDetachedFromEngine")
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        Log.d("AndroidPay", "onAttachedToActivity")
        activityBinding = binding
        val activity = binding.activity
        if (activity is PayActivity) {
            activityRef = WeakReference(activity)
            Log.d("AndroidPay", "存储Activity到WeakReference: ${activity.javaClass.name}")
        } else {
            Log.w("AndroidPay", "Activity不是ComponentActivity: ${activity.javaClass.name}")
        }
    }

    /**
     * Both references are kept here. The reattach callback replaces them with the new activity.
     */
    override fun onDetachedFromActivityForConfigChanges() {
        Log.d("AndroidPay", "onDetachedFromActivityForConfigChanges")
    }

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
        Log.d("AndroidPay", "onReattachedToActivityForConfigChanges")
        activityBinding = binding
        val activity = binding.activity
        // If the new activity is not a PayActivity, the previous activityRef is kept.
        if (activity is PayActivity) {
            activityRef = WeakReference(activity)
            Log.d("AndroidPay", "重新附加后更新Activity引用: ${activity.javaClass.name}")
        }
    }

    override fun onDetachedFromActivity() {
        Log.d("AndroidPay", "onDetachedFromActivity")
        activityBinding = null
    }


    companion object {
        @JvmStatic
        fun openAuth(
            fm: PayActivity,
            signParams: String,
            callback: (Result<Unit>) -> Unit
        ) {
            val scheme = fm.getString(R.string.app_scheme)
            val params = hashMapOf(
                "sign_params" to signParams
            )
            
            val resultCallback = OpenAuthResultCallback(callback)
            val task = OpenAuthTask(fm)
            val bizName = "Deduct"
            val taskActivity = task.b
            val logContext = LogContext(taskActivity, params.toString(), "oa-$bizName")
            
            task.c = resultCallback
            // When task.a is already set, only a 4000 result is posted and nothing else happens.
            if (task.a) {
                task.d.post(ResultRunnable(task, 4000, "该 OpenAuthTask 已在执行", 4))
            } else {
                task.a = true
                val elapsedRealtime = SystemClock.elapsedRealtime()
                // elapsedRealtime is monotonic, so changes to the wall clock don't affect this
                // window. For example, with OpenAuthTask.f at 10000 a call at 12500 gives 2500 ≤
                // 3000 and is rejected with 5000. OpenAuthTask.f is updated only when a call
                // passes.
                if (elapsedRealtime - OpenAuthTask.f <= 3000L) {
                    task.d.post(ResultRunnable(task, 5000, "3s 内重复支付", 4))
                } else {
                    OpenAuthTask.f = elapsedRealtime
                    SdkEnv.init("")
                    val requestId = SdkUtils.randomString(32)
                    val bizParams = HashMap<String, String>(params)
                    bizParams["mqpPkgName"] = task.b.packageName
                    bizParams["mqpScene"] = "sdk"
                    SdkConfig.getInstance().packageList
                    SdkConfig.getInstance()
                    val wallet = SdkUtils.findWallet(logContext, task.b, SdkEnv.walletPackages)
                    // Needs a wallet that was found, is compatible, is enabled and has versionCode
                    // 122 or higher. Otherwise 4001 is posted.
                    if (wallet != null && !wallet.isIncompatible(logContext) && !wallet.isDisabled() &&
                        (wallet.packageInfo as PackageInfo).versionCode >= 122
                    ) {
                        // 组装参数并拉起支付宝；参数处理失败时落到下方的“业务参数错误”
                        run buildRequest@{
                            try {
                                val locParams = LogContext.toLocMap(logContext)
                                locParams["ts_scheme"] = SystemClock.elapsedRealtime().toString()
                                bizParams["mqpLoc"] = JSONObject(locParams).toString()
                            } catch (e: Throwable) {
                                try {
                                    PayLogger.logException(logContext, "biz", "OpenAuthLocEx", e)
                                } catch (logError: Throwable) {
                                    return@buildRequest
                                }
                            }
                            val bizPayload = try {
                                OpenAuthTask.b(bizParams)
                            } catch (e: Throwable) {
                                return@buildRequest
                            }
                            // The callback is stored under requestId before the payload is built.
                            OpenAuthTask.e[requestId] = task.c
                            val payload = try {
                                task.a(elapsedRealtime, requestId, bizPayload)
                            } catch (e: JSONException) {
                                PayLogger.logException(logContext, "biz", "JSONEx", e)
                                null
                            }
                            // Covers both a JSONException and an empty payload. This path flushes
                            // the log itself because the return skips the final flush.
                            if (TextUtils.isEmpty(payload)) {
                                task.d.post(ResultRunnable(task, 4000, "参数错误", 4))
                                PayLogger.flush(logContext, taskActivity, "", logContext.id)
                                return
                            }
                            val uri = Uri.Builder().scheme("alipays").authority("platformapi").path("startapp")
                                .appendQueryParameter("appId", "20001129").appendQueryParameter("payload", payload)
                                .build()
                            val intent = Intent(Intent.ACTION_VIEW, uri)
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            // Limits the intent to the wallet package found above.
                            intent.setPackage((wallet.packageInfo as PackageInfo).packageName)
                            try {
                                PayLogger.logEvent(logContext, "biz", "PgOpenStarting", "$elapsedRealtime")
                                LogContextCache.entries
                                if (!TextUtils.isEmpty(requestId)) {
                                    // The log context is stored under requestId before launching.
                                    LogContextCache.byRequestId[requestId] = logContext
                                }
                                task.b.startActivity(intent)
                            } catch (e: Throwable) {
                                PayLogger.logException(logContext, "biz", "StartWalletEx", e)
                            }
                            return
                        }
                        task.d.post(ResultRunnable(task, 4000, "业务参数错误", 4))
                    } else {
                        task.d.post(ResultRunnable(task, 4001, "支付宝未安装或签名错误", 4))
                    }
                }
            }
            
            PayLogger.flush(logContext, taskActivity, "", logContext.id)
        }
        
        @JvmStatic
        fun pay(
            fm: PayActivity,
            payInfo: AliPayInfo2,
            callback: (Result<Unit>) -> Unit
        ) {
            val reqInfo = AliPayInfo(payInfo.goNative)
            // The result callback lives in a single shared field, so a second pay call replaces
            // the first call's callback.
            PayConfig.resultCallback = PayResultListener(callback, 2)
            val reqRunner = PayTaskRunnable(2, fm, reqInfo)
            // The request runs on a new thread, off the caller's thread.
            Thread(reqRunner).start()
        }
    }
}
