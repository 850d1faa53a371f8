/*
 * Calls the payment and cache host APIs of MainActivity's engine. call idles the main looper up to
 * 50 times with 20 ms sleeps, returning as soon as any reply arrives, or null if none came within
 * about a second.
 */
package unnamed

import android.os.Looper
import com.weltatix.otterlife.MainActivity
import io.belvinor.android.pay.ali.AliPayInfo
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.MessageCodec
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PayAndCacheChannelTest {
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    private val engine = activity.flutterEngine!!

    private fun call(name: String, codec: MessageCodec<Any?>, args: List<Any?>?): Any? {
        var answer: Any? = null
        BasicMessageChannel(engine.dartExecutor, "dev.flutter.pigeon.com.weltatix.otterlife.$name", codec).send(args) { answer = it }
        repeat(50) {
            shadowOf(Looper.getMainLooper()).idle()
            if (answer != null) return answer
            Thread.sleep(20)
        }
        return answer
    }

    @Test
    fun anAlipayOrderEndsUnpaidWhenTheWalletCancels() {
        // A cancelled wallet payment replies as a Pigeon error list, with IllegalStateException
        // and its message first; the contract signing replies a PayException code.
        val paid = call("AndroidPayHostApi.startAlipay", PayHostApi.codec, listOf(AliPayInfo("order=1"))) as List<*>
        assertEquals(listOf("IllegalStateException", "java.lang.IllegalStateException: 取消支付"), paid.take(2))
        val signed = call("AndroidPayHostApi.openAlipayContract", PayHostApi.codec, listOf("sign")) as List<*>
        assertEquals("PayException", signed[0])
    }

    @Test
    fun imageCacheIsClearedAndTheNativeCacheMeasured() {
        val codec = CacheManagerHostApi.codec
        // Puts 300 bytes in the image disk cache and 700 bytes in the external cache dir.
        val images = File(activity.cacheDir, "image_manager_disk_cache").apply { mkdirs() }
        File(images, "a.img").writeBytes(ByteArray(300))
        File(activity.externalCacheDir, "b.bin").writeBytes(ByteArray(700))

        // The native measure counts the 700 external bytes in its first and last fields but not
        // the image file. Clearing then reports 300 bytes freed with true, and the file is gone.
        assertEquals(listOf(CacheSizeInfo(700, 0, 0, 0, 700)), call("CacheManagerHostApi.getNativeCacheSize", codec, null))
        assertEquals(listOf(CacheClearResult(300, null, true)), call("CacheManagerHostApi.clearImageCache", codec, null))
        assertFalse(File(images, "a.img").exists())
    }
}
