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
import java.util.concurrent.locks.LockSupport
import java.util.regex.Pattern
import kotlin.random.Random

abstract class PlatformUtils {

    companion object {
        /**
         * Epoch millis of the last start. Starting at 0 means the first call always starts the
         * service.
         */
        @JvmField
        var lastServiceStartTime: Long = 0L

        @JvmField
        val EMPTY_ARRAY: Array<Any?> = arrayOfNulls(0)

        @JvmField
        val NO_VALUE: Yx = Yx("NO_VALUE", 4)
    
        @JvmStatic
        fun fillNulls(array: Array<Any?>, start: Int, end: Int) {
            // end is exclusive.
            for (index in start until end) {
                array[index] = null
            }
        }
    
        /**
         * Runs block on the calling thread and parks that thread until the coroutine completes,
         * then returns its result or rethrows its failure.
         */
        @JvmStatic
        fun runBlocking(block: BH): Any? {
            val currentThread = Thread.currentThread()
            val key = Gq0.b
            val eventLoop = qA0.a()
            val foldedContext = HM0.v(ly.a, eventLoop, true)
            val defaultDispatcher = Xv.a
            // The default dispatcher is added only when the folded context is not already it and
            // has no element under key.
            val newContext = if (foldedContext !== defaultDispatcher && foldedContext.get(key) == null) {
                foldedContext.plus(defaultDispatcher)
            } else {
                foldedContext
            }
            val blockingCoroutine = Bc(newContext, currentThread, eventLoop)
            blockingCoroutine.Z(Ap.DEFAULT, blockingCoroutine, block)
            val coroutineLoop = blockingCoroutine.e
            coroutineLoop?.Q(false)
    
            try {
                while (true) {
                    // With no loop, the park time is Long.MAX_VALUE, so the thread wakes only when
                    // unparked.
                    val parkNanos = if (coroutineLoop == null) Long.MAX_VALUE else coroutineLoop.R()
                    if (blockingCoroutine.H()) break
                    LockSupport.parkNanos(blockingCoroutine, parkNanos)
                    // Thread.interrupted clears the flag. The coroutine gets an
                    // InterruptedException, but the loop keeps waiting until H reports completion.
                    if (Thread.interrupted()) {
                        blockingCoroutine.q(InterruptedException())
                    }
                }
            } finally {
                // Runs even if the wait throws, so K(false) always follows the Q(false) above.
                coroutineLoop?.K(false)
            }
    
            val unwrapState = FL0.E(CU.a.get(blockingCoroutine))
            // A final state of type pm carries a throwable in a, which is thrown instead of
            // returned.
            if (unwrapState is pm) {
                throw unwrapState.a
            }
            return unwrapState
        }
    
        // Starts the notification service at most once per second.
        @JvmStatic
        fun startNotificationServiceThrottled(context: Context) {
            try {
                val currentTime = System.currentTimeMillis()
                if (currentTime - lastServiceStartTime > 1000L) {
                    // The time is recorded before the start is posted, so a start that fails still
                    // blocks retries for a second.
                    lastServiceStartTime = currentTime
                    val serviceIntent = Intent(context, OtterNotificationService::class.java)
                    val mainHandler = Handler(Looper.getMainLooper())
            
                    val runnable = Runnable {
                        context.startService(serviceIntent)
                    }
                    // The try only covers scheduling. Errors from startService on the main thread
                    // are not caught here.
                    mainHandler.post(runnable)
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    
        @JvmStatic
        fun collectWithTimeout(
            tasks: ArrayList<FlowTask>,
            callback: TaskCallback?,
            data: TimeoutHandler?
        ): Ve<Any> {
            val flows = ArrayList<Any?>()
            for (task in tasks) {
                flows.add(GD0.D(task.source()))
            }
            val merged = GD0.M(flows)
            val timed = cj0.l(TimeoutFlowLambda(merged, data, 5000L, 1))
            return cj0.l(CollectFlowLambda(3, timed, callback, tasks))
        }
    
        @JvmStatic
        fun toArray(c: Collection<*>): Array<Any?> {
            val size = c.size
            // Empty input shares the zero-length EMPTY_ARRAY, so callers must not expect a fresh
            // instance.
            if (size == 0) {
                return EMPTY_ARRAY
            }
            var result = c.iterator()
            if (!result.hasNext()) {
                return EMPTY_ARRAY
            }
            // size is only a hint. The iterator may yield fewer or more elements, and both cases
            // are handled below.
            var r: Array<Any?> = arrayOfNulls(size)
            var i = 0
            while (true) {
                val index = i + 1
                r[i] = result.next()
                if (index >= r.size) {
                    if (!result.hasNext()) {
                        return r
                    }
                    // The collection grew while iterating: enlarge by half
                    var capacity = (index * 3 + 1) ushr 1
                    if (capacity <= index) {
                        if (index >= 2147483645) {
                            throw OutOfMemoryError()
                        }
                        capacity = 2147483645
                    }
                    r = r.copyOf(capacity)
                } else if (!result.hasNext()) {
                    // Fewer elements than size were seen, so the array is trimmed. Size 5 with 3
                    // elements gives length 3.
                    return r.copyOf(index)
                }
                i = index
            }
        }
    
        @JvmStatic
        fun toTypedArray(c: Collection<*>, arr: Array<Any?>): Array<Any?> {
            val size = c.size
            if (size == 0) {
                // For empty input, a null in slot 0 marks the end for callers that reuse arr.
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
                    // When arr was reused and has room left, a null after the last element marks
                    // where the data ends. index is below r.size here, so the write is in bounds.
                    if (r === arr) {
                        arr[index] = null
                        return arr
                    }
                    return r.copyOf(index)
                }
                i = index
            }
        }
    
        /**
         * Locks the companion object, so calls from all threads are serialized.
         */
        @Synchronized
        @JvmStatic
        fun toSleepSessions(rawGaps: List<SleepStageRecord>): ArrayList<MiBandActivitySample> {
            val result = ArrayList<MiBandActivitySample>(rawGaps.size)
            for (gap in rawGaps) {
                val timestamp = gap.timestamp
                val duration = gap.duration
                val hr = gap.hr
                val kind = gap.kind
                val steps = gap.steps
                val intensity = gap.intensity
                val deepSleep = gap.deepSleep
                val sampleTime = gap.sampleTime
                result.add(
                    MiBandActivitySample(
                        timestamp,
                        duration,
                        hr,
                        kind,
                        steps,
                        intensity.toLong(),
                        deepSleep.toLong(),
                        sampleTime,
                        when (gap.stage.ordinal) {
                            0 -> SleepType.CORE_SLEEP
                            1 -> SleepType.DEEP_SLEEP
                            2 -> SleepType.REM_SLEEP
                            3 -> SleepType.NONE
                            else -> throw NoWhenBranchMatchedException()
                        }
                    )
                )
            }
            return result
        }
    
        @JvmStatic
        fun withContext(
            context: qp,
            callback: BH,
            continuation: Yo
        ): Any? {
            val oldContext = continuation.getContext()
            val expandedContext = if (!(context.fold(false, cm(2, 0.toByte())) as Boolean)) {
                oldContext.plus(context)
            } else {
                HM0.v(oldContext, context, false)
            }
    
            JM0.p(expandedContext)
            // When the context is unchanged, block runs in place with no dispatch.
            if (expandedContext === oldContext) {
                val useCoroutine = Yp0(continuation, expandedContext)
                return TN0.w(useCoroutine, true, useCoroutine, callback)
            }
            
            val key = Gq0.b
            // When the element under key matches, there is no redispatch, but the state from v20.I
            // is restored in finally even if block throws.
            if (expandedContext.get(key) == oldContext.get(key)) {
                val coroutine = sD0(continuation, expandedContext)
                val scopeContext = coroutine.c
                val state = v20.I(scopeContext, null)
                try {
                    return TN0.w(coroutine, true, coroutine, callback)
                } finally {
                    v20.z(scopeContext, state)
                }
            }
    
            val dispatched = Uv(continuation, expandedContext)
            try {
                Ha0.s(GD0.w(GD0.i(dispatched, dispatched, callback)), yD0.a)
            } catch (e: Throwable) {
                var cause = e
                if (cause is Sv) {
                    cause = cause.a
                }
                dispatched.resumeWith(Result.failure(cause))
                throw cause
            }
    
            val updater = Uv.e
            // State 0 is CASed to 1 and the call suspends. State 2 means the block already
            // finished, so the result is returned synchronously. A failed CAS rereads, because
            // another thread may have moved the state meanwhile. Any other state throws.
            loop@ while (true) {
                when (updater.get(dispatched)) {
                    0 -> if (updater.compareAndSet(dispatched, 0, 1)) {
                            return yp.COROUTINE_SUSPENDED
                        } else {
                            continue@loop
                        }
                    2 -> {
                        val unwrapState = FL0.E(CU.a.get(dispatched))
                        if (unwrapState is pm) {
                            throw unwrapState.a
                        }
                        return unwrapState
                    }
        
                    else ->
                        throw IllegalStateException("Already suspended")
                }
            }
        }
    
        @JvmStatic
        fun writeNullableParcelable(dest: Parcel, value: Parcelable?) {
            if (value != null) {
                // Presence flag. The reader must read this int first and read the value only when
                // it is 1.
                dest.writeInt(1)
                value.writeToParcel(dest, 0)
            } else {
                dest.writeInt(0)
            }
        }
    
        // The index is masked, so the buffer size must be a power of two.
        @JvmStatic
        fun setRingElement(ringBuffer: Array<Any?>, index: Long, value: Any?) {
            // The Long is truncated to Int before masking. The mask uses only low bits, so large
            // indexes still wrap correctly: size 8 and index 13 give slot 5.
            ringBuffer[index.toInt() and (ringBuffer.size - 1)] = value
        }
    
        @JvmStatic
        fun collectionToString(array: Array<Any?>, start: Int, length: Int, self: v0?): String {
            // Capacity guess of three chars per element plus the brackets. The buffer grows if
            // needed.
            val sb = StringBuilder(3 * length + 2)
            sb.append("[")
            var i = 0
            while (i < length) {
                if (i > 0) sb.append(", ")
                val element = array[start + i]
                // The identity check stops endless recursion when the collection contains itself.
                if (element === self) sb.append("(this Collection)") else sb.append(element)
                i++
            }
            sb.append("]")
            return sb.toString()
        }
    
        @JvmStatic
        fun describeError(e: Throwable): List<Any?> {
            // Both branches give a three-element list of code, message and details. Other errors
            // use the class simple name as the code.
            return if (e is ErrorWithValues) {
                listOf(e.code, e.description, e.details)
            } else {
                listOf(
                    e.javaClass.getSimpleName(),
                    e.toString(),
                    "Cause: ${e.cause}, Stacktrace: ${Log.getStackTraceString(e)}"
                )
            }
        }
    
        @JvmStatic
        fun startCoroutine(scope: xp, block: BH): Kt {
            val scopeContext = HM0.C(scope, ly.a)
            val coroutine = Kt(scopeContext, true)
            coroutine.Z(Ap.DEFAULT, coroutine, block)
            return coroutine
        }
    
        @JvmStatic
        fun parseQuotedValue(str: String): String? {
            // Regex split that drops trailing empty parts
            val result = Pattern.compile("=").split(str)
            // "key=" splits to one part and gives null. Only the second part is used, so "a=b=c"
            // gives "b". Quotes are removed anywhere in it.
            return if (result.size <= 1) null else {
                var sub = result.get(1)
                if (sub.contains("\"")) sub.replace("\"", "") else sub
            }
        }
    
        // Escapes the bytes like a C string literal; other non-printable bytes become three octal digits.
        @JvmStatic
        fun escapeBytes(data: qe): String {
            val builder = StringBuilder(data.size())
            var i = 0
            while (i < data.size()) {
                val b = data.b(i)
                when (b) {
                    34.toByte() -> builder.append("\\\"")
                    39.toByte() -> builder.append("\\'")
                    92.toByte() -> builder.append("\\\\")
                    7.toByte() -> builder.append("\\a")
                    8.toByte() -> builder.append("\\b")
                    12.toByte() -> builder.append("\\f")
                    10.toByte() -> builder.append("\\n")
                    13.toByte() -> builder.append("\\r")
                    9.toByte() -> builder.append("\\t")
                    11.toByte() -> builder.append("\\v")
                    else -> if (b >= 32 && b <= 126) {
                            builder.append(b.toInt().toChar())
                        } else {
                            builder.append('\\')
                            // Masking after ushr drops the sign extension, so each digit stays
                            // within 0..7. Byte 0xFF gives "\377" and byte 0 gives "\000".
                            val ushr = (b.toInt() ushr 6 and 3) + 48
                            builder.append(ushr.toChar())
                            val ushr2 = (b.toInt() ushr 3 and 7) + 48
                            builder.append(ushr2.toChar())
                            val code = (b.toInt() and 7) + 48
                            builder.append(code.toChar())
                        }
                }
                i++
            }
            return builder.toString()
        }
    
        @JvmStatic
        fun findViewsByPath(rootView: View?, segments: List<vd0>, startIndex: Int, parentIndex: Int, outPath: String): ArrayList<Cl> {
            // Path grows by the index among visible siblings: ".0" with parentIndex 3 gives
            // ".0.3".
            val path = "$outPath.$parentIndex"
            val views = ArrayList<Cl>()
            if (rootView == null) return views
    
            // Past the last segment every reached view matches. The child loop below then adds all
            // of its visible descendants too.
            if (startIndex >= segments.size) {
                views.add(Cl(rootView, path))
            } else {
                val segment = segments[startIndex]
                val type = segment.a
    
                // ".." consumes the segment and continues from the visible children of the parent.
                // The view's own children are not searched.
                if (type == "..") {
                    val parent = rootView.getParent()
                    if (parent is ViewGroup) {
                        val visibleChildren = getVisibleChildren(parent)
                        var index = 0
                        val size = visibleChildren.size
                        while (index < size) {
                            views.addAll(
                                findViewsByPath(
                                    visibleChildren[index],
                                    segments,
                                    startIndex + 1,
                                    index,
                                    path
                                )
                            )
                            index++
                        }
                    }
                    return views
                }
    
                if (type == ".") {
                    views.add(Cl(rootView, path))
                    return views
                }
    
                val targetIdx = segment.b
                val flags = segment.h
                // -1 accepts any position. Otherwise the view must be at that index among visible
                // siblings.
                if (targetIdx != -1 && parentIndex != targetIdx) {
                    return views
                }
    
                // getCanonicalName is null for anonymous and local classes, so such views never
                // match by full name.
                val viewClassName = rootView.javaClass.getCanonicalName()
                if (viewClassName != type) {
                    // Android framework classes may match by simple name only
                    if (!Pattern.compile(".*android\\..*").matcher(type).matches()) {
                        return views
                    }
                    // This local segments shadows the parameter only inside this block. The checks
                    // after the block use the parameter.
                    val segments = segment.a.split(".")
                    if (segments.isEmpty()) {
                        return views
                    }
                    val lastPath = segments.get(segments.size - 1)
                    if (rootView.javaClass.getSimpleName() != lastPath) return views
                }
    
                // Flag bits: 1 id, 2 text, 8 content description, 16 hint, 4 tag. Each text check
                // accepts either the raw or the processed value.
                if (flags and 1 > 0 && segment.c != rootView.getId()) {
                    return views
                }
    
                if (flags and 2 > 0) {
                    val targetText = segment.d
                    val viewText = WG0.i(rootView)
                    val viewTextProcessed = pF0.j(pF0.d0(viewText))
                    if (targetText != viewText && targetText != viewTextProcessed) {
                        return views
                    }
                }
    
                if (flags and 8 > 0) {
                    val targetDesc = segment.f
                    val contentDesc = if (rootView.getContentDescription() != null) rootView.getContentDescription().toString() else ""
                    val descProcessed = pF0.j(pF0.d0(contentDesc))
                    if (targetDesc != contentDesc && targetDesc != descProcessed) {
                        return views
                    }
                }
    
                if (flags and 16 > 0) {
                    val targetHint = segment.g
                    val viewHint = WG0.g(rootView)
                    val hintProcessed = pF0.j(pF0.d0(viewHint))
                    if (targetHint != viewHint && targetHint != hintProcessed) {
                        return views
                    }
                }
    
                if (flags and 4 > 0) {
                    val targetTag = segment.e
                    val viewTag = if (rootView.getTag() != null) rootView.getTag().toString() else ""
                    val tagProcessed = pF0.j(pF0.d0(viewTag))
                    if (targetTag != viewTag && targetTag != tagProcessed) {
                        return views
                    }
                }
    
                // Only the last segment adds a match. Earlier segments only gate the descent, one
                // segment per tree level.
                if (startIndex == segments.size - 1) {
                    views.add(Cl(rootView, path))
                }
            }
    
            if (rootView is ViewGroup) {
                val visibleChildren = getVisibleChildren(rootView)
                var index = 0
                val size = visibleChildren.size
                while (index < size) {
                    views.addAll(findViewsByPath(visibleChildren[index], segments, startIndex + 1, index, path))
                    index++
                }
            }
    
            return views
        }
    
        @JvmStatic
        fun getVisibleChildren(viewGroup: ViewGroup): ArrayList<View> {
            val result = ArrayList<View>()
            val count = viewGroup.childCount
            for (i in 0 until count) {
                val child = viewGroup.getChildAt(i)
                // 0 is View.VISIBLE. INVISIBLE and GONE children are skipped, so sibling indexes
                // count visible children only.
                if (child.visibility == 0) {
                    result.add(child)
                }
            }
            return result
        }

        // Bit 1 of defaultParam selects the empty context, bit 2 the default start.
        @JvmStatic
        fun async(
            scope: xp,
            context: op?,
            block: BH,
            defaultParam: Int
        ): Ov0 {
             var actualContext: qp? = context
             // Defaults to UNDISPATCHED unless bit 2 is set.
             var actualStart = Ap.UNDISPATCHED
             if (defaultParam and 1 != 0) {
                 actualContext = ly.a
             }
             if (defaultParam and 2 != 0) {
                 actualStart = Ap.DEFAULT
             }
             val newCtx = HM0.C(scope, actualContext)
             val deferred: Ov0 = if (actualStart == Ap.LAZY) {
                 lZ(newCtx, block)
             } else {
                 Ov0(newCtx, true)
             }
             deferred.Z(actualStart, deferred, block)
             return deferred
        }
        
        @JvmStatic
        fun nextIntInRange(range: IntRange): Int {
            val start = range.first
            if (range.isEmpty()) {
                throw IllegalArgumentException("Cannot get random in empty range: $range")
            }
            val end = range.last
            // end + 1 would overflow at Int.MAX_VALUE, so the range is shifted down by one
            // instead. 5..Int.MAX_VALUE uses nextInt(4, MAX_VALUE) + 1. The full Int range uses
            // plain nextInt().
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
            // One handler instance serves all six channels. Each channel passes a distinct index
            // from 0 to 5.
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
            // The handler is also added to the plugin registry of the engine.
            flutterEngine.getPlugins().add(mHandler)
        }
    }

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
    
    @Throws(gT::class)
    abstract fun decodeString(arr: ByteArray, text: Int, fromIndex: Int): String
    
    abstract fun isThresholdReached(anchorOffset: Float): Boolean
    
    abstract fun convertDimension(offsetDp: Int): Float
}
