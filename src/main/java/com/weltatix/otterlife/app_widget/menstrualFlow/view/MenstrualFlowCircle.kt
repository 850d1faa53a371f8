/*
 * Draws a square ring in which each entry of the data's recentRecordDay takes one equal slice,
 * starting at twelve o'clock and going clockwise. setup only stores the data, and onSizeChanged
 * fixes the centre and radius. onDraw paints, in order, the white ring, colored arcs for the
 * predictPeriod, recordedDays and fertileWindow ranges, one dot per day, and a "today" badge when
 * today is in the list. Everything sits on the same radius, so later layers cover earlier ones.
 */
package com.weltatix.otterlife.app_widget.menstrualFlow.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View

import com.weltatix.otterlife.R

import java.time.LocalDate

import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin

import unnamed.MenstrualFlowDisplay
import unnamed.dpToPx

class MenstrualFlowCircle(context: Context, attrs: AttributeSet?) :
    View(context, attrs, 0) {

    /**
     * Set only in onSizeChanged. Until layout happens they stay 0, so the ring is drawn at the
     * origin with radius 0.
     */
    private var centerX = 0f
    private var centerY = 0f
    private var radius = 0f

    private val ringPaint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.STROKE
        color = Color.WHITE
        // Matches the default ringWidth; the ringWidth setter keeps the two in sync.
        strokeWidth = context.dpToPx(22f)// 圆环粗细
    }


    private val dotRadius = context.dpToPx(1.8f)
    // ---- 手动绘制控件尺寸参数（dp转px） ----
    private val todayOuterRadius = context.dpToPx(11f)   // 背景圆半径
    /**
     * One dp larger than todayOuterRadius. The white fill drawn on top leaves a 1dp rim in
     * todayDotPaint's color.
     */
    private val todayRingRadius = context.dpToPx(12f)    // 边框圆半径
    private val todayTextSize = context.dpToPx(8f)       // Today 文字字号

    // Today 标记背景
    private val todayFillPaint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.FILL
        color = Color.WHITE
    }
    // Today标记背景色(边框色)
    private val todayDotPaint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.FILL
        color = Color.BLUE
    }

    private val dotPaint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.FILL
        // Alpha 0x14 makes the default dot faint. This literal fits in Int, so unlike the 0xFF…
        // colors it needs no toInt().
        color = 0x142B1E44
    }

    private val arcPaint = Paint().apply {
        style = Paint.Style.STROKE
        // This stroke is 18dp against the ring's 22dp, on the same radius, so each arc leaves 2dp
        // of white ring on either side. Round caps extend each end by half the stroke width.
        strokeWidth = context.dpToPx(18f)
        isAntiAlias = true
        strokeCap = Paint.Cap.ROUND
    }

    private var dayData: MenstrualFlowDisplay? = null

    /**
     * Number of ring slices. It is 0 without data or with an empty list, which skips the arcs, the
     * dots and the badge.
     */
    private val dotCount: Int
        get() = dayData?.recentRecordDay?.size ?: 0

    /**
     * Only stores the data. Nothing is redrawn until the next draw pass.
     */
    fun setup(data: MenstrualFlowDisplay) {
        dayData = data
    }

    private fun drawDayArc(canvas: Canvas, days: List<LocalDate>, colorArgb: Int) {
        val dotCount = dotCount
        // A dotCount of 0 makes this Double infinite rather than throwing, but then dayIndexes is
        // empty and the angle is never used.
        val angle = 2 * PI / dotCount

        val dayIndexes = dayData?.recentRecordDay
            ?.mapIndexedNotNull { i, day ->
                if (day in days) i else null
            } ?: emptyList()
        // Only the first and last matching slice are used, so the arc also covers any days between
        // them that are not in the list.
        if (dayIndexes.isNotEmpty()) {
            val start = dayIndexes.first()
            val end = dayIndexes.last()
            // Subtracting PI/2 moves slice 0 to the top. For example, with 28 slices and matches
            // at indexes 3..7, the arc starts at 3×12.86°−90° = −51.4° and sweeps 4×12.86° =
            // 51.4°.
            val startAngleRad = start * angle - PI / 2
            val sweep = (end - start) * angle

            val arcStart = Math.toDegrees(startAngleRad).toFloat()
            val arcSweep = Math.toDegrees(sweep).toFloat()

            val r = radius
            val left = centerX - r
            val top = centerY - r
            val right = centerX + r
            val bottom = centerY + r
            val rect = RectF(left, top, right, bottom)

            arcPaint.color = colorArgb
            // With useCenter false only the stroked arc is drawn, not a pie wedge.
            canvas.drawArc(rect, arcStart, arcSweep, false, arcPaint)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Takes the smaller of the two offered sizes so the view is always square.
        val size = min(
            MeasureSpec.getSize(widthMeasureSpec),
            MeasureSpec.getSize(heightMeasureSpec)
        )
        setMeasuredDimension(size, size)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        centerX = w / 2f
        centerY = h / 2f
        // This keeps the ring's outer edge 1dp inside the view. For example, a 200px view at
        // density 2 gives 100 − 44/2 − 2 = 76px.
        radius = min(w, h) / 2f - ringWidth / 2f - context.dpToPx(1f) // 圆弧半径
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // 画成环
        canvas.drawCircle(centerX, centerY, radius, ringPaint)

        // 画经期颜色圆弧
        val dayData = dayData
        val periods = dayData?.predictPeriod ?: mutableListOf()
        val fertilePeriod = dayData?.recordedDays ?: mutableListOf()
        val laborDay = dayData?.fertileWindow ?: mutableListOf()
        // Drawn in this order, so recordedDays covers predictPeriod, and fertileWindow covers both
        // wherever their ranges overlap.
        drawDayArc(canvas, periods, 0xFFFF669D.toInt())
        drawDayArc(canvas, fertilePeriod, 0xFFFFF0F5.toInt())
        drawDayArc(canvas, laborDay, 0xFFDCD9FB.toInt())
        // 画成环上的分割小圆点
        if (dotCount > 0) {
            val dotCount = dotCount
            val angle = 2 * PI / dotCount
            for (i in 0 until dotCount) {
                val rad = i * angle - PI / 2
                val dotR = dotRadius
                val cx = centerX + (radius * cos(rad)).toFloat()
                val cy = centerY + (radius * sin(rad)).toFloat()
                // Checks run top to bottom and the first match wins. Predicted, recorded and
                // fertile-window days get white dots, the potentialOvulation day gets purple, and
                // all others stay faint.
                when {
                    dayData?.predictPeriod?.contains(dayData.recentRecordDay[i]) == true -> {
                        dotPaint.color = Color.WHITE
                        canvas.drawCircle(cx, cy, dotR, dotPaint)
                    }

                    dayData?.recordedDays?.contains(dayData.recentRecordDay[i]) == true -> {
                        dotPaint.color = Color.WHITE
                        canvas.drawCircle(cx, cy, dotR, dotPaint)
                    }

                    dayData?.potentialOvulation == dayData?.recentRecordDay?.get(i) -> {
                        dotPaint.color = 0xFF7267F0.toInt()
                        canvas.drawCircle(cx, cy, dotR, dotPaint)
                    }

                    dayData?.fertileWindow?.contains(dayData.recentRecordDay[i]) == true -> {
                        dotPaint.color = Color.WHITE
                        canvas.drawCircle(cx, cy, dotR, dotPaint)
                    }

                    else -> {
                        // The color is reset here because earlier iterations may have left
                        // dotPaint white or purple.
                        dotPaint.color = 0x142B1E44
                        canvas.drawCircle(cx, cy, dotR, dotPaint)
                    }
                }

            }
        }
        // 标出当前日期
        val dayData1 = dayData
        if (dayData1 != null) {
            val currentDate = LocalDate.now()
            val currentIndex = dayData1?.run {
                recentRecordDay.indexOf(currentDate)
            } ?: -1
            // indexOf gives -1 when today is not in recentRecordDay, so this range check skips the
            // badge.
            if (currentIndex in 0..<dotCount) {
                val angle = 2 * PI / dotCount
                val rad = currentIndex * angle - PI / 2
                val centerX = centerX + (radius * cos(rad)).toFloat()
                val centerY = centerY + (radius * sin(rad)).toFloat()
                val circleR = todayRingRadius

                val style: Int
                val text: Int
                // predictPeriod is tested first, so a day that appears in both lists gets the pink
                // badge.
                when (currentDate) {
                    in dayData1.predictPeriod -> {
                        text = 0xFFFF669D.toInt()
                        style = 0xFFFF669D.toInt()
                    }

                    in dayData1.fertileWindow -> {
                        text = 0xFF7267F0.toInt()
                        style = 0xFF7267F0.toInt()
                    }

                    else -> {
                        text = 0xFF252447.toInt()
                        style = 0x1C000025
                    }
                }
                todayDotPaint.color = style
                // The outer circle in the chosen color is drawn first. The smaller white circle
                // drawn next leaves only its rim visible.
                canvas.drawCircle(centerX, centerY, circleR, todayDotPaint)

                // ① 画 Today 背景圆
                canvas.drawCircle(centerX, centerY, todayOuterRadius, todayFillPaint)

                // ② 画 "Today" 文字（今天就是 TODAY）
                val dateText = context.getString(R.string.today)
                // A new paint is made on every draw, carrying the text color chosen above.
                val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                    color = text
                    textSize = todayTextSize
                    textAlign = Paint.Align.CENTER
                    typeface = Typeface.DEFAULT_BOLD
                }
                val fm = textPaint.fontMetrics
                // Ascent is negative, so this centres the glyphs vertically. For example, ascent
                // −8 and descent 2 put the baseline at centerY + 3.
                val baseline = centerY - (fm.ascent + fm.descent) / 2
                canvas.drawText(dateText, centerX, baseline, textPaint)

            }
        }
    }

    /**
     * 圆环粗细
     */
    var ringWidth: Float = context.dpToPx(22f)
        set(value) {
            // Updates the ring stroke and requests a redraw. The radius is recomputed only in
            // onSizeChanged.
            field = value
            ringPaint.strokeWidth = value
            invalidate()
        }
}
