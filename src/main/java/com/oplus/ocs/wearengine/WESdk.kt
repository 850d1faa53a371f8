package com.oplus.ocs.wearengine

import android.content.Context

import androidx.annotation.Keep

@Keep
object WESdk {

    /**
     * Reading this before init throws UninitializedPropertyAccessException, since lateinit has no
     * default.
     */
    lateinit var applicationContext: Context

    /**
     * 初始化 sdk，所有对 sdk 的调用必须在调用 init 之后才有效。
     * @param context application或activity的context
     */
    @JvmStatic
    fun init(context: Context) {
        // Keeps the application context even when an activity is passed, so no activity is
        // retained.
        applicationContext = context.applicationContext
    }
}
