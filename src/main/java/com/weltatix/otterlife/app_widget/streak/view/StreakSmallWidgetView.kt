/*
 * Builds the small streak widget's picture as a FrameLayout that inflates a ConstraintLayout and
 * fills its views from a StreakData value. setData picks one of three setups: interrupted, punched
 * today, or not yet punched. Each setup chooses a background drawable and a caption and shows
 * either the interrupted group or the streak group. In the last two setups the choice depends on
 * the current local hour and minute, with the minute standing in for a random number, so the same
 * data can give different images at different times. Text styling is applied step by step, so
 * later calls override earlier ones.
 */
package com.weltatix.otterlife.app_widget.streak.view

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.viewbinding.ViewBindings
import com.weltatix.otterlife.R
import java.time.LocalTime
import androidx.core.widget.AutoSizeableTextView as AutoSizeTextHost
import unnamed.StreakData
import unnamed.StreakState
import unnamed.StreakWidgetBinding

class StreakSmallWidgetView(
        context: Context,
) : FrameLayout(context, null, 0) {

    @JvmField
    val binding: StreakWidgetBinding

    /**
     * Inflates with attachToRoot false and then adds the view itself, so the inflated root, not
     * this FrameLayout, becomes binding.root; the cast fails if the layout's root is not a
     * ConstraintLayout.
     */
    init {
        val view = LayoutInflater.from(context)
                .inflate(R.layout.layout_streak_samll_widget_view, this, false)
        addView(view)
        // 查找必需的子视图，缺失时抛出异常
        fun <T : View> requireView(id: Int): T =
                ViewBindings.findChildViewById<T>(view, id)
                        ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(id)))
        binding = StreakWidgetBinding(
                root = view as ConstraintLayout,
                groupInterrupted = requireView<Group>(R.id.groupInterrupted),
                groupStreak = requireView<Group>(R.id.groupStreak),
                ivPunch = requireView<ImageView>(R.id.ivPunch),
                tvDesc = requireView<TextView>(R.id.tvDesc),
                tvInterrupted = requireView<TextView>(R.id.tvInterrupted),
                tvStreak = requireView<TextView>(R.id.tvStreak),
        )
    }

    /**
     * 设置自适应字号
     * @receiver TextView
     */
    private fun TextView.setupAutoTextSize() {
        // One line is set before autosizing so the text is fitted on a single line.
        maxLines = 1
        fun autoTypeWithDefault() {
            // The platform call is used from API 27; below that, only TextViews implementing
            // AutoSizeableTextView, such as AppCompat ones, get autosizing, and others keep a
            // fixed size.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                setAutoSizeTextTypeWithDefaults(TextView.AUTO_SIZE_TEXT_TYPE_UNIFORM)
            } else if (this is AutoSizeTextHost) {
                (this as AutoSizeTextHost).setAutoSizeTextTypeWithDefaults(TextView.AUTO_SIZE_TEXT_TYPE_UNIFORM)
            }
        }

        autoTypeWithDefault()

        // This second call replaces the default range with 5 to 11 dp in 1 dp steps.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setAutoSizeTextTypeUniformWithConfiguration(5, 11, 1, TypedValue.COMPLEX_UNIT_DIP)
        } else if (this is AutoSizeTextHost) {
            (this as AutoSizeTextHost).setAutoSizeTextTypeUniformWithConfiguration(5, 11, 1, TypedValue.COMPLEX_UNIT_DIP)
        }
    }

    /** 设置深色文字风格  */
    private fun TextView.setupDarkStyle() {
        setTextColor(Color.argb(255, 37, 36, 71))
        paint.isFakeBoldText = true
        // This is the view's alpha, so it fades the whole TextView; applyLightStyle sets it back
        // to 1.
        alpha = 0.8f
    }

    /**
     * 中断状态
     * @param days Int 中断天数
     */
    private fun setupInterrupted(days: Int) {
        val tvInterrupted = binding.tvInterrupted
        val root = binding.root
        with(tvInterrupted) {
            maxLines = 2
            applyLightStyle(tvInterrupted, true)
            binding.groupInterrupted.visibility = View.VISIBLE
            binding.groupStreak.visibility = View.GONE
            // Bounds are inclusive: 2 days goes to the second branch, 3 to the third, 4 to 6 to
            // the fourth, 7 to 9 to the fifth and 10 or more to the last; zero or negative counts
            // fall into the first.
            when {
                days <= 1 -> {
                    root.setBackgroundResource(R.drawable.ill_streak_interrupted_day1)
                    text = context.getString(R.string.back_and_work)
                }

                days <= 2 -> {
                    root.setBackgroundResource(R.drawable.ill_streak_interrupted_day2)
                    text = context.getString(R.string.check_it_out)
                }

                days <= 3 -> {
                    root.setBackgroundResource(R.drawable.ill_streak_interrupted_day2_3)
                    text = context.getString(R.string.the_clown_is_myself)
                }

                days <= 6 -> {
                    root.setBackgroundResource(R.drawable.ill_streak_interrupted_day3_7)
                    text = context.getString(R.string.not_exercising_yet)
                }

                days <= 9 -> {
                    root.setBackgroundResource(R.drawable.ill_streak_interrupted_day7_10)
                    text = context.getString(R.string.the_scale_knows)
                }

                else -> {
                    root.setBackgroundResource(R.drawable.ill_streak_interrupted_day8)
                    text = context.getString(R.string.save_your_work)
                }
            }

            Log.i("中断天数", "${days}天")
        }
    }

    /** 设置浅色风格  */
    fun applyLightStyle(view: TextView, shadow: Boolean) {
        with(view) {
            setTextColor(Color.WHITE)
            paint.isFakeBoldText = true
            alpha = 1f
            if (shadow) {
                setupShadow(view)
            }
        }
    }

    /**
     * This extension and the member above both compile to applyLightStyle(TextView, Boolean) on
     * the JVM, so JvmName renames this one to avoid a signature clash.
     */
    @JvmName("applyLightStyleTo")
    private fun TextView.applyLightStyle(shadow: Boolean) {
        applyLightStyle(this, shadow)
    }

    /** 设置阴影  */
    private fun setupShadow(view: TextView) =
            view.setShadowLayer(2f, 0f, 1f, Color.parseColor("#D9000000"))

    /**
     * 设置今日已打卡状态
     * @param days Int // 连续天数
     */
    private fun setupTodayPunched(days: Int) {
        val root = binding.root
        val tvDesc = binding.tvDesc
        val tvStreak = binding.tvStreak

        tvDesc.setupAutoTextSize()
        binding.ivPunch.setImageResource(R.drawable.ic_punched)
        tvDesc.setupDarkStyle()
        // Default colour for the streak number; the branch for 22:00 or later overrides it with
        // white, so this line must come first.
        tvStreak.setTextColor(Color.argb(181, 3, 1, 42))

        val textList = listOf(
                R.drawable.ill_streak_punched_random_1 to context.getString(R.string.great_plans),
                R.drawable.ill_streak_punched_random_2 to context.getString(R.string.to_be_no_1),
                R.drawable.ill_streak_punched_random_3 to context.getString(R.string.as_easy_as_pie)
        )
        // The minute stands in for a random pick: at 14:37, 37 % 3 = 1 selects the second pair.
        // From 22:00 on, the ill_streak_punched_sleep pair is used instead and both texts switch
        // to the light style.
        val randomIndex = LocalTime.now().minute
        val randomItem: Pair<Int, String> = if (LocalTime.now().hour >= 22) {
            tvStreak.setTextColor(Color.WHITE)
            tvDesc.applyLightStyle(true)
            R.drawable.ill_streak_punched_sleep to context.getString(R.string.finally_sleep_early)
        } else {
            textList[randomIndex.rem(textList.size)]
        }

        binding.groupInterrupted.visibility = View.GONE
        binding.groupStreak.visibility = View.VISIBLE

        // With fewer than 2 days, the restart background and caption replace the chosen pair, but
        // any light styling applied for 22:00 or later stays in effect.
        when {
            days < 2 -> {
                root.setBackgroundResource(R.drawable.ill_streak_restart)
                tvDesc.text = context.getString(R.string.you_are_back)
            }

            else -> {
                randomItem.let { item ->
                    root.setBackgroundResource(item.first)
                    tvDesc.text = item.second
                }
            }
        }

        // The streak count is shown as given in every case, including 0.
        tvStreak.text = days.toString()
    }

    /**
     * 设置未打卡状态
     * @param score Double    // 总评分
     * @param days Int        // 连续天数
     */
    private fun setupUnpunched(score: Double, days: Int) {
        val tvDesc = binding.tvDesc
        val tvStreak = binding.tvStreak
        val root = binding.root

        // Dark style is the default here; some of the later branches below switch one or both
        // texts to light style.
        tvDesc.setupAutoTextSize()
        tvDesc.setupDarkStyle()
        tvStreak.setupDarkStyle()

        binding.ivPunch.setImageResource(R.drawable.ic_unpunched)
        binding.groupInterrupted.visibility = View.GONE
        binding.groupStreak.visibility = View.VISIBLE

        // Fallback background; every branch of the when below sets its own.
        root.setBackgroundResource(R.drawable.ill_streak_interrupted_day8)
        tvStreak.text = days.toString()

        // 当前时间
        val hour = LocalTime.now().hour
        val minute = LocalTime.now().minute

        // Branch order sets precedence: from 22:00 the night pairs win regardless of score;
        // otherwise a score of 0.5 or more wins over the time-of-day captions. Example: at 15:20
        // with score 0.6, minute 20 % 2 = 0 picks the first progress pair; with score 0.3 it falls
        // through to the before-18 caption.
        when {
            hour >= 22 -> {
                val textList = listOf(
                        R.drawable.ill_streak_before_24 to context.getString(R.string.heart_like_ashes),
                        R.drawable.ill_streak_before_24_1 to context.getString(R.string.the_scale_knows),
                        R.drawable.ill_streak_before_24_2 to context.getString(R.string.are_you_trying)
                )
                // Only index 0 uses light text: 22:30 gives 30 % 3 = 0 and light text, while 22:31
                // gives index 1 and dark text.
                val randomIndex = minute % 3
                val item = textList[randomIndex]
                if (randomIndex == 0) {
                    tvDesc.applyLightStyle(true)
                    tvStreak.applyLightStyle(false)
                } else {
                    tvDesc.setupDarkStyle()
                    tvStreak.setupDarkStyle()
                }

                root.setBackgroundResource(item.first)
                tvDesc.text = item.second

                return
            }

            score >= 0.5 -> {
                val textList = listOf(
                        R.drawable.ill_streak_progress_50_random_1 to context.getString(R.string.fight),
                        R.drawable.ill_streak_progress_50_random_2 to context.getString(R.string.upcoming_winning_streak)
                )
                val randomIndex = (LocalTime.now().minute).rem(textList.size)
                val item = textList[randomIndex]

                root.setBackgroundResource(item.first)
                tvDesc.text = item.second

                return
            }

            hour < 10 -> {
                root.setBackgroundResource(R.drawable.ill_streak_before_10)
                tvDesc.text = context.getString(R.string.start_exercising)
                return
            }

            hour < 14 -> {
                root.setBackgroundResource(R.drawable.ill_streak_before_14)
                tvDesc.text = context.getString(R.string.choose_sports)
                return
            }

            hour < 18 -> {
                root.setBackgroundResource(R.drawable.ill_streak_before_18)
                tvDesc.text = context.getString(R.string.not_exercising_yet)
                return
            }

            // Among the daytime branches only this one switches to light text; the earlier hours
            // keep the dark style set above.
            hour < 22 -> {
                root.setBackgroundResource(R.drawable.ill_streak_before_22)
                tvDesc.text = context.getString(R.string.are_you_completely_still)
                tvStreak.applyLightStyle(false)
                tvDesc.applyLightStyle(true)
                return
            }

            else -> {
                root.setBackgroundResource(R.drawable.ill_streak_before_24)
                tvDesc.text = context.getString(R.string.heart_like_ashes)
                tvStreak.applyLightStyle(false)
                tvDesc.applyLightStyle(true)
                return
            }
        }
    }

    fun setData(data: StreakData?) {
        // A null state is handled exactly like null data.
        if (data == null || data.state == null) {
            setupInterrupted(8)
            return
        }

        // Each state goes to one setup method, and score is used only for the unpunched state.
        when (data.state) {
            StreakState.TODAY_PUNCHED -> {
                setupTodayPunched(data.days)
            }

            StreakState.INTERRUPTED -> {
                setupInterrupted(data.days)
            }

            StreakState.UNPUNCHED -> {
                setupUnpunched(data.score, data.days)
            }
        }
    }
}
