package unnamed

/** A scheduled local notification, kept in the "pending_notifications" preference until it is cancelled. */
data class PendingNotification(
    val identifier: String,
    val title: String,
    val body: String?,
    val scheduledTime: Long,
)
