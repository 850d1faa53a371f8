/*
 * Detects the phone's maker and ROM, and answers the per-maker shortcut-permission checks that
 * widget pinning needs. System properties are read by reflection on android.os.SystemProperties.
 * The reflective calls fall back to null or 2 when they throw.
 */
package unnamed

import android.app.AppOpsManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings

/** The phone's maker, lower-cased, as the shortcut-permission checks match it. */
object DeviceBrand {
    /**
     * Read again on every access, so "Xiaomi" becomes "xiaomi".
     */
    val mark: String get() = Build.MANUFACTURER.lowercase()
}

/** Facts about the phone's maker that decide how widgets can be pinned. */
object DisplayManufacturerProvider {
    /** MIUI (Xiaomi, Redmi, POCO) puts shortcut pinning behind its own permission. */
    val hasMiuiFeature: Lazy<Boolean> = lazy { !getSystemProperty("ro.miui.ui.version.name").isNullOrEmpty() }

    /** No maker is known to refuse pin requests outright. */
    val pinWidgetBlocked: Lazy<Boolean> = lazy { false }

    /** Book-style foldables are recognised by the maker's own check (FoldDeviceDetector). */
    val foldableByManufacturer: Lazy<Boolean> = lazy { false }

    /**
     * Reflection is used because SystemProperties is not in the public SDK; any failure, such as a
     * missing class or method, yields null.
     */
    fun getSystemProperty(name: String): String? = try {
        Class.forName("android.os.SystemProperties").getMethod("get", String::class.java).invoke(null, name) as String?
    } catch (e: Exception) {
        null
    }
}

/** HyperOS is Xiaomi's successor of MIUI. */
object RomChecker {
    /**
     * Uses the same null-or-empty test as the MIUI check, on a different property.
     */
    fun isHyperOs(): Boolean = !DisplayManufacturerProvider.getSystemProperty("ro.mi.os.version.name").isNullOrEmpty()
}

/** The settings screens where the user grants the shortcut permission. */
object OemIntents {
    val manufacturer: String get() = DeviceBrand.mark

    /** MIUI's per-app permission editor. */
    fun miuiPermissionIntent(context: Context): Intent = Intent("miui.intent.action.APP_PERM_EDITOR").apply {
        // Names the activity explicitly, so starting it throws ActivityNotFoundException on phones
        // without that app.
        setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity")
        putExtra("extra_pkgname", context.packageName)
    }

    /** The system's details screen of this app. */
    fun defaultPermissionIntent(context: Context): Intent =
        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
}

/** Makers' own shortcut-permission checks: 0 granted, -1 denied, 2 unknown. */
object ChannelNames {
    /** MIUI keeps "install shortcut" as app op 10017. */
    fun checkXiaomiShortcutPermission(context: Context): Int = try {
        val ops = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        // Any mode other than MODE_ALLOWED, such as MODE_IGNORED, gives -1.
        val mode = AppOpsManager::class.java.getMethod("checkOpNoThrow", Int::class.java, Int::class.java, String::class.java)
            .invoke(ops, 10017, context.applicationInfo.uid, context.packageName) as Int
        if (mode == AppOpsManager.MODE_ALLOWED) 0 else -1
    } catch (e: Exception) {
        2
    }

    /** ColorOS lists the packages allowed to add shortcuts in a secure setting. */
    fun checkOppoShortcutPermission(context: Context): Int = try {
        // A setting that contains the package name followed by ", 1" gives 0, a setting without
        // that text gives -1, and no setting at all gives 2.
        val allowed = Settings.Secure.getString(context.contentResolver, "launcher_shortcut_permission_settings")
        when {
            allowed == null -> 2
            allowed.contains("${context.packageName}, 1") -> 0
            else -> -1
        }
    } catch (e: Exception) {
        2
    }

    /** Funtouch OS keeps its answer in the launcher's provider, which other apps can't read. */
    fun checkVivoShortcutPermission(context: Context): Int = 2
}
