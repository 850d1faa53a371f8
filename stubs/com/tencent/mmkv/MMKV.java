// Stand-in for Tencent MMKV (com.tencent:mmkv; its native libmmkv.so can't load on the JVM): a key-value store kept in
// SharedPreferences, with only the members this app calls.
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

/**
 * Keeps values in a private SharedPreferences file, committed on every put, where MMKV uses its
 * own memory-mapped store; unlike MMKV, this class implements neither SharedPreferences nor its
 * Editor, and byte arrays are kept as Base64 strings.
 */
public class MMKV {
    private static Context appContext;
    private static MMKV defaultInstance;
    private final SharedPreferences prefs;

    private MMKV(SharedPreferences prefs) { this.prefs = prefs; }

    public static String initialize(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return appContext.getFilesDir().getAbsolutePath() + "/mmkv";
    }

    public static synchronized MMKV defaultMMKV() {
        if (appContext == null) throw new IllegalStateException("You should Call MMKV.initialize() first.");
        if (defaultInstance == null) defaultInstance = new MMKV(appContext.getSharedPreferences("mmkv.default", Context.MODE_PRIVATE));
        return defaultInstance;
    }

    public MMKV putString(String key, String value) { prefs.edit().putString(key, value).commit(); return this; }
    public MMKV putBoolean(String key, boolean value) { prefs.edit().putBoolean(key, value).commit(); return this; }
    public MMKV putLong(String key, long value) { prefs.edit().putLong(key, value).commit(); return this; }
    public MMKV putInt(String key, int value) { prefs.edit().putInt(key, value).commit(); return this; }
    public MMKV putFloat(String key, float value) { prefs.edit().putFloat(key, value).commit(); return this; }

    public boolean encode(String key, byte[] value) {
        return prefs.edit().putString(key, Base64.encodeToString(value, Base64.NO_WRAP)).commit();
    }

    public String getString(String key, String defValue) { return prefs.getString(key, defValue); }
    public boolean getBoolean(String key, boolean defValue) { return prefs.getBoolean(key, defValue); }
    public long getLong(String key, long defValue) { return prefs.getLong(key, defValue); }
    public int getInt(String key, int defValue) { return prefs.getInt(key, defValue); }
    public float getFloat(String key, float defValue) { return prefs.getFloat(key, defValue); }

    public byte[] decodeBytes(String key, byte[] defaultValue) {
        String s = prefs.getString(key, null);
        return s == null ? defaultValue : Base64.decode(s, Base64.NO_WRAP);
    }
}
