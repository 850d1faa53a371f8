/*
 * Reads three required manifest meta-data strings (font domain, key and md5) and builds an https
 * font URL from the domain and key. The URL and md5 go into a font request that backs the emoji
 * font loader, and the resulting config is passed to EmojiCompat.init. The class runs as an
 * AndroidX Startup initializer with no dependencies.
 */
package belvinor.android.utils.emoji

import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import androidx.emoji2.text.EmojiCompat
import androidx.startup.Initializer
import unnamed.EmojiConfigBuilder
import unnamed.EmojiFontLoader
import unnamed.EmojiInitCallback
import unnamed.FontRequestInfo

class BelvinorEmojiCompatInitializer : Initializer<Unit> {
  override fun create(context: Context) {
    val appInfo =
      context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
    val bundle = appInfo.metaData
    // requireNotNull throws IllegalArgumentException if any of the three entries is absent, so
    // startup fails instead of initializing with a partial request.
    val domain = requireNotNull(bundle.getString("belvinor.android.utils.emoji.font.domain"))
    val key = requireNotNull(bundle.getString("belvinor.android.utils.emoji.font.key"))
    val md5 = requireNotNull(bundle.getString("belvinor.android.utils.emoji.font.md5"))
    val emojiUri = Uri.Builder()
      .scheme("https")
      .authority(domain)
      .path(key)
      .build().toString()
    val requestInfo = FontRequestInfo(emojiUri, md5)
    val config = EmojiConfigBuilder(EmojiFontLoader(context, requestInfo))
    val initCallback = EmojiInitCallback()
    // The callback is registered before init, which is the call that hands the config to
    // EmojiCompat.
    config.registerInitCallback(initCallback)
    EmojiCompat.init(config)
  }

  override fun dependencies(): List<Class<out Initializer<*>>> = emptyList()
}
