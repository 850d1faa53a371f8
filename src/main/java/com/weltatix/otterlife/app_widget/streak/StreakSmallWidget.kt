/*
 * Renders the small streak widget by building an ordinary Android view off-screen, drawing it into
 * a bitmap and giving that bitmap to Glance as one clickable image. provideGlance first awaits the
 * app's initialization task, then reads the current streak value once, so the image shows that
 * snapshot until Glance asks for content again. A tap anywhere on the image opens the main
 * activity with a workout-calendar URL and this widget's track ID.
 */
package com.weltatix.otterlife.app_widget.streak

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import androidx.compose.runtime.Composable
import androidx.core.view.drawToBitmap
import androidx.glance.GlanceId
import androidx.glance.GlanceModifier
import androidx.glance.Image
import androidx.glance.ImageProvider
import androidx.glance.LocalContext
import androidx.glance.action.Action
import androidx.glance.action.actionParametersOf
import androidx.glance.action.clickable
import androidx.glance.action.actionStartActivity
import android.content.ComponentName
import androidx.glance.appwidget.SizeMode
import androidx.glance.appwidget.provideContent
import androidx.glance.layout.Column
import androidx.glance.layout.fillMaxSize
import com.weltatix.otterlife.app_widget.OtterBaseGlanceAppWidget
import com.weltatix.otterlife.app_widget.streak.view.StreakSmallWidgetView
import kotlinx.coroutines.coroutineScope
import unnamed.ActionKeys
import unnamed.InitializerHolder
import unnamed.initializeSuspendTask

class StreakSmallWidget : OtterBaseGlanceAppWidget() {
    /**
     * Single means Glance builds one layout for every widget size; the bitmap is stretched by
     * fillMaxSize rather than redrawn per size.
     */
    override val sizeMode: SizeMode
        get() = SizeMode.Single

    @JvmField
    val TAG = "StreakSmallWidget"

    override val trackId: String
        get() = "streakDays_small"

    /**
     * Reads LocalContext.current, so it must be called during composition, as
     * StreakSmallWidgetContent does when building the Image modifier.
     */
    @Composable
    fun action(): Action {
        return actionStartActivity(
                ComponentName(LocalContext.current, "com.weltatix.otterlife.MainActivity"),
                actionParametersOf(
                        ActionKeys.URL to "otter://page.otter/workoutCalendar?",
                        ActionKeys.TRACK_ID to trackId
                )
        )
    }

    // 将小组件视图绘制为位图后交给 Glance 显示
    override suspend fun provideGlance(context: Context, id: GlanceId) {
        coroutineScope {
            // Awaited before InitializerHolder.streakState is read on the next lines.
            context.initializeSuspendTask()
            val view = StreakSmallWidgetView(context)
            // With no loaded data the view shows the interrupted state for 8 days, which falls
            // in the 7–9 day branch.
            view.setData(InitializerHolder.streakState.value)
            // UNSPECIFIED with size 0 lets the view take the size its layout asks for; measure and
            // layout must both run first because drawToBitmap needs a laid-out view with a
            // non-zero size.
            val measureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            view.measure(measureSpec, measureSpec)
            view.layout(0, 0, view.measuredWidth, view.measuredHeight)
            val bitmap = view.drawToBitmap()
            provideContent {
                StreakSmallWidgetContent(bitmap)
            }
        }
    }

    @Composable
    fun StreakSmallWidgetContent(bitmap: Bitmap) {
        val packageName = LocalContext.current.packageName
        Column(modifier = GlanceModifier.fillMaxSize()) {
            Image(
                    provider = ImageProvider(bitmap),
                    contentDescription = null,
                    modifier = GlanceModifier.fillMaxSize().clickable(action())
            )
        }
    }
}
