/*
 * Writes and reads typed values in MMKV's default store, but only while the static enabled flag is
 * set. The store is obtained lazily on the first enabled call, so nothing touches MMKV while the
 * flag is false. In both methods the value's runtime type picks the MMKV method, and the same six
 * types are supported. In get, the first argument serves both as the type selector and as the
 * default value returned when the key is absent.
 */
package unnamed;

import com.tencent.mmkv.MMKV;

import kotlin.Lazy;
import kotlin.LazyKt;

public abstract class MmkvPrefs {
    /**
     * Kotlin's default lazy is synchronized, so threads that reach it together share one instance.
     */
    public static final Lazy<MMKV> mmkv$delegate = LazyKt.lazy(MMKV::defaultMMKV);
    public static boolean enabled;

    /**
     * The value comes first and the key second; null and unsupported value types are silently
     * dropped.
     */
    public static void put(Object obj, String str) {
        if (enabled) {
            MMKV mmkv = (MMKV) mmkv$delegate.getValue();
            if (obj instanceof String) {
                mmkv.putString(str, (String) obj);
            } else if (obj instanceof Boolean) {
                mmkv.putBoolean(str, ((Boolean) obj).booleanValue());
            } else if (obj instanceof Long) {
                mmkv.putLong(str, ((Number) obj).longValue());
            } else if (obj instanceof Integer) {
                mmkv.putInt(str, ((Number) obj).intValue());
            } else if (obj instanceof Float) {
                mmkv.putFloat(str, ((Number) obj).floatValue());
            } else if (obj instanceof byte[]) {
                mmkv.encode(str, (byte[]) obj);
            }
        }
    }

    // Returns the default unchanged while disabled; unsupported types yield Unit
    public static Object get(Object obj, String str) {
        if (!enabled) {
            return obj;
        }
        MMKV mmkv = (MMKV) mmkv$delegate.getValue();
        if (obj instanceof String) {
            // MMKV returns the given default when the key has no stored value, so a first read
            // returns obj unchanged.
            return mmkv.getString(str, (String) obj);
        }
        if (obj instanceof Boolean) {
            return Boolean.valueOf(mmkv.getBoolean(str, ((Boolean) obj).booleanValue()));
        }
        if (obj instanceof Long) {
            return Long.valueOf(mmkv.getLong(str, ((Number) obj).longValue()));
        }
        if (obj instanceof Integer) {
            return Integer.valueOf(mmkv.getInt(str, ((Number) obj).intValue()));
        }
        if (obj instanceof Float) {
            return Float.valueOf(mmkv.getFloat(str, ((Number) obj).floatValue()));
        }
        if (obj instanceof byte[]) {
            return mmkv.decodeBytes(str, (byte[]) obj);
        }
        return kotlin.Unit.INSTANCE;
    }
}
