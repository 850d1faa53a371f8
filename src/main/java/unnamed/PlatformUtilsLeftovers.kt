/*
 * Static helpers with no shared state between them. They cover coroutine plumbing that runs a
 * block while blocking the caller, switches a call's context or starts a block in a scope, and a
 * merge of several flows under a timeout. Others convert sleep-stage records into activity
 * samples, print an array slice, escape bytes, and collect the views that match a path of
 * segments. Only toSleepSessions takes a lock, and decodeString is left to subclasses.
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
import java.util.concurrent.locks.LockSupport
import java.util.regex.Pattern
import kotlin.random.Random

// Members of PlatformUtils that are third-party library internals (kotlinx.coroutines runBlocking/withContext/async,
// protobuf escapeBytes, an analytics SDK's view-path matcher, a collection toString) on obfuscated types, with no caller
// in the build, plus a second copy of SleepSessions.kt's toSleepSessions. Moved here verbatim; not built.
abstract class PlatformUtilsLeftovers {

    companion object {
        @JvmField
        val NO_VALUE: Yx = Yx("NO_VALUE", 4)
    
        /**
         * Runs block on the calling thread and parks that thread until the coroutine completes,
         * then returns its result or rethrows its failure.
         */
        @JvmStatic
        fun runBlocking(block: BH): Any? {
            // The current thread goes into Bc together with the event loop, and the wait loop
            // below parks this same thread, so the caller does nothing else until the block is
            // done.
            val currentThread = Thread.currentThread()
            val key = Gq0.b
            val eventLoop = qA0.a()
            // The event loop is folded into ly.a first; only then is the dispatcher check below
            // made on that merged context.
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
            // block is handed over with Ap.DEFAULT before the wait loop starts; the loop itself
            // only checks H(), parks and handles interrupts.
            blockingCoroutine.Z(Ap.DEFAULT, blockingCoroutine, block)
            val coroutineLoop = blockingCoroutine.e
            coroutineLoop?.Q(false)
    
            try {
                while (true) {
                    // With no loop, the park time is Long.MAX_VALUE, so the thread wakes only when
                    // unparked.
                    val parkNanos = if (coroutineLoop == null) Long.MAX_VALUE else coroutineLoop.R()
                    // H() is checked before each park, so a block that is done by then never parks
                    // the thread, and every wake-up comes back to this check.
                    if (blockingCoroutine.H()) break
                    // parkNanos may return early or for no reason, which the loop tolerates by
                    // checking again instead of treating a wake-up as completion.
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
    
            // The final state comes from CU.a and is passed through FL0.E; anything that is not a
            // pm, null included, is returned as the block's result.
            val unwrapState = FL0.E(CU.a.get(blockingCoroutine))
            // A final state of type pm carries a throwable in a, which is thrown instead of
            // returned.
            if (unwrapState is pm) {
                throw unwrapState.a
            }
            return unwrapState
        }
    
        @JvmStatic
        fun collectWithTimeout(
            tasks: ArrayList<FlowTask>,
            callback: TaskCallback?,
            data: TimeoutHandler?
        ): Ve<Any> {
            // Sources are taken in list order, so the merged flow is built from the tasks in that
            // order; an empty list still builds the whole chain.
            val flows = ArrayList<Any?>()
            for (task in tasks) {
                flows.add(GD0.D(task.source()))
            }
            val merged = GD0.M(flows)
            // The timeout wrapper receives the merged flow as a whole, along with data, 5000L and
            // 1, so it is applied once rather than per task.
            val timed = cj0.l(TimeoutFlowLambda(merged, data, 5000L, 1))
            // The collecting step also gets the original tasks list, and callback may be null.
            return cj0.l(CollectFlowLambda(3, timed, callback, tasks))
        }
    
        /**
         * Locks the companion object, so calls from all threads are serialized.
         */
        @Synchronized
        @JvmStatic
        fun toSleepSessions(rawGaps: List<SleepStageRecord>): ArrayList<MiBandActivitySample> {
            // Presized to rawGaps.size: the output holds exactly one sample per record, in input
            // order, and an empty input gives an empty list.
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
                // intensity and deepSleep are widened to Long; the other fields are copied as they
                // are.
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
                            // Stages map by ordinal, not by name, so the order of the stage enum's
                            // constants decides each result; an ordinal above 3 throws
                            // NoWhenBranchMatchedException and aborts the whole list.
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
            // The old context comes from the caller's continuation; which of the three paths below
            // runs depends on how the combined context compares with it.
            val oldContext = continuation.getContext()
            // If folding context with cm(2, 0) gives false, context is simply added to the old one
            // with plus; otherwise HM0.v merges them, with false where runBlocking passes true.
            val expandedContext = if (!(context.fold(false, cm(2, 0.toByte())) as Boolean)) {
                oldContext.plus(context)
            } else {
                HM0.v(oldContext, context, false)
            }
    
            // JM0.p gets the combined context before any path is chosen, so it runs for all three
            // paths.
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
                // Second path: an sD0 wraps the continuation, and the state from v20.I is in place
                // only while block runs.
                val coroutine = sD0(continuation, expandedContext)
                val scopeContext = coroutine.c
                val state = v20.I(scopeContext, null)
                try {
                    return TN0.w(coroutine, true, coroutine, callback)
                } finally {
                    v20.z(scopeContext, state)
                }
            }
    
            // Third path, taken when the element under key differs: a Uv wraps the continuation,
            // block is started through Ha0.s with yD0.a, and the state loop below decides whether
            // to return now or suspend.
            val dispatched = Uv(continuation, expandedContext)
            try {
                Ha0.s(GD0.w(GD0.i(dispatched, dispatched, callback)), yD0.a)
            } catch (e: Throwable) {
                var cause = e
                // An Sv is unwrapped to its a first, so the continuation and the caller both see
                // that inner throwable; the same cause is rethrown after resuming with the
                // failure.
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
                            // Returning COROUTINE_SUSPENDED tells the calling suspend function
                            // that its value arrives later, through continuation.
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
        fun collectionToString(array: Array<Any?>, start: Int, length: Int, self: v0?): String {
            // Capacity guess of three chars per element plus the brackets. The buffer grows if
            // needed.
            val sb = StringBuilder(3 * length + 2)
            sb.append("[")
            // Example: array [x, y, z] with start 1 and length 2 gives "[y, z]"; length 0 gives
            // "[]".
            var i = 0
            while (i < length) {
                if (i > 0) sb.append(", ")
                // Only the slice of length elements beginning at start is read; an index past the
                // array throws ArrayIndexOutOfBoundsException, and a null element prints as null.
                val element = array[start + i]
                // The identity check stops endless recursion when the collection contains itself.
                if (element === self) sb.append("(this Collection)") else sb.append(element)
                i++
            }
            sb.append("]")
            return sb.toString()
        }
    
        @JvmStatic
        fun startCoroutine(scope: xp, block: BH): Kt {
            // Like runBlocking, it hands block over with Ap.DEFAULT, but the scope's context is
            // combined with ly.a through HM0.C and the coroutine is returned at once, without
            // waiting for block.
            val scopeContext = HM0.C(scope, ly.a)
            val coroutine = Kt(scopeContext, true)
            coroutine.Z(Ap.DEFAULT, coroutine, block)
            return coroutine
        }
    
        // Escapes the bytes like a C string literal; other non-printable bytes become three octal digits.
        @JvmStatic
        fun escapeBytes(data: qe): String {
            // The starting capacity equals the byte count, which is enough when every byte prints
            // as itself; each escape grows the buffer.
            val builder = StringBuilder(data.size())
            var i = 0
            while (i < data.size()) {
                val b = data.b(i)
                // Bytes compare as signed values, so 0x80 to 0xFF are negative, fail the 32..126
                // test below and go to the octal branch.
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
                            // A printable byte becomes the char with the same code.
                            builder.append(b.toInt().toChar())
                        } else {
                            builder.append('\\')
                            // Masking after ushr drops the sign extension, so each digit stays
                            // within 0..7. Byte 0xFF gives "\377" and byte 0 gives "\000".
                            val ushr = (b.toInt() ushr 6 and 3) + 48
                            builder.append(ushr.toChar())
                            val ushr2 = (b.toInt() ushr 3 and 7) + 48
                            builder.append(ushr2.toChar())
                            // Example: byte 14 gives the digits 0, 1 and 6, so it is written as a
                            // backslash followed by 016.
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
            // A null root gives an empty list; otherwise matches are collected depth-first, each
            // view before its descendants, with path recording where each one was found.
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
                    // If the parent is not a ViewGroup, as at the top of a window's hierarchy, the
                    // ".." segment yields nothing.
                    val parent = rootView.getParent()
                    if (parent is ViewGroup) {
                        // Each child's position in the list from getVisibleChildren becomes its
                        // parentIndex, so positions count only the views in that list.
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
    
                // The "." segment matches the current view and returns at once, so neither later
                // segments nor children are examined.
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
    
                // Example: flags 3 runs the id check above and this text check; flags 0 skips all
                // five checks.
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
    
            // Children are searched with startIndex + 1 whenever this view passed its checks,
            // whether or not it was added as a match.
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
             // Example: defaultParam 3 gives context ly.a and start Ap.DEFAULT; defaultParam 0
             // keeps the given context and Ap.UNDISPATCHED.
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
             // block is handed to the deferred with actualStart before the deferred is returned,
             // the same call shape that runBlocking and startCoroutine use.
             deferred.Z(actualStart, deferred, block)
             return deferred
        }
        
    }

    /**
     * Subclasses turn the bytes of arr into a String and may throw gT; how text and fromIndex
     * bound the bytes is for each subclass to decide.
     */
    @Throws(gT::class)
    abstract fun decodeString(arr: ByteArray, text: Int, fromIndex: Int): String
    
}
