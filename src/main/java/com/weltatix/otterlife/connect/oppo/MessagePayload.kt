/*
 * Holds a file name paired with its text content as one immutable value.
 */
package com.weltatix.otterlife.connect.oppo

import androidx.annotation.Keep

@Keep
data class MessagePayload(val fileName: String, val content: String)
