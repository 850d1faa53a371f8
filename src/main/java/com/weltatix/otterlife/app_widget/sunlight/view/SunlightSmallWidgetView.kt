/*
 * Fills the small sunlight layout from SunlightWidgetData in one of four exclusive cases: locked,
 * no data, stale data, or today's data. bindData checks these cases in that order and returns
 * early, so only one background and one set of texts apply per call. Only today's data reaches
 * setupFilledView, which maps stateNameEn to a background, a title and colours. Every branch sets
 * the visibility of both groupFilled and groupLock itself, so a rebound view does not keep the
 * previous case's groups.
 */
package com.weltatix.otterlife.app_widget.sunlight.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.view.isVisible
import com.weltatix.otterlife.R
import com.weltatix.otterlife.app_widget.sunlight.SunlightWidgetData
import unnamed.LayoutSunlightSmallWidgetViewBinding
import unnamed.toDisplayText

/**
 * Sunlight Small Widget View
 * 未登录/无数据/未解锁处理
 */
class SunlightSmallWidgetView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * The binding is inflated without attaching, then added exactly once in init.
     */
    val binding = LayoutSunlightSmallWidgetViewBinding.inflate(
        LayoutInflater.from(context), this, false
    )

    init {
        addView(binding.root)
    }

    fun bindData(data: SunlightWidgetData?, isUnlocked: Boolean) {
        // This check comes first, so a locked widget shows the lock even when data exists.
        if (!isUnlocked) {
            // 锁定状态
            binding.groupFilled.isVisible = false
            binding.groupLock.isVisible = true
            binding.root.setBackgroundResource(R.drawable.ill_widget_sunlight_bg_lock)
            return
        }
        
        if (data == null) {
            // 无数据
            binding.groupFilled.isVisible = true
            binding.groupLock.isVisible = false
            val bgRes = R.drawable.ill_widget_sunlight_bg_sleep
            binding.root.setBackgroundResource(bgRes)
            
            binding.tvTitle.text = context.getString(R.string.sunlight_state_no_data)
            binding.tvTitle.setTextColor(Color.WHITE)
            binding.tvSubtitle.text = context.getString(R.string.sunlight_subtitle_check_in_app)
            binding.tvSubtitle.setTextColor(Color.WHITE)
            binding.tvSubtitle.alpha = 0.85f
            return
        }
        
        // Data from an earlier day, or with an unparseable updateTime, shows the sleep look
        // whatever stateNameEn says.
        if (!data.isToday()) {
            // 非当天数据 -> 休眠状态
            binding.groupFilled.isVisible = true
            binding.groupLock.isVisible = false
            val bgRes = R.drawable.ill_widget_sunlight_bg_sleep
            binding.root.setBackgroundResource(bgRes)
            
            binding.tvTitle.text = context.getString(R.string.sunlight_state_suns_away)
            binding.tvTitle.setTextColor(Color.WHITE)
            binding.tvSubtitle.text = context.getString(R.string.sunlight_subtitle_good_night)
            binding.tvSubtitle.setTextColor(Color.WHITE)
            binding.tvSubtitle.alpha = 0.85f
            return
        }

        // 有当天数据 (已解锁)
        setupFilledView(data)
    }

    private fun setupFilledView(data: SunlightWidgetData) {
        binding.groupFilled.isVisible = true
        binding.groupLock.isVisible = false

        // 1. Background
        val bgRes = when (data.stateNameEn) {
            "sunny" -> R.drawable.ill_widget_sunlight_bg_golden_hour
            "protect" -> R.drawable.ill_widget_sunlight_bg_risk_hour
            "safe" -> R.drawable.ill_widget_sunlight_bg_soft_hour
            "holiday", "sleep" -> R.drawable.ill_widget_sunlight_bg_sleep
            else -> R.drawable.ill_widget_sunlight_bg_soft_hour
        }
        binding.root.setBackgroundResource(bgRes)

        // 2. Texts
        val titleRes = when (data.stateNameEn) {
            "sunny" -> R.string.sunlight_state_sun_time
            "protect" -> R.string.sunlight_state_sun_protection
            "safe" -> R.string.sunlight_state_good_to_go
            "holiday", "sleep" -> R.string.sunlight_state_suns_away
            else -> R.string.sunlight_state_good_to_go
        }
        binding.tvTitle.text = context.getString(titleRes)
        // Only "sunny" gets the orange colour; every other state stays white.
        binding.tvTitle.setTextColor(if (data.stateNameEn == "sunny") Color.parseColor("#FE9800") else Color.WHITE)

        // "holiday" and "sleep" show the good-night line instead of UV. Otherwise the subtitle
        // reads as timeRange, then "UV", then uvIndex formatted by toDisplayText.
        if (data.isSleep()) {
            binding.tvSubtitle.text = context.getString(R.string.sunlight_subtitle_good_night)
            binding.tvSubtitle.setTextColor(Color.WHITE)
            binding.tvSubtitle.alpha = 0.85f
        } else {
            binding.tvSubtitle.text = "${data.timeRange} UV ${data.uvIndex.toDisplayText()}"
            binding.tvSubtitle.setTextColor(if (data.stateNameEn == "sunny") Color.parseColor("#FE9800") else Color.WHITE)
            binding.tvSubtitle.alpha = 0.85f
        }
    }
}
