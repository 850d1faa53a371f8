/*
 * Reads the unit-settings JSON that a Flutter layer stores under "flutter.unitState" in its shared
 * preferences file, and maps it to UnitSettings with Gson. getUnitSettings falls back to defaults
 * when the stored value is missing, empty or unparsable. One shared instance holds the application
 * context.
 */
package com.weltatix.otterlife.unit_settings

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive

class UnitSettingsManager private constructor(private val context: Context) {
  private val gson = Gson()

  companion object {
    private const val FLUTTER_PREFS_NAME = "FlutterSharedPreferences"
    private const val UNIT_STATE_KEY = "flutter.unitState" // Flutter SharedPreferences的前缀是"flutter."

    @Volatile
    private var instance: UnitSettingsManager? = null

    fun getInstance(context: Context): UnitSettingsManager {
      // Double-checked locking: the volatile field is read without the lock, then read again
      // inside it so only one instance is created.
      return instance ?: synchronized(this) {
        instance ?: UnitSettingsManager(
          context.applicationContext
        ).also { instance = it }
      }
    }
  }

  /**
   * Only adds a missing field; an existing value, even JSON null, is left unchanged. A null
   * default writes JsonNull.
   */
  private fun ensureFieldExists(jsonObject: JsonObject, fieldName: String, defaultValue: String?) {
    if (!jsonObject.has(fieldName)) {
      jsonObject.add(fieldName, defaultValue?.let { JsonPrimitive(it) } ?: JsonNull.INSTANCE)
    }
  }

  private fun getFlutterSharedPreferences(): SharedPreferences {
    return context.getSharedPreferences(FLUTTER_PREFS_NAME, Context.MODE_PRIVATE)
  }

  fun getFlutterUnitSettings(): UnitSettings? {
    return try {
      val json = getFlutterSharedPreferences().getString(UNIT_STATE_KEY, null)
      // A null or "" value returns null before Gson is used; this return exits the whole function,
      // not just the try.
      if (json.isNullOrEmpty()) {
        return null
      } else {
        val jsonElement = JsonParser.parseString(json)
        if (jsonElement !is JsonObject) {
          error("Not a JSON Object: $jsonElement")
        }
        val jsonObject = jsonElement as JsonObject
        // Stored JSON without temperatureUnit gets "celsius", so it still maps to UnitSettings.
        ensureFieldExists(jsonObject, "temperatureUnit", "celsius")
        gson.fromJson(jsonObject, UnitSettings::class.java)
      }
    } catch (e: Exception) {
      e.printStackTrace()
      null
    }
  }

  fun getUnitSettings(): UnitSettings {
    return getFlutterUnitSettings() ?: UnitSettings.defaultSettings()
  }

  /**
   * Checks only that the key exists, so it returns true even for an empty or malformed value that
   * getFlutterUnitSettings rejects.
   */
  fun hasUnitSettings(): Boolean {
    return getFlutterSharedPreferences().contains(UNIT_STATE_KEY)
  }
}
