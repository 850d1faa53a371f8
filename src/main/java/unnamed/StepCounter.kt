/*
 * Converts the cumulative step sensor into a per-day count. Each event compares the reading with a
 * baseline stored for the current local date. The baseline is reset on a new day or after a
 * reboot. The difference goes to WidgetRefresher2, which then refreshes.
 */
package unnamed

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import java.time.LocalDate

/**
 * Turns the step-counter sensor (steps since boot) into today's steps: the first reading of a day
 * is that day's baseline, kept in preferences. Each reading refreshes the ongoing notification.
 */
class StepCounter(val context: Context) {
    lateinit var sensorManager: SensorManager
    var isRegistered = false

    val listener = object : SensorEventListener {
        override fun onSensorChanged(event: SensorEvent) {
            val total = event.values[0].toLong()
            val prefs = context.getSharedPreferences("OtterStepCounter", Context.MODE_PRIVATE)
            val today = LocalDate.now().toString()
            // A reading below the baseline means the device rebooted and the counter restarted at 0.
            val baseline = prefs.getLong("baseline", -1L).takeIf { prefs.getString("day", null) == today && it in 0..total }
                ?: total.also { prefs.edit().putString("day", today).putLong("baseline", it).apply() }
            // The count is set before refresh, so the refresh picks up the new value.
            WidgetRefresher2.steps = total - baseline
            WidgetRefresher2.refresh(context)
        }

        override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}
    }
}
