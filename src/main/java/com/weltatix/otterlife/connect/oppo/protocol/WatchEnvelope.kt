/*
 * Wraps a message of any type: messageType names the kind, the nullable fields stay null unless
 * set, and sentAtMills defaults to the moment of construction.
 */
package com.weltatix.otterlife.connect.oppo.protocol

import androidx.annotation.Keep

@Keep
data class WatchEnvelope(
    val schemaVersion: Int = 1,
    val messageType: String,
    val requestId: String? = null,
    val dataType: String? = null,
    val sentAtMills: Long = System.currentTimeMillis(),
    val payload: String? = null
) {
    companion object {
        /**
         * These two strings are the default messageType values of SyncPush and SyncPushAck.
         */
        const val TYPE_SYNC_PUSH = "sync.push"
        const val TYPE_SYNC_PUSH_ACK = "sync.push.ack"
    }
}
