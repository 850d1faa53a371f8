/*
 * Scans the app's own manifest receivers once and keeps the widget classes whose receivers declare
 * app widget provider meta-data, extend GlanceAppWidgetReceiver and supply an
 * OtterBaseGlanceAppWidget. The later methods use that set of classes to check for placed
 * instances, collect trackIds and refresh widgets. initialize must run first; before that the set
 * is empty, so the query methods return an empty list or false and refresh nothing. The set and
 * the flag are shared process-wide by this singleton.
 */
package com.weltatix.otterlife.app_widget

import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import android.util.Log
import androidx.glance.appwidget.GlanceAppWidgetManager
import androidx.glance.appwidget.GlanceAppWidgetReceiver
import androidx.glance.appwidget.updateAll
import kotlin.reflect.KClass

/**
 * Widget自动发现器
 * 遍历AndroidManifest中声明的receiver，收集所有OtterBaseGlanceAppWidget
 */
object WidgetAutoDiscovery {
    
    private const val TAG = "WidgetAutoDiscovery"
    
    // 已发现的Widget列表
    private val discoveredWidgets = mutableSetOf<KClass<out OtterBaseGlanceAppWidget>>()
    
    // 是否已经初始化
    private var isInitialized = false

    
    /**
     * 初始化自动发现系统
     */
    fun initialize(context: Context) {
        // The flag is set before scanning, so a scan that throws still counts as done, and later
        // calls never retry it.
        if (isInitialized) {
            return
        }
        isInitialized = true
        
        Log.d(TAG, "🚀 Widget自动发现器开始初始化...")
        
        // 扫描AndroidManifest中的所有receiver
        discoverAllWidgets(context)
        
        Log.d(TAG, "🎉 Widget自动发现器初始化完成: ${getDiscoveryInfo()}")
    }
    
    /**
     * 发现所有Widget
     */
    private fun discoverAllWidgets(context: Context) {
        Log.d(TAG, "🔍 开始自动发现AndroidManifest中的所有Widget...")
        
        // A failure in getPackageInfo is logged and leaves the set unchanged. Failures for a
        // single receiver are caught inside the loop, so one bad receiver does not stop the
        // others.
        try {
            // 通过PackageManager获取所有receiver
            val packageInfo = context.packageManager.getPackageInfo(
                context.packageName, 
                PackageManager.GET_RECEIVERS or PackageManager.GET_META_DATA
            )
            
            // This counts every receiver that yields an Otter widget. The set removes duplicates,
            // so two receivers sharing one widget class give a count of 2 but a set size of 1.
            var discoveredCount = 0
            
            // 遍历AndroidManifest中的receiver，判断类型并记录Widget类
            packageInfo.receivers?.forEach { receiverInfo ->
                try {
                    // 检查是否为AppWidget
                    if (isAppWidgetReceiver(context, receiverInfo.name)) {
                        Log.d(TAG, "🎯 发现Widget Receiver: ${receiverInfo.name}")
                        
                        // The receiver is instantiated only to read its glanceAppWidget. A
                        // receiver without a usable no-argument constructor throws here and is
                        // logged and skipped by the inner catch.
                        val receiverClass = Class.forName(receiverInfo.name)
                        if (GlanceAppWidgetReceiver::class.java.isAssignableFrom(receiverClass)) {
                            val provider = receiverClass.getDeclaredConstructor().newInstance() as GlanceAppWidgetReceiver
                            val widget = provider.glanceAppWidget
                            if (widget is OtterBaseGlanceAppWidget) {
                                // Only the class is stored; the other methods rebuild an instance
                                // from it whenever they need trackId or updateAll.
                                val widgetEntry = widget::class
                                discoveredWidgets.add(widgetEntry)
                                Log.d(TAG, "✅ 自动发现Widget: ${widgetEntry.simpleName}, trackId: ${widget.trackId}")
                                discoveredCount++
                            } else {
                                Log.d(TAG, "⚠️ Widget不是OtterBaseGlanceAppWidget子类: ${widget::class.simpleName}")
                            }
                        } else {
                            Log.d(TAG, "⚠️ Receiver不是GlanceAppWidgetReceiver: ${receiverInfo.name}")
                        }
                    }
                } catch (e: Exception) {
                    Log.w(TAG, "处理receiver失败: ${receiverInfo.name}", e)
                }
            }
            
            Log.d(TAG, "🎉 自动发现完成！发现了 $discoveredCount 个Widget")
            
        } catch (e: Exception) {
            Log.e(TAG, "自动发现Widget失败", e)
        }
    }
    
