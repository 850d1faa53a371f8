package com.weltatix.otterlife

import android.content.ComponentName
import android.content.Context
import androidx.emoji2.text.EmojiCompat
import androidx.startup.AppInitializer
import androidx.startup.InitializationProvider
import org.robolectric.Robolectric
import org.robolectric.util.ReflectionHelpers

/**
 * Android's part of the start that Robolectric leaves out: at process start Android installs the manifest's content
 * providers. This installs androidx.startup's InitializationProvider under the authority the manifest gives it, as in
 * a fresh process (no startup component has run and EmojiCompat is not set up yet).
 */
fun installStartupProvider(context: Context) {
    ReflectionHelpers.setStaticField(AppInitializer::class.java, "sInstance", null)
    ReflectionHelpers.setStaticField(EmojiCompat::class.java, "sInstance", null)
    val authority = context.packageManager.getProviderInfo(ComponentName(context, InitializationProvider::class.java), 0).authority
    Robolectric.setupContentProvider(InitializationProvider::class.java, authority)
}
