/*
 * Names the typed parameters a widget click passes, with lowercase aliases that point at the very
 * same keys.
 */
package unnamed

import androidx.glance.action.ActionParameters

/** Widget click parameters; Glance puts them into the launch intent as extras under these names, which MainActivity reads. */
object ActionKeys {
    val URL = ActionParameters.Key<String>("WIDGET_NAVIGATION")
    val TRACK_ID = ActionParameters.Key<String>("WIDGET_SOURCE")
    /**
     * The aliases reuse the key objects, so reading through either name yields the same value.
     */
    val deepLink = URL
    val trackId = TRACK_ID
}
