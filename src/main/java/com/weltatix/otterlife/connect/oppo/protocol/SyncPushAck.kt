/*
 * Acknowledges a pushed batch by its batchId and defaults messageType to sync.push.ack, so it
 * pairs with SyncPush.
 */
package com.weltatix.otterlife.connect.oppo.protocol

import androidx.annotation.Keep

@Keep
data class SyncPushAck(
    val schemaVersion: Int = 1,
    val messageType: String = WatchEnvelope.TYPE_SYNC_PUSH_ACK,
    val batchId: String,
    val sentAtMills: Long = System.currentTimeMillis()
)
