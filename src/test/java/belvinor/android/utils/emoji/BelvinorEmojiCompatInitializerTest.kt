package belvinor.android.utils.emoji

import android.os.Bundle
import androidx.emoji2.text.EmojiCompat
import androidx.emoji2.text.flatbuffer.FlatBufferBuilder
import androidx.emoji2.text.flatbuffer.MetadataItem
import androidx.emoji2.text.flatbuffer.MetadataList
import androidx.startup.AppInitializer
import androidx.startup.InitializationProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import java.io.File
import java.nio.ByteBuffer
import java.security.MessageDigest

@RunWith(RobolectricTestRunner::class)
class BelvinorEmojiCompatInitializerTest {
    private val context = RuntimeEnvironment.getApplication()
    private val appInfo = shadowOf(context.packageManager).getInternalMutablePackageInfo(context.packageName).applicationInfo!!

    // The font setting (application meta-data) in place of the manifest's.
    private fun fontSetting(md5: String?) {
        appInfo.metaData = Bundle().apply {
            putString("belvinor.android.utils.emoji.font.domain", "localhost")
            putString("belvinor.android.utils.emoji.font.key", "/fonts/emoji_compat.ttf")
            if (md5 != null) putString("belvinor.android.utils.emoji.font.md5", md5)
        }
    }

    private val savedMetaData = appInfo.metaData

    @After
    fun restoreSetting() {
        appInfo.metaData = savedMetaData
    }

    @Before
    @After
    fun freshStart() {
        ReflectionHelpers.setStaticField(AppInitializer::class.java, "sInstance", null)
        ReflectionHelpers.setStaticField(EmojiCompat::class.java, "sInstance", null)
    }

    // androidx.startup runs the initializer.
    private fun startApp() = AppInitializer.getInstance(context).initializeComponent(BelvinorEmojiCompatInitializer::class.java)

    @Test
    fun theStartupProviderSetsUpEmojiCompatWithTheManifestsFont() {
        // As at the app's start: androidx.startup reads its initializers from the manifest.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "${context.packageName}.androidx-startup")
        val emoji = EmojiCompat.get()
        repeat(250) { if (emoji.loadState == EmojiCompat.LOAD_STATE_LOADING) Thread.sleep(20) }
        // The manifest's font is fetched from https://localhost/..., which nothing serves here.
        assertEquals(EmojiCompat.LOAD_STATE_FAILED, emoji.loadState)
    }

    @Test
    fun startingWithoutTheFontMd5FailsWithIllegalArgument() {
        fontSetting(null)
        val failure = assertThrows(RuntimeException::class.java) { startApp() }
        assertTrue(generateSequence<Throwable>(failure) { it.cause }.any { it is IllegalArgumentException })
    }

    @Test
    fun aKeptFontWithTheManifestsMd5LoadsWithoutDownloading() {
        val font = emojiFont(0x1F600)
        val md5 = MessageDigest.getInstance("MD5").digest(font).joinToString("") { "%02x".format(it) }
        fontSetting(md5)
        File(context.filesDir, "emoji").apply { mkdirs() }.resolve("$md5.ttf").writeBytes(font)

        startApp()
        val emoji = EmojiCompat.get()
        repeat(100) { if (emoji.loadState == EmojiCompat.LOAD_STATE_LOADING) Thread.sleep(20) }
        assertEquals(EmojiCompat.LOAD_STATE_SUCCEEDED, emoji.loadState)
        assertTrue(emoji.hasEmojiGlyph(String(Character.toChars(0x1F600))))
    }

    /** A font file holding only the 'meta' table whose 'Emji' entry lists [codepoint]. */
    private fun emojiFont(codepoint: Int): ByteArray {
        val fb = FlatBufferBuilder(64)
        val item = MetadataItem.createMetadataItem(fb, 0, true, 0, 0, 10, 10, MetadataItem.createCodepointsVector(fb, intArrayOf(codepoint)))
        fb.finish(MetadataList.createMetadataList(fb, 1, MetadataList.createListVector(fb, intArrayOf(item)), 0))
        val list = fb.sizedByteArray()
        return ByteBuffer.allocate(56 + list.size)
            .putInt(0x00010000).putShort(1).putShort(0).putShort(0).putShort(0) // sfnt header, one table
            .putInt(0x6d657461).putInt(0).putInt(28).putInt(28 + list.size) // 'meta' at 28
            .putInt(0x00010000).putInt(0).putInt(0).putInt(1) // meta header, one map
            .putInt(0x456d6a69).putInt(28).putInt(list.size) // 'Emji' data
            .put(list).array()
    }
}
