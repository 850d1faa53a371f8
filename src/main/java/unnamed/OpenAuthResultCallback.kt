/*
 * Turns the wallet's auth result into a Kotlin Result for the waiting callback.
 */
package unnamed

import android.os.Bundle
import com.alipay.sdk.app.OpenAuthTask

/** Ends the Dart call with the wallet's answer to a contract request: 9000 is success. */
class OpenAuthResultCallback(val callback: (Result<Unit>) -> Unit) : OpenAuthTask.Callback {
    override fun onResult(resultCode: Int, memo: String?, bundle: Bundle?) {
        if (resultCode == OpenAuthTask.OK) {
            callback(Result.success(Unit))
        } else {
            // Any other code becomes a PayException carrying code and memo: code 4000 with a null
            // memo gives the message code:4000,message:null.
            callback(Result.failure(PayException("code:$resultCode,message:$memo")))
        }
    }
}
