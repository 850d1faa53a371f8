package unnamed

import android.content.Context

/** One queued file for the watch: its content and the file name it is sent under. */
class ExecuteRequest(
    @JvmField val context: Context?,
    @JvmField val data: String?,
    @JvmField val fileName: String,
)
