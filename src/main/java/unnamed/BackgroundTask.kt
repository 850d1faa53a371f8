/*
 * Runs one of two background jobs chosen by mode, with its inputs passed as untyped constructor
 * parameters and cast to the needed types inside run. Mode 0 downloads a JSON document, stores one
 * named field of it on a JwksResult, and then signals a Condition so a thread waiting on it can go
 * on. Any other mode builds a Sentry ViewHierarchy from a View, hands it back through an
 * AtomicReference and releases a CountDownLatch.
 */
package unnamed

import android.util.Log
import android.view.View
import io.sentry.ILogger
import io.sentry.SentryLevel
import io.sentry.android.core.ViewHierarchyEventProcessor
import io.sentry.internal.viewhierarchy.ViewHierarchyExporter
import io.sentry.protocol.ViewHierarchy
import io.sentry.protocol.ViewHierarchyNode
import org.json.JSONObject
import java.io.BufferedReader
import java.io.InputStreamReader
import java.io.Serializable
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicReference
import java.util.concurrent.locks.Condition
import java.util.concurrent.locks.ReentrantLock

class BackgroundTask(
    val param0: Serializable,
    val param1: Any,
    val param2: Any,
    val param3: Any,
    val param4: Any,
    val mode: Int,
) : Runnable {
    override fun run() {
        when (mode) {
            0 -> {
                val connection = param0 as URL
                val entry = param1 as JwksResult
                val keyName = param2 as String
                val lock = param3 as ReentrantLock
                val condition = param4 as Condition
                val httpConnection = connection.openConnection() as HttpURLConnection
                try {
                    val stream = httpConnection.inputStream
                    val charset = Charsets.UTF_8
                    val reader = InputStreamReader(stream, charset)
                    // Reads the whole response body as UTF-8 text through an 8192-character buffer
                    // before any JSON parsing.
                    val body = BufferedReader(reader, 8192).readText()
                    httpConnection.inputStream.close()
                    val jsonObject = JSONObject(body)
                    entry.publicKey = jsonObject.optString(keyName)
                } catch (e: Exception) {
                    Log.d(ImageUtils::class.java.name, e.message ?: "Error getting public key")
                } finally {
                    httpConnection.disconnect()
                    // Signalling in finally wakes the waiting thread whether the key was stored or
                    // the request failed. The lock must be held around signal, since a
                    // ReentrantLock Condition rejects signal from a thread that does not own it.
                    lock.lock()
                    try {
                        condition.signal()
                    } finally {
                        lock.unlock()
                    }
                }
            }
            else -> {
                val resultRef = param0 as AtomicReference<Any?>
                val view = param1 as View
                val window = param2 as List<ViewHierarchyExporter>
                val latch = param3 as CountDownLatch
                val logger = param4 as ILogger
                runCatching {
                    val children = ArrayList<ViewHierarchyNode>(1)
                    val hierarchy = ViewHierarchy("android_view_system", children)
                    val root = ViewHierarchyEventProcessor.viewToNode(view)
                    children.add(root)
                    ViewHierarchyEventProcessor.addChildren(view, root, window)
                    resultRef.set(hierarchy)
                    // The count-down comes after set, so a thread released by the latch already
                    // finds the hierarchy in resultRef.
                    latch.countDown()
                }.onFailure { error ->
                    logger.log(SentryLevel.ERROR, "Failed to process view hierarchy.", error)
                }
            }
        }
    }
}
