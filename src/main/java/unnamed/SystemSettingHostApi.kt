/*
 * Supports the system-settings plugin. SystemSettingBinding holds the plugin binding only between
 * attach and detach. LocaleInfo travels as a three-field list under codec tag 128. Two small
 * constants supply fixed replies for the permission query and for kind 14.
 */
package unnamed

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.StandardMessageCodec
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer

/**
 * The SystemSettingPlugin: SwitchDispatcher and DelegatingPluginHandler serve its channels and
 * read the binding it holds while attached.
 */
class SystemSettingBinding : FlutterPlugin {
    /**
     * This is null before attach and after detach, so readers must check it before use.
     */
    var pluginBinding: FlutterPlugin.FlutterPluginBinding? = null

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        pluginBinding = binding
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        pluginBinding = null
    }
}

/** The system locale as Dart reads it; country and script are null when empty. */
data class LocaleInfo(
    val languageCode: String,
    val countryCode: String?,
    val scriptCode: String?,
) {
    fun toList(): List<Any?> = listOf(languageCode, countryCode, scriptCode)

    companion object {
        // Field order must match toList. A null country or script stays null, but a missing or
        // non-String language code throws.
        fun fromList(list: List<Any?>): LocaleInfo = LocaleInfo(list[0] as String, list[1] as String?, list[2] as String?)
    }
}

/** Permission answer of the SystemSettingHostApi permission query (kind 15). */
enum class PermissionState(val value: Int) {
    /**
     * DENIED, with value 0, is the only state declared.
     */
    DENIED(0),
}

/** The value SystemSettingHostApi kind 14 replies. */
object StaticReplyValue {
    /**
     * Fixed at false.
     */
    @JvmField val INSTANCE: Boolean = false
}

object SystemSettingHostApi {
    /** Tag 128 carries a LocaleInfo as its field list. */
    @JvmField
    val codec: StandardMessageCodec =
        object : StandardMessageCodec() {
            override fun readValueOfType(type: Byte, buffer: ByteBuffer): Any? =
                when (type) {
                    (-128).toByte() -> (readValue(buffer) as? List<Any?>)?.let { LocaleInfo.fromList(it) }
                    else -> super.readValueOfType(type, buffer)
                }

            override fun writeValue(stream: ByteArrayOutputStream, value: Any?) {
                when (value) {
                    is LocaleInfo -> {
                        stream.write(128)
                        writeValue(stream, value.toList())
                    }
                    else -> super.writeValue(stream, value)
                }
            }
        }
}
