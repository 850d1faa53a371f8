/*
 * Builds a single-size Glance widget that shows a pre-rendered sunlight bitmap and launches the
 * main activity when tapped. In provideGlance, the bitmap from renderBitmap is computed once,
 * before provideContent, and passed into SunlightSmallContent. SunlightSmallContent places that
 * bitmap in OffsetBoxRoot with a blank background and the tap action.
 */
package com.weltatix.otterlife.app_widget.sunlight

import android.content.Context
import android.graphics.Bitmap
import androidx.compose.runtime.Composable
import androidx.glance.GlanceComposable
import androidx.glance.GlanceId
import androidx.glance.GlanceModifier
import androidx.glance.LocalContext
import androidx.glance.action.Action
import androidx.glance.action.actionParametersOf
import androidx.glance.appwidget.SizeMode
import androidx.glance.appwidget.provideContent
import com.weltatix.otterlife.app_widget.OtterBaseGlanceAppWidget
import unnamed.ActionKeys
import android.content.ComponentName
import androidx.glance.action.actionStartActivity
import androidx.glance.layout.Box
import androidx.glance.layout.fillMaxSize
import kotlinx.coroutines.coroutineScope

class SunlightSmallWidget : OtterBaseGlanceAppWidget() {
    override val trackId: String
        get() = "sunlight_small"

    override suspend fun provideGlance(context: Context, id: GlanceId) {
        coroutineScope {
            // The bitmap is captured by the content lambda, so a changed image needs a new
            // provideGlance run.
            val bitmap = renderBitmap(context)
            provideContent {
                SunlightSmallContent(bitmap)
            }
        }
    }

    // Opens the sunlight detail page and carries the widget's track id
    @Suppress("SameReturnValue")
    @GlanceComposable
    @Composable
    fun action(): Action {
        // The activity is named by a string, so renaming it breaks the tap without a compile
        // error; the track id literal must match trackId.
        return actionStartActivity(
            ComponentName(LocalContext.current, "com.weltatix.otterlife.MainActivity"),
            actionParametersOf(
                ActionKeys.deepLink to "otter://page.otter/healthDetail?type=sunlight",
                ActionKeys.trackId to "sunlight_small"
            )
        )
    }

    /**
     * Single means one layout, sized to the widget's minimum size.
     */
    override val sizeMode: SizeMode
        get() = SizeMode.Single

    @Suppress("SameReturnValue")
    @Composable
    @GlanceComposable
    fun SunlightSmallContent(bitmap: Bitmap) {
        val packageName = LocalContext.current.packageName
        Box(GlanceModifier.fillMaxSize()) {
            OffsetBoxRoot(
                bitmap,
                ThemeBgDrawable.largeBlank(packageName),
                action()
            )
        }
    }
}
