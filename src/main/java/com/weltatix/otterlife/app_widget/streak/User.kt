package com.weltatix.otterlife.app_widget.streak

import androidx.annotation.Keep

/**
 * 用户信息
 */
@Keep
data class User(

        @Keep
        val createdAt: String?  //用户注册时间
)
