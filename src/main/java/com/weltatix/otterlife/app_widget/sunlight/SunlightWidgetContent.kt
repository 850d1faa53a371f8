/*
 * Draws the sunlight widget's picture and frames it. renderBitmap loads the saved sunlight data
 * and returns the cached bitmap, drawing a new one only when nothing is cached. OffsetBoxRoot then
 * lays that bitmap over a background image inside one full-size clickable box.
 */
package com.weltatix.otterlife.app_widget.sunlight

import android.content.Context
import android.graphics.Bitmap
import androidx.compose.runtime.Composable
import androidx.glance.GlanceModifier
import androidx.glance.Image
import androidx.glance.ImageProvider
import androidx.glance.action.Action
import androidx.glance.action.clickable
import androidx.glance.background
import androidx.glance.layout.Box
import androidx.glance.layout.fillMaxSize
import com.weltatix.otterlife.R
import unnamed.SunlightDataManager

/** Loads the saved sunlight data and renders the widget bitmap from it. */
suspend fun renderBitmap(context: Context): Bitmap {
    SunlightDataManager.loadData(context)
    // The bitmap cached in bitmapFlow is used first, so generateBitmap runs only when loadData
    // left that value null.
    return SunlightDataManager.bitmapFlow.value ?: SunlightDataManager.generateBitmap(context)
}

/** The widget's background images. */
object ThemeBgDrawable {
    fun largeBlank(packageName: String): ImageProvider = ImageProvider(R.drawable.widget_bg_large_blank)
}

/** The rendered bitmap over a background, the whole box clickable. */
@Composable
fun OffsetBoxRoot(bitmap: Bitmap, background: ImageProvider, action: Action) {
    // The click action sits on the outer box, so a tap anywhere on the image or on the background
    // fires it.
    Box(modifier = GlanceModifier.fillMaxSize().background(background).clickable(action)) {
        Image(provider = ImageProvider(bitmap), contentDescription = null, modifier = GlanceModifier.fillMaxSize())
    }
}
