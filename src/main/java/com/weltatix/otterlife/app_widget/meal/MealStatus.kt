/*
 * Classifies food intake against its goal as too little, balanced, or too much.
 */
package com.weltatix.otterlife.app_widget.meal

import androidx.annotation.Keep

@Keep
/**
 * 饮食状态.
 */
enum class MealStatus {
    /**
     * 摄入不足.
     */
    UNDEREATING,

    /**
     * 状态正常.
     */
    BALANCED,

    /**
     * 摄入过多.
     */
    OVEREATING,
}
