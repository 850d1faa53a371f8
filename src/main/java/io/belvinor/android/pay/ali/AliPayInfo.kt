/*
 * Holds an Alipay order string; @Keep preserves it during code shrinking.
 */
package io.belvinor.android.pay.ali

import androidx.annotation.Keep

@Keep
data class AliPayInfo(
    val orderInfo: String
)
