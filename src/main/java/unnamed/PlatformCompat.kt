/*
 * Gathers static wrappers that either copy platform data into app-side types or forward a single
 * platform call. No method keeps state between calls. Several methods take Any and cast it, so
 * passing the wrong object throws ClassCastException. Back callbacks are registered at priority 0,
 * and a callback must be unregistered from the same dispatcher with the same instance it was
 * registered with.
 */
package unnamed

import android.app.Activity
import android.app.LocaleManager
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.ShortcutInfo
import android.hardware.camera2.CameraCharacteristics
import android.media.EncoderProfiles
import android.os.Bundle
import android.os.LocaleList
import android.os.UserManager
import android.view.accessibility.AccessibilityNodeInfo
import android.window.OnBackInvokedCallback
import android.window.OnBackInvokedDispatcher

/**
 * Wrappers around platform APIs that exist only on newer Android versions.
 */
object PlatformCompat {

    // ---- EncoderProfiles ----
    @JvmStatic
    fun buildCaptureProfiles(p: EncoderProfiles): ta {
        // Entries are added in the platform's order, one per profile, so an empty platform list
        // gives an empty list here.
        val audio = ArrayList<sa>()
        for (a in p.audioProfiles) {
            audio.add(sa(a.codec, a.mediaType, a.bitrate, a.sampleRate, a.channels, a.profile))
        }
        val video = ArrayList<ua>()
        for (v in p.videoProfiles) {
            video.add(ua(v.codec, v.mediaType, v.bitrate, v.frameRate, v.width, v.height, v.profile, v.bitDepth, v.chromaSubsampling, v.hdrFormat))
        }
        // The default duration and recommended file format are passed through unchanged, alongside
        // both lists.
        return ta.e(p.defaultDurationSeconds, p.recommendedFileFormat, audio, video)
    }

    // ---- Activity.onBackInvokedDispatcher ----
    @JvmStatic
    fun getBackDispatcher(activity: Activity): OnBackInvokedDispatcher = activity.onBackInvokedDispatcher

    // ---- PackageManager.PackageInfoFlags + getPackageInfo ----
    @JvmStatic
    @Throws(PackageManager.NameNotFoundException::class)
    fun getPackageInfo(pm: PackageManager, context: Context): PackageInfo =
        pm.getPackageInfo(context.packageName, PackageManager.PackageInfoFlags.of(0))

    // ---- Bundle.getParcelable ----
    @JvmStatic
    fun getParcelable(bundle: Bundle, key: String): f3? {
        // This typed lookup returns null when the key is absent or when its value is not of the
        // requested class.
        return bundle.getParcelable(key, f3::class.java)
    }

    // ---- CameraCharacteristics.REQUEST_RECOMMENDED_TEN_BIT_DYNAMIC_RANGE_PROFILE ----
    @JvmStatic
    fun getDynamicRangeProfile(cc: ah): cx? {
        // A missing characteristic gives null without any lookup. Otherwise the Long value is used
        // as the lookup key.
        val v = cc.a(CameraCharacteristics.REQUEST_RECOMMENDED_TEN_BIT_DYNAMIC_RANGE_PROFILE) as Long?
        return if (v != null) dx.a[v] as cx? else null
    }

    // ---- HealthConnect status: 3 when the service exists outside a profile, else 1 ----
    @JvmStatic
    fun resolveHealthConnectStatus(context: Context): Int {
        // Both conditions must hold for 3. A profile user falls through to 1 even when the service
        // exists, and the named service lookup returns null when the service is absent.
        val um = context.getSystemService(Context.USER_SERVICE) as UserManager
        if (!um.isProfile && context.getSystemService("healthconnect") != null) {
            return 3
        }
        return 1
    }

    // ---- AccessibilityNodeInfo ----
    @JvmStatic
    fun getUniqueId(info: AccessibilityNodeInfo): String? = info.uniqueId

    @JvmStatic
    fun isTextSelectable(info: AccessibilityNodeInfo): Boolean = info.isTextSelectable

    // ---- LocaleManager.applicationLocales ----
    @JvmStatic
    fun getApplicationLocales(localeManager: Any): LocaleList =
        (localeManager as LocaleManager).applicationLocales

    // ---- OnBackInvokedDispatcher registration ----
    @JvmStatic
    fun registerBackCallback(dispatcher: Any, callback: Any) {
        (dispatcher as OnBackInvokedDispatcher).registerOnBackInvokedCallback(0, callback as OnBackInvokedCallback)
    }

    // ---- ShortcutInfo.Builder ----
    @JvmStatic
    fun excludeFromSurfaces(builder: ShortcutInfo.Builder) {
        builder.setExcludedFromSurfaces(0)
    }

    /**
     * The callback must be the same instance passed to registerBackCallback. A different instance
     * removes nothing.
     */
    @JvmStatic
    fun unregisterBackCallback(dispatcher: Any, callback: Any) {
        (dispatcher as OnBackInvokedDispatcher).unregisterOnBackInvokedCallback(callback as OnBackInvokedCallback)
    }
}
