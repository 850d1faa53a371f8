/*
 * Classifies a wearable by its model string and a connection state by its integer code. Every
 * model check goes through blockModel, which applies either an equality test or a prefix test to a
 * list of candidates and treats a null model as no match. The object keeps no state, so its
 * methods can be called in any order.
 */
package com.oplus.ocs.wearengine.common.utils

import androidx.annotation.Keep

import android.util.Log

@Keep
object WESDKDeviceTypeUtil {
    /**
     * Returns true at the first candidate that block accepts for model and stops scanning there.
     * With no candidates the loop never runs and the result is false.
     */
    private fun blockModel(model: String?, block: (String, String) -> Boolean, vararg args: String): Boolean {
        // Only a missing model is logged; a model without a match just returns false
        if (model == null) {
            val blockStr = block.toString()
            val modelStr = args.contentToString()
            Log.e("WES-SDK", "blockModel model:$model,block:$blockStr,arg:$modelStr")
            return false
        }

        var hasModel = false
        for (value in args) {
            if (block(model, value)) {
                hasModel = true
                break
            }
        }

        return hasModel
    }

    private fun modelEquals(model: String?, vararg args: String): Boolean {
        return blockModel(model, { current, expected -> current == expected }, *args)
    }

    private fun modelStartsWith(model: String?, vararg args: String): Boolean {
        return blockModel(model, { current, prefix -> current.startsWith(prefix) }, *args)
    }

    fun isConnectedBalance(connectionState: Int): Boolean {
        return connectionState == 105
    }

    /**
     * Codes 102, 104 and 105 all count as connected. isConnectedMain covers 102 and 105, and
     * isConnectedStub covers 104, so the two split this set between them.
     */
    fun isConnected(connectionState: Int): Boolean {
        return connectionState == 102
                || connectionState == 104
                || connectionState == 105
    }

    fun isConnecteding(connectionState: Int): Boolean {
        return connectionState == 101
    }

    fun isConnectedStub(connectionState: Int): Boolean {
        return connectionState == 104
    }

    fun isConnectedMain(connectionState: Int): Boolean {
        return connectionState == 102
                || 105 == connectionState
    }

    fun isOnePlus(model: String?): Boolean {
        return modelStartsWith(model, "W301", "W501")
    }

    fun isHeisenberg(model: String?): Boolean {
        return modelEquals(model, "OBB211", "OBB213")
    }

    fun isRealMe(model: String?): Boolean {
        return modelEquals(model, "RMW2102")
    }

    fun isBand(model: String?): Boolean {
        return modelStartsWith(model, "OB19")
    }

    fun isSmartWatch(model: String?): Boolean {
        return isWatch1(model) || isWatch2(model) || isWatch3(model)
    }

    fun isWatch1(model: String?): Boolean {
        return modelStartsWith(model, "OW19")
    }

    fun isWatchFree(model: String?): Boolean {
        return modelEquals(model, "OWW206", "OWW208")
    }

    fun isWatch2(model: String?): Boolean {
        // Example: "OWW207" fails the OW20 prefix but passes OWW20 and is not a Free model, so the
        // result is true. "OWW206" passes OWW20 too, but isWatchFree excludes it.
        return modelStartsWith(model, "OW20") || (!isWatchFree(model) && modelStartsWith(model, "OWW20"))
    }

    fun isWatch3(model: String?): Boolean {
        return modelEquals(model, "OWW213", "OWW212", "OWW211")
    }
}