    /**
     * 根据receiver的meta-data检查是否为AppWidget
     */
    private fun isAppWidgetReceiver(context: Context, receiverClassName: String): Boolean {
        return try {
            val receiverInfo = context.packageManager.getReceiverInfo(
                ComponentName(context, receiverClassName),
                PackageManager.GET_META_DATA
            )
            // metaData is null for a receiver without meta-data, and the comparison with true
            // turns that into false instead of an exception.
            receiverInfo.metaData?.containsKey("android.appwidget.provider") == true
        } catch (e: Exception) {
            false // 出错时假设不是AppWidget
        }
    }
    

    
    /**
     * 获取所有已添加到桌面的Widget的trackId列表
     */
    suspend fun getAllAddedWidgetTrackIds(context: Context): List<String> {
        val trackIds = mutableListOf<String>()
        val resolver = GlanceAppWidgetManager(context)
        
        discoveredWidgets.forEach { entry ->
            try {
                // An empty list means no instance of this widget class is placed, so its trackId
                // is skipped. The result holds one trackId per placed class, not one per
                // placement.
                val widgetInfo = resolver.getGlanceIds(entry.java)
                if (widgetInfo.isNotEmpty()) {
                    // 取object实例，否则通过第一个构造函数创建实例
                    val widget = entry.objectInstance ?: entry.constructors.firstOrNull()?.call()
                    if (widget != null) {
                        trackIds.add(widget.trackId)
                    }
                }
            } catch (e: Exception) {
                Log.e(TAG, "获取widget trackId失败: ${entry.simpleName}", e)
            }
        }
        Log.d(TAG, "获取到已添加的widget trackIds: ${trackIds.joinToString(", ")}")
        return trackIds
    }
    
    /**
     * 获取所有已发现的Widget
     */
    fun getAllDiscoveredWidgets(): Set<KClass<out OtterBaseGlanceAppWidget>> = discoveredWidgets.toSet()
    
    /**
     * 获取自动发现的信息
     */
    fun getDiscoveryInfo(): String {
        return "已发现widget数量: ${discoveredWidgets.size}, 列表: ${discoveredWidgets.map { it.simpleName }.joinToString(", ")}"
    }
    

    

    
    /**
     * 检查是否有任何已添加的Widget
     */
    suspend fun hasWidgetAdded(context: Context): Boolean {
        val resolver = GlanceAppWidgetManager(context)
        
        discoveredWidgets.forEach { entry ->
            try {
                val widgetInfo = resolver.getGlanceIds(entry.java)
                if (widgetInfo.isNotEmpty()) {
                    // Because forEach is inline, this returns from hasWidgetAdded itself and stops
                    // at the first class that has a placement.
                    return true
                }
            } catch (e: Exception) {
                Log.e(TAG, "获取hasWidgetAdded失败: ${entry.simpleName}", e)
            }
        }
        return false
    }
    

    
    /**
     * 获取初始化状态
     */
    fun isInitialized(): Boolean = isInitialized
    
    /**
     * 刷新所有已发现的Widget
     */
    suspend fun updateAllDiscoveredWidgets(context: Context) {
        discoveredWidgets.forEach { entry ->
            try {
                // The instance is created the same way as in getAllAddedWidgetTrackIds. updateAll
                // then refreshes every placed instance of that class, and classes are processed
                // one after another.
                val widget = entry.objectInstance ?: entry.constructors.firstOrNull()?.call()
                Log.d(TAG, "刷新widget: ${entry.simpleName}")
                widget?.let { it.updateAll(context) }
            } catch (e: Exception) {
                Log.e(TAG, "刷新widget失败: ${entry.simpleName}", e)
            }
        }
    }
}
