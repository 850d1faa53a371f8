/*
 * Static helpers grouped on a companion object, plus a set of abstract hooks that subclasses
 * implement. The helpers cover several jobs: starting a notification service at most once per
 * second through the main looper, and copying collections into arrays while tolerating a size
 * change during iteration. Others write nullable parcelables, store into power-of-two ring buffers
 * and shape errors into three-slot lists. The rest split key=value text, collect visible child
 * views, draw inclusive random ints and bind six Pigeon message channels to one shared handler.
 * The only shared mutable state is the throttle timestamp, read and updated by the service
 * starter.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.Parcel
import android.os.Parcelable
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.weltatix.otterlife.service.foreground.OtterNotificationService
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.BasicMessageChannel
import java.util.regex.Pattern
import kotlin.random.Random

abstract class PlatformUtils {

    companion object {
        /**
         * Wall-clock millis of the last accepted start request; starting at 0 lets the first call
         * through.
         */
        @JvmField
        var lastServiceStartTime: Long = 0L

        @JvmField
        val EMPTY_ARRAY: Array<Any?> = arrayOfNulls(0)

        @JvmStatic
        fun fillNulls(array: Array<Any?>, start: Int, end: Int) {
            for (index in start until end) {
                array[index] = null
            }
        }
    
        // Starts the notification service at most once per second.
        @JvmStatic
        fun startNotificationServiceThrottled(context: Context) {
            try {
                val currentTime = System.currentTimeMillis()
                // Strictly greater than 1000 ms: last start at 5000 means a call at 6000 is
                // skipped and one at 6001 passes. The timestamp is set before posting, so a
                // skipped window can't be reclaimed.
                if (currentTime - lastServiceStartTime > 1000L) {
                    lastServiceStartTime = currentTime
                    val serviceIntent = Intent(context, OtterNotificationService::class.java)
                    val mainHandler = Handler(Looper.getMainLooper())
            
                    val runnable = Runnable {
                        context.startService(serviceIntent)
                    }
                    // Only building and posting run inside this try; startService itself runs
                    // later on the main thread, outside this catch.
                    mainHandler.post(runnable)
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    
        @JvmStatic
        fun toArray(c: Collection<*>): Array<Any?> {
            val size = c.size
            if (size == 0) {
                return EMPTY_ARRAY
            }
            var result = c.iterator()
            if (!result.hasNext()) {
                return EMPTY_ARRAY
            }
            var r: Array<Any?> = arrayOfNulls(size)
            var i = 0
            // With size 3 and three elements, index reaches 3 at the last store and hasNext is
            // false, so r returns as is; with two elements, index 2 < 3 and hasNext is false, so
            // copyOf(2) trims.
            while (true) {
                val index = i + 1
                r[i] = result.next()
                if (index >= r.size) {
                    if (!result.hasNext()) {
                        return r
                    }
                    // The collection grew while iterating: enlarge by half
                    var capacity = (index * 3 + 1) ushr 1
                    // Growth is about 1.5x, e.g. index 4 gives (13 ushr 1) = 6. If that wraps or
                    // fails to exceed index, capacity clamps to 2147483645, and at that cap an
                    // OutOfMemoryError is thrown.
                    if (capacity <= index) {
                        if (index >= 2147483645) {
                            throw OutOfMemoryError()
                        }
                        capacity = 2147483645
                    }
                    r = r.copyOf(capacity)
                } else if (!result.hasNext()) {
                    return r.copyOf(index)
                }
                i = index
            }
        }
    
        @JvmStatic
        fun toTypedArray(c: Collection<*>, arr: Array<Any?>): Array<Any?> {
            val size = c.size
            if (size == 0) {
                // An empty collection writes null into slot 0 of a non-empty arr to mark where
                // contents end.
                if (arr.size > 0) {
                    arr[0] = null
                }
                return arr
            }
            var result = c.iterator()
            if (!result.hasNext()) {
                if (arr.size > 0) {
                    arr[0] = null
                }
                return arr
            }
            @Suppress("UNCHECKED_CAST")
            var r: Array<Any?> = if (size <= arr.size) {
                arr
            } else {
                java.lang.reflect.Array.newInstance(arr.javaClass.componentType, size) as Array<Any?>
            }
            var i = 0
            while (true) {
                val index = i + 1
                r[i] = result.next()
                if (index >= r.size) {
                    if (!result.hasNext()) {
                        return r
                    }
                    var capacity = (index * 3 + 1) ushr 1
                    if (capacity <= index) {
                        if (index >= 2147483645) {
                            throw OutOfMemoryError()
                        }
                        capacity = 2147483645
                    }
                    r = r.copyOf(capacity)
                } else if (!result.hasNext()) {
                    // When writing into the caller's array, the slot after the last element
                    // becomes null instead of trimming. For example, arr of length 5 with two
                    // elements gets arr[2] = null, and slots 3 and 4 keep whatever they held.
                    if (r === arr) {
                        arr[index] = null
                        return arr
                    }
                    // A freshly allocated or grown array is trimmed to the number of elements
                    // actually read.
                    return r.copyOf(index)
                }
                i = index
            }
        }
    
        @JvmStatic
        fun writeNullableParcelable(dest: Parcel, value: Parcelable?) {
            if (value != null) {
                dest.writeInt(1)
                value.writeToParcel(dest, 0)
            } else {
                dest.writeInt(0)
            }
        }
    
        // The index is masked, so the buffer size must be a power of two.
        @JvmStatic
        fun setRingElement(ringBuffer: Array<Any?>, index: Long, value: Any?) {
            // The long is truncated to int, then masked: size 8 and index 10 give 10 and 7 = 2.
            ringBuffer[index.toInt() and (ringBuffer.size - 1)] = value
        }
    
        @JvmStatic
        fun describeError(e: Throwable): List<Any?> {
            return if (e is FlutterErrorException) {
                listOf(e.code, e.errorMessage, e.details)
            } else {
                listOf(
                    e.javaClass.getSimpleName(),
                    e.toString(),
                    "Cause: ${e.cause}, Stacktrace: ${Log.getStackTraceString(e)}"
                )
            }
        }
    
        @JvmStatic
        fun parseQuotedValue(str: String): String? {
            // Regex split that drops trailing empty parts
            val result = Pattern.compile("=").split(str)
            // Only the second part is used: charset="utf-8" gives utf-8 with quotes removed, and
            // a=b=c gives b. Text without '=', or key= whose empty tail is dropped, gives null.
            return if (result.size <= 1) null else {
                var sub = result.get(1)
                if (sub.contains("\"")) sub.replace("\"", "") else sub
            }
        }
    
        @JvmStatic
        fun getVisibleChildren(viewGroup: ViewGroup): ArrayList<View> {
            val result = ArrayList<View>()
            val count = viewGroup.childCount
            for (i in 0 until count) {
                val child = viewGroup.getChildAt(i)
                // Visibility 0 is View.VISIBLE, so INVISIBLE and GONE children are skipped; child
                // order is kept.
                if (child.visibility == 0) {
                    result.add(child)
                }
            }
            return result
        }

        @JvmStatic
        fun nextIntInRange(range: IntRange): Int {
            val start = range.first
            if (range.isEmpty()) {
                throw IllegalArgumentException("Cannot get random in empty range: $range")
            }
            val end = range.last
            return if (end < Int.MAX_VALUE) {
                Random.nextInt(start, end + 1)
            } else if (start > Int.MIN_VALUE) {
                Random.nextInt(start - 1, end) + 1
            } else {
                Random.nextInt()
            }
        }
    
        @JvmStatic
        fun registerHealthChannels(flutterEngine: FlutterEngine) {
            val mHandler = NoWearablePlugin()
            val messenger = flutterEngine.getDartExecutor().getBinaryMessenger()
            BasicMessageChannel<Any?>(
                messenger,
                "dev.flutter.pigeon.com.weltatix.otterlife.NoWearableHealthHostApi.checkSleepPermissions",
                NoWearableHealthHostApi.codec()
            ).setMessageHandler(NoWearableMessageHandler(mHandler, 0))
            BasicMessageChannel<Any?>(
                messenger,
                "dev.flutter.pigeon.com.weltatix.otterlife.NoWearableHealthHostApi.requestSleepPermissions",
                NoWearableHealthHostApi.codec()
            ).setMessageHandler(NoWearableMessageHandler(mHandler, 1))
            BasicMessageChannel<Any?>(
                messenger,
                "dev.flutter.pigeon.com.weltatix.otterlife.NoWearableHealthHostApi.querySleep",
                NoWearableHealthHostApi.codec()
            ).setMessageHandler(NoWearableMessageHandler(mHandler, 2))
            BasicMessageChannel<Any?>(
                messenger,
                "dev.flutter.pigeon.com.weltatix.otterlife.NoWearableHealthHostApi.checkStepsPermissions",
                NoWearableHealthHostApi.codec()
            ).setMessageHandler(NoWearableMessageHandler(mHandler, 3))
            BasicMessageChannel<Any?>(
                messenger,
                "dev.flutter.pigeon.com.weltatix.otterlife.NoWearableHealthHostApi.requestStepsPermissions",
                NoWearableHealthHostApi.codec()
            ).setMessageHandler(NoWearableMessageHandler(mHandler, 4))
            BasicMessageChannel<Any?>(
                messenger,
                "dev.flutter.pigeon.com.weltatix.otterlife.NoWearableHealthHostApi.querySteps",
                NoWearableHealthHostApi.codec()
            ).setMessageHandler(NoWearableMessageHandler(mHandler, 5))
            // The same handler instance is also registered as an engine plugin, so it receives the
            // engine's attach and detach callbacks.
            flutterEngine.getPlugins().add(mHandler)
        }
    }

    /**
     * The abstract members below have no shared implementation here; each subclass supplies its
     * own behavior.
     */
    abstract fun getScrollFlags(layout: CoordinatorLayout): Int
    
    abstract fun isViewPastThreshold(anchor: View, offset: Float): Boolean
    
    abstract fun isWithinBounds(y: Float, height: Float): Boolean
    
    abstract fun getFlags(): Int
    
    abstract fun getCount(): Int
    
    abstract fun getBehaviorState(): Int
    
    abstract fun getOffset(): Int
    
    abstract fun getIndex(): Int
    
    abstract fun applyMargins(child: ViewGroup.MarginLayoutParams, parentMargin: Int, margin: Int)
    
    abstract fun indexOfBytes(source: String, target: ByteArray, fromIndex: Int, toIndex: Int): Int
    
    abstract fun getMarginTotal(horizontalMargins: ViewGroup.MarginLayoutParams): Int
    
    abstract fun decodeInt(arr: ByteArray, text: Int, fromIndex: Int): Int
    
    abstract fun isAnchored(parent: View): Boolean
    
    abstract fun measureView(view: View): Int
    
    abstract fun isThresholdReached(anchorOffset: Float): Boolean
    
    abstract fun convertDimension(offsetDp: Int): Float
}
