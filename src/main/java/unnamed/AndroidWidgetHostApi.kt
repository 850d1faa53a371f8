/*
 * Declares Dart's widget host API as an interface whose only member is the codec its channels use,
 * with AndroidWidgetApi as an alias.
 */
package unnamed

import io.flutter.plugin.common.MessageCodec
import io.flutter.plugin.common.StandardMessageCodec

/** Dart's AndroidWidgetHostApi: pinning widgets and the launcher's shortcut permission (ShortcutPermissionPlugin). */
interface AndroidWidgetHostApi {
    companion object {
        /** Widget types travel as their Int code, so the standard codec carries every call. */
        val codec: MessageCodec<Any?> by lazy { StandardMessageCodec() }
    }
}

/**
 * An alias only: both names refer to one interface and share its codec.
 */
typealias AndroidWidgetApi = AndroidWidgetHostApi
