/*
 * Plugin that answers the Dart getWearableDevices call. It asks HiWear's device client for the
 * bonded devices and maps each one to a WearableDevice with its name and connection state.
 * register creates an instance, binds it to the host channel and adds it to the engine, and adding
 * it triggers onAttachedToEngine. onAttachedToEngine stores the binding, whose application context
 * every HiWear call needs, and registers two message managers. onDetachedFromEngine unregisters
 * managers of the same kinds and then clears the binding.
 */
package com.weltatix.otterlife.platform.huawei_lite_wearable.dart

import android.content.Context
import android.util.Log
import com.huawei.wearengine.HiWear
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.plugins.FlutterPlugin
import unnamed.BasicMessageManager
import unnamed.HuaweiWearConnector

/** 华为轻量化穿戴设备 Flutter Plugin */
class HuaweiLiteWearablePlugin : HuaweiLiteWearableHostApi, FlutterPlugin {
    /**
     * Set in onAttachedToEngine and cleared in onDetachedFromEngine. It is the only source of the
     * Context that performWithContext passes on.
     */
    private var pluginBinding: FlutterPlugin.FlutterPluginBinding? = null
    private val TAG = "LiteWearableManager"

    companion object {
        fun register(flutterEngine: FlutterEngine) {
            val plugin = HuaweiLiteWearablePlugin()
            // The channel handler is installed before the plugin is attached, so a call in that
            // gap finds no binding.
            HuaweiLiteWearableHostApi.setUp(flutterEngine.dartExecutor, plugin)
            flutterEngine.plugins.add(plugin)
        }
    }

    /**
     * 安全执行需要Context的操作
     */
    private fun performWithContext(action: (Context) -> Unit) {
        // With no binding stored, the action is skipped silently. A getWearableDevices call made
        // then gets no callback at all.
        val context = pluginBinding?.applicationContext
        if (context != null) {
            action(context)
        }
    }

    // ==================== HuaweiLiteWearableHostApi 接口实现 ====================

    override fun getWearableDevices(callback: (Result<List<WearableDevice?>?>) -> Unit) {
        // Query results arrive later through the task listeners, so the callback runs after this
        // method has returned.
        performWithContext { context ->
            // 获取设备客户端
            val deviceClient = HiWear.getDeviceClient(context)

            // 获取已绑定设备列表
            deviceClient.getBondedDevices()
                .addOnSuccessListener { devices ->
                    if (devices.isNotEmpty()) {
                        // 转换为 WearableDevice 列表
                        val deviceList = mutableListOf<WearableDevice?>()
                        // The order of the bonded devices is kept, one WearableDevice per device.
                        for (device in devices) {
                            deviceList.add(
                                WearableDevice(
                                    device.name,
                                    device.isConnected
                                )
                            )
                        }
                        callback(Result.success(deviceList))
                    } else {
                        // An empty bonded list and the failure listener below both report success
                        // with an empty list. Dart therefore always receives a list from this
                        // path, never an error.
                        callback(Result.success(emptyList()))
                    }
                }
                .addOnFailureListener {
                    // 获取失败时返回空列表
                    callback(Result.success(emptyList()))
                }
                .addOnCompleteListener { }
        }
    }

    // ==================== FlutterPlugin 接口实现 ====================

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        // This must be assigned before performWithContext runs, or the context would be null and
        // no manager would be registered.
        pluginBinding = binding;
        performWithContext {
            // Reads the context straight from binding instead of the lambda argument; both come
            // from the same binding.
            val applicationContext = binding.applicationContext
            try {
                // 注册所有消息管理器
                val managers = listOf(
                    HuaweiWearConnector(applicationContext),
                    BasicMessageManager(),
                )
                
                Log.d("MessageManager", "开始注册所有消息管理器 (共 ${managers.size} 个)")
                
                // Each manager has its own try, so one failure is logged and the rest are still
                // registered. The outer try covers errors thrown while the managers are built.
                for (manager in managers) {
                    try {
                        Log.d("MessageManager", "正在注册: ${manager.name}")
                        manager.register()
                    } catch (e: Exception) {
                        Log.e("MessageManager", "注册 ${manager.name} 时发生错误", e)
                    }
                }
                
                Log.d("MessageManager", "所有消息管理器注册完成")
            } catch (e: Exception) {
                Log.e("MessageManager", "注册消息管理器时发生错误", e)
            }
        }
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        performWithContext {
            val applicationContext = binding.applicationContext
            // Mirrors onAttachedToEngine: the managers are built the same way, and each unregister
            // failure is logged without stopping the loop.
            try {
                // 注销所有消息管理器
                val managers = listOf(
                    HuaweiWearConnector(applicationContext),
                    BasicMessageManager(),
                )
                
                Log.d("MessageManager", "开始注销所有消息管理器 (共 ${managers.size} 个)")
                
                for (manager in managers) {
                    try {
                        Log.d("MessageManager", "正在注销: ${manager.name}")
                        manager.unregister()
                    } catch (e: Exception) {
                        Log.e("MessageManager", "注销 ${manager.name} 时发生错误", e)
                    }
                }
                
                Log.d("MessageManager", "所有消息管理器注销完成")
            } catch (e: Exception) {
                Log.e("MessageManager", "注销消息管理器时发生错误", e)
            }
        }
        // Cleared only after unregistering, because performWithContext needs the binding for that
        // step. From here on, getWearableDevices does nothing.
        pluginBinding = null
    }
}
