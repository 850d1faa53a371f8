/*
 * A job may read client only after context is set, otherwise the lateinit read throws
 * UninitializedPropertyAccessException. HealthConnectApi sets it on engine attachment.
 */
package unnamed

import android.content.Context
import androidx.health.connect.client.HealthConnectClient
import healthconnect.standin.HealthConnectService

/**
 * What every Health Connect job runs on: the application context and the Health Connect client.
 */
class HealthConnectHolder {
    lateinit var context: Context

    /** Obtained on each use, so a call made while Health Connect is unavailable fails with the client's error. */
    val client: HealthConnectClient
        get() = HealthConnectService.getOrCreate(context)
}
