/*
 * Describes one pushed batch of a named data type, carrying its serialized JSON payload and sample
 * count, with messageType defaulting to sync.push.
 */
package com.weltatix.otterlife.connect.oppo.protocol

import androidx.annotation.Keep

@Keep
data class SyncPush(
    val schemaVersion: Int = 1,
    val messageType: String = WatchEnvelope.TYPE_SYNC_PUSH,
    val batchId: String,
    val dataType: String,
    val payloadJson: String,
    val sampleCount: Int = 0,
    val sentAtMills: Long = System.currentTimeMillis()
)
