/*
 * Implements PayHostApi as a Flutter plugin that starts Alipay one-off payments and
 * recurring-deduction contract signing. The activity lifecycle callbacks keep activityBinding and
 * the weak activityRef current, and findActivity reads them to get a ComponentActivity.
 * getSignWithRetry and retryPay post a RetryRunnable on the main looper 300 ms later, and fail the
 * callback once the count reaches 3. The companion's openAuth and pay start the SDK work and
 * report back through a Result<Unit> callback.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.activity.ComponentActivity
import com.alipay.sdk.app.OpenAuthTask
import com.weltatix.otterlife.R
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.belvinor.android.pay.ali.AliPayInfo
import java.lang.ref.WeakReference

class AliPayPlugin : PayHostApi, FlutterPlugin, ActivityAware {
    
    /**
     * Set on attach and reattach and cleared on onDetachedFromActivity; findActivity falls back to
     * it when activityRef yields nothing.
     */
    var activityBinding: ActivityPluginBinding? = null
    /**
     * Weak, so the plugin does not keep a destroyed activity alive.
     */
    var activityRef: WeakReference<ComponentActivity?>? = null
    /**
     * Bound to the main looper, so retries run on the UI thread whatever thread scheduled them.
     */
    val mainHandler = Handler(Looper.getMainLooper())
    
    /**
     * Prefers the cached weak reference and falls back to the current binding, caching what it
     * finds. Returns null when there is no binding or its activity is not a ComponentActivity.
     */
    fun findActivity(): ComponentActivity? {
        val activity = activityRef?.get()
        if (activity != null) {
            Log.d("AndroidPay", "从WeakReference获取到Activity")
            return activity
        }
        val binding = activityBinding
        if (binding != null) {
            val activityFromBinding = binding.activity
            if (activityFromBinding is ComponentActivity) {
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
        // retryCount counts earlier attempts: 0, 1 and 2 schedule another try, while 3 or more
        // fails at once without posting.
        if (retryCount >= 3) {
            Log.e("AndroidPay", "重试支付宝签约达到最大次数: 3")
            callback(Result.failure(IllegalStateException("无法获取Activity, 已重试3 次")))
            return
        }
        
        // Unlike retryPay, this passes the raw sign string and a final argument of 1, rather than
        // an AliPayInfo and 0.
        val retryRunnable = RetryRunnable(this, payString, callback, retryCount, 1)
        mainHandler.postDelayed(retryRunnable, 300)
    }
    
    fun retryPay(payInfo: AliPayInfo, callback: (Result<Unit>) -> Unit, retryCount: Int) {
        if (retryCount >= 3) {
            Log.e("AndroidPay", "重试支付宝支付达到最大次数: 3")
            callback(Result.failure(IllegalStateException("无法获取Activity, 已重试3 次")))
            return
        }
        
        // Logged as retryCount + 1, so a call with retryCount 0 reads as attempt 1.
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

    /**
     * Only a ComponentActivity is cached; for any other type the binding is still stored, and
     * findActivity will log that type when it falls back.
     */
    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        Log.d("AndroidPay", "onAttachedToActivity")
        activityBinding = binding
        val activity = binding.activity
        if (activity is ComponentActivity) {
            activityRef = WeakReference(activity)
            Log.d("AndroidPay", "存储Activity到WeakReference: ${activity.javaClass.name}")
        } else {
            Log.w("AndroidPay", "Activity不是ComponentActivity: ${activity.javaClass.name}")
        }
    }

    /**
     * Neither field is cleared here, so the old references stay until
     * onReattachedToActivityForConfigChanges replaces them.
     */
    override fun onDetachedFromActivityForConfigChanges() {
        Log.d("AndroidPay", "onDetachedFromActivityForConfigChanges")
    }

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
        Log.d("AndroidPay", "onReattachedToActivityForConfigChanges")
        activityBinding = binding
        val activity = binding.activity
        // If the new activity is not a ComponentActivity, the previous activityRef is kept.
        if (activity is ComponentActivity) {
            activityRef = WeakReference(activity)
            Log.d("AndroidPay", "重新附加后更新Activity引用: ${activity.javaClass.name}")
        }
    }

    override fun onDetachedFromActivity() {
        Log.d("AndroidPay", "onDetachedFromActivity")
        // activityRef is left in place, so findActivity can still return the last activity until
        // it is garbage-collected.
        activityBinding = null
    }


    companion object {
        @JvmStatic
        fun openAuth(
            fm: ComponentActivity,
            signParams: String,
            callback: (Result<Unit>) -> Unit
        ) {
            // Read from the app's resources, so an app_scheme string resource must exist.
            val scheme = fm.getString(R.string.app_scheme)
            val params = hashMapOf(
                "sign_params" to signParams
            )
            
            val resultCallback = OpenAuthResultCallback(callback)
            // The wallet signs a "Deduct" (recurring-payment) contract and answers through the callback.
            OpenAuthTask(fm).execute(scheme, OpenAuthTask.BizType.Deduct, params, resultCallback, true)
        }
        
        @JvmStatic
        fun pay(
            fm: ComponentActivity,
            payInfo: AliPayInfo,
            callback: (Result<Unit>) -> Unit
        ) {
            val reqInfo = payInfo
            // Stored in shared PayConfig before the thread starts, so it is in place when the
            // request runs; a second pay call overwrites it, leaving only the latest callback
            // registered.
            PayConfig.resultCallback = PayResultListener(callback, 2)
            val reqRunner = DispatchRunnable(2, fm, reqInfo)
            // Runs on a new thread, so pay returns at once and its outcome reaches the caller only
            // through the callback.
            Thread(reqRunner).start()
        }
    }
}
