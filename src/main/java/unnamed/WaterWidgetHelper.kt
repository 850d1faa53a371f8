/*
 * Gathers unrelated helpers in one singleton. The first group is row-major float Tensor kernels:
 * matrix product, dense, embedding, 1D convolution, pooling, transpose, concatenation, ReLU and
 * softmax. Most of these first check CrashGuard and report any Throwable instead of letting it
 * escape. The second group is arithmetic on GF(2^163) elements stored as six 32-bit words, least
 * significant first. In it, bitLength, shiftLeft and testBit feed fieldMultiply and fieldInverse,
 * which in turn feed pointDouble and pointMultiply, with (0, 0) standing for the point at
 * infinity. The rest are coroutine flow and timeout helpers, restart-group composables for the
 * large water widget, sleep-percentage rounding and builders for login tokens read from a Bundle.
 */
package unnamed

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.util.Base64
import android.util.Log
import com.weltatix.otterlife.R
import com.weltatix.otterlife.app_widget.sleep.SleepQualityWidgetData
import com.weltatix.otterlife.app_widget.water.DrinkWaterLargeAction
import com.weltatix.otterlife.app_widget.water.WaterDayData
import com.weltatix.otterlife.app_widget.water.WaterLargeWidgetData
import java.io.UnsupportedEncodingException
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale
import kotlin.coroutines.coroutineContext
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.math.roundToInt
import org.json.JSONException
import org.json.JSONObject

object WaterWidgetHelper {
    var calendar: GregorianCalendar? = null
    var isReady: Boolean = false
    var currentTag: String? = null

    // Reduction polynomial of GF(2^163), six 32-bit words, least significant word first.
    val FIELD_POLYNOMIAL = intArrayOf(201, 0, 0, 0, 0, 8)
    /**
     * Like FIELD_POLYNOMIAL, these constants use the six-word, least-significant-word-first layout
     * read by the field and point functions.
     */
    val CURVE_B = intArrayOf(1244792317, 1362065524, 344058640, -1194765366, 174070023, 2)
    val BASE_POINT_X = intArrayOf(-399229386, -728152521, -1600581272, -2036148866, -252993182, 3)
    val BASE_POINT_Y = intArrayOf(2037589233, -1323541492, -1563568827, 1906313551, -719340436, 0)
    val CURVE_ORDER = intArrayOf(-1541190605, 2011630610, 168702, 0, 0, 4)
    /**
     * The parameter key under which waterAmountButton passes its amount to the
     * DrinkWaterLargeAction click callback.
     */
    val waterAmountKey = ExtraKey<Double>("WATER_LARGE_WIDGET_AMOUNT")

    /**
     * Computes x·w + b for x of shape [rows, inner], w of shape [inner, cols] and b of length
     * cols. It returns null when CrashGuard reports crashing or any step throws.
     */
    fun dense(x: Tensor, w: Tensor, b: Tensor): Tensor? {
        if (CrashGuard.isCrashing(WaterWidgetHelper::class.java)) {
            return null
        }
        try {
            val rows = x.shape[0]
            val cols = b.shape[0]
            // When mul returns null, the !! throws here; the catch below reports that exception
            // and returns null, so a failed product never gets a bias added.
            val y = mul(x, w)!!
            val bias = b.data
            val yData = y.data
            for (i in 0 until rows) {
                for (j in 0 until cols) {
                    // The bias is broadcast across rows. With cols = 3, element (1, 2) sits at
                    // index 1·3 + 2 = 5 and receives bias[2].
                    yData[i * cols + j] += bias[j]
                }
            }
            return y
        } catch (e: Throwable) {
            CrashGuard.report(e, WaterWidgetHelper::class.java)
            return null
        }
    }

    /**
     * Builds a [count, 128, embeddingSize] tensor by looking up each token of each text as a row
     * of w, which has shape [vocabulary, embeddingSize].
     */
    fun embedding(texts: Array<String>, w: Tensor): Tensor? {
        if (CrashGuard.isCrashing(WaterWidgetHelper::class.java)) {
            return null
        }
        try {
            val count = texts.size
            val embeddingSize = w.shape[1]
            // Each text always takes exactly 128 token slots. The encoder output must therefore
            // hold at least 128 ids, each below w.shape[0]; otherwise an index error is caught and
            // null is returned.
            val y = Tensor(intArrayOf(count, 128, embeddingSize))
            val yData = y.data
            val wData = w.data
            for (i in 0 until count) {
                val tokens = TextEncoder.shared.encode(texts[i])
                for (j in 0 until 128) {
                    // The source is row tokens[j] of w; the destination offset is i·128·E + j·E.
                    // With E = 4, text 1, token 2 lands at 1·512 + 8 = 520.
                    System.arraycopy(wData, tokens[j] * embeddingSize, yData, embeddingSize * j + embeddingSize * 128 * i, embeddingSize)
                }
            }
            return y
        } catch (e: Throwable) {
            CrashGuard.report(e, WaterWidgetHelper::class.java)
            return null
        }
    }

    /**
     * Returns a capacity of at least minCapacity. It grows by about half of oldCapacity, or jumps
     * to the power of two above minCapacity when that growth is too small.
     */
    fun expandedCapacity(oldCapacity: Int, minCapacity: Int): Int {
        // A negative minimum can only come from an int sum that overflowed, so it is rejected
        // instead of treated as small.
        if (minCapacity < 0) {
            throw IllegalArgumentException("cannot store more than Integer.MAX_VALUE elements")
        }
        if (minCapacity <= oldCapacity) {
            return oldCapacity
        }
        // Growth by one half plus one. For old 10 and min 12, this gives 10 + 5 + 1 = 16, which is
        // returned.
        var newCapacity = oldCapacity + (oldCapacity shr 1) + 1
        if (newCapacity < minCapacity) {
            // For old 4 and min 100, growth gives only 7. highestOneBit(99) = 64, shifted left
            // gives 128, the smallest power of two that is at least 100.
            newCapacity = Integer.highestOneBit(minCapacity - 1) shl 1
        }
        // Growth past Int.MAX_VALUE wraps to a negative number, which is clamped to Int.MAX_VALUE.
        return if (newCapacity < 0) Int.MAX_VALUE else newCapacity
    }

    /**
     * Returns the first value the flow emits. A result holder starts at the NONE sentinel, so
     * "nothing emitted" can be told apart from an emitted null.
     */
    suspend fun first(flow: DataFlow): Any? {
        val none = PayLogger.NONE
        val result = JwksResult()
        result.value = none
        val collector = ValueCollector(result, 0)
        try {
            flow.collect(collector)
        } catch (e: CollectAbort) {
            // Only an abort raised by this call's own collector is swallowed. An abort belonging
            // to another collector, such as an enclosing first call, must keep propagating to its
            // owner.
            if (e.owner !== collector) {
                throw e
            }
            // After an early stop, checks that the calling coroutine is still active, so a
            // cancellation that arrived during collection is not hidden by the swallowed abort.
            AppWidgetHelper.ensureActive(coroutineContext)
        }
        val value = result.value
        // The sentinel is still in place, so the flow completed without emitting and the call
        // fails instead of returning a made-up value.
        if (value === none) {
            throw NoSuchElementException("Expected at least one element")
        }
        return value
    }

    /**
     * Same protocol as first, but FlowOperator applies predicate2 to each value, so only a
     * matching value replaces the sentinel. The parameter named predicate is the flow being
     * collected.
     */
    suspend fun firstMatching(predicate: Predicate, predicate2: MatchCondition): Any? {
        val none = PayLogger.NONE
        val predicate3 = JwksResult()
        predicate3.value = none
        val collector = FlowOperator(2, predicate2, predicate3, false)
        try {
            predicate.collect(collector)
        } catch (e: CollectAbort) {
            if (e.owner !== collector) {
                throw e
            }
            AppWidgetHelper.ensureActive(coroutineContext)
        }
        val value = predicate3.value
        if (value === none) {
            throw NoSuchElementException("Expected at least one element matching the predicate")
        }
        return value
    }

    /**
     * Collects the flow with ValueCollector mode 1 and returns whatever the holder contains
     * afterwards. No sentinel is set here, so an empty flow yields JwksResult's initial value
     * rather than an exception.
     */
    suspend fun lastValue(flow: DataFlow): Any? {
        val jwksResult = JwksResult()
        val collector = ValueCollector(jwksResult, 1)
        try {
            flow.collect(collector)
        } catch (e: CollectAbort) {
            if (e.owner !== collector) {
                throw e
            }
            AppWidgetHelper.ensureActive(coroutineContext)
        }
        return jwksResult.value
    }

    // Replaces the shape with [first dimension, product of the remaining dimensions].
    fun flatten(x: Tensor) {
        // The crash check is read before the try; when crashing, or when the shape has at most one
        // dimension, the tensor is left unchanged.
        val crashing = CrashGuard.isCrashing(WaterWidgetHelper::class.java)
        try {
            if (!crashing) {
                val shape = x.shape
                if (1 < shape.size) {
                    val length = shape.size
                    var width = 1
                    // Multiplies every dimension after the first. For shape [2, 3, 4], width is 12
                    // and the new shape is [2, 12].
                    for (i in 1 until length) {
                        width *= x.shape[i]
                    }
                    x.shape = intArrayOf(x.shape[0], width)
                    val size = TensorShapes.elementCount(x.shape)
                    val newData = FloatArray(size)
                    // The data is copied into a new array sized by the new shape. Only min(old
                    // size, new size) floats are kept, so x.size and x.data stay consistent with
                    // x.shape.
                    System.arraycopy(x.data, 0, newData, 0, Math.min(x.size, size))
                    x.data = newData
                    x.size = size
                    return
                }
            }
            return
        } catch (e: Throwable) {
            CrashGuard.report(e, WaterWidgetHelper::class.java)
            return
        }
    }

    // Addition in GF(2^163).
    fun fieldAdd(result: IntArray, a: IntArray, b: IntArray) {
        // In characteristic 2, adding polynomials is word-wise XOR. Each word is read before it is
        // written, so result may be the same array as a or b.
        for (i in 0 until 6) {
            result[i] = a[i] xor b[i]
        }
    }

    /**
     * Computes the inverse of value modulo FIELD_POLYNOMIAL with the binary extended Euclidean
     * algorithm. Throughout, u ≡ result·value and v ≡ g·value modulo the polynomial, and u shrinks
     * until it equals 1. It expects a nonzero, reduced value.
     */
    fun fieldInverse(result: IntArray, value: IntArray) {
        val u = IntArray(6)
        val v = IntArray(6)
        val g = IntArray(6)
        val shifted = IntArray(6)
        // value is copied into u before result is overwritten, so the caller may pass the same
        // array as result and value.
        copyWords(u, value)
        copyWords(v, FIELD_POLYNOMIAL)
        clearWords(g)
        result[0] = 1
        for (i in 1 until 6) {
            result[i] = 0
        }
        while (true) {
            // The loop ends once u is exactly 1 (word 0 is 1 and the other five are 0); at that
            // point result holds the inverse.
            if (u[0] == 1) {
                var i = 1
                while (i < 6 && u[i] == 0) {
                    i++
                }
                if (i == 6) {
                    return
                }
            }
            // The difference of degrees. For u of bit length 164 and v of bit length 10, v is
            // shifted by 154 so that its top bit lines up with u's top bit.
            var shift = bitLength(u) - bitLength(v)
            // When v has the higher degree, u with result and v with g are swapped in pairs. This
            // keeps deg u ≥ deg v and preserves both congruences.
            if (shift < 0) {
                val swap = IntArray(6)
                copyWords(swap, u)
                copyWords(u, v)
                copyWords(v, swap)
                val swap2 = IntArray(6)
                copyWords(swap2, g)
                copyWords(g, result)
                copyWords(result, swap2)
                shift = -shift
            }
            // Adding v·x^shift cancels u's top bit, so u's degree strictly drops. The same
            // multiple of g is added to result so that u ≡ result·value still holds.
            shiftLeft(shifted, v, shift)
            fieldAdd(u, u, shifted)
            shiftLeft(shifted, g, shift)
            fieldAdd(result, result, shifted)
        }
    }

    /**
     * Shift-and-add product modulo FIELD_POLYNOMIAL. shifted holds a·x^i reduced, and it is XORed
     * into result for every set bit i of b. result may share a's array, because a is copied first,
     * but not b's array, whose bits are read after result is overwritten.
     */
    fun fieldMultiply(result: IntArray, a: IntArray, b: IntArray) {
        val shifted = IntArray(6)
        copyWords(shifted, a)
        // Bit 0 of b decides whether the product starts from a·x^0 or from zero; bits 1 through
        // 162 are handled in the loop.
        if (testBit(b, 0) != 0) {
            copyWords(result, a)
        } else {
            clearWords(result)
        }
        for (i in 1 until 163) {
            // Multiplying by x can only push a reduced value up to bit 163, the top term of the
            // polynomial (word 5 value 8). XORing the polynomial then clears that bit and reduces
            // the value again.
            shiftLeft(shifted, shifted, 1)
            if (testBit(shifted, 163) != 0) {
                fieldAdd(shifted, shifted, FIELD_POLYNOMIAL)
            }
            if (testBit(b, i) != 0) {
                fieldAdd(result, result, shifted)
            }
        }
    }

    // Doubles the point (x, y) in place.
    fun pointDouble(x: IntArray, y: IntArray) {
        // A point with x = 0 doubles to the point at infinity, encoded as (0, 0); x is already
        // zero, so only y is cleared.
        if (isZero(x)) {
            clearWords(y)
            return
        }
        val lambda = IntArray(6)
        // Forms λ = x + y/x in three steps: the inverse of x, multiplied by y, plus x.
        fieldInverse(lambda, x)
        fieldMultiply(lambda, lambda, y)
        fieldAdd(lambda, lambda, x)
        // y now holds x², the first term of the new y coordinate, before x itself is overwritten.
        fieldMultiply(y, x, x)
        fieldMultiply(x, lambda, lambda)
        // Flipping bit 0 turns λ into λ + 1. The new x therefore becomes λ² + λ + 1, and the next
        // steps reuse λ + 1 to build the new y = x² + (λ + 1)·x3.
        lambda[0] = lambda[0] xor 1
        fieldAdd(x, x, lambda)
        fieldMultiply(lambda, lambda, x)
        fieldAdd(y, y, lambda)
    }

    /**
     * The point at infinity is encoded as both coordinates being all-zero words.
     */
    fun isInfinity(x: IntArray, y: IntArray): Boolean {
        return isZero(x) && isZero(y)
    }

    // Multiplies the point (x, y) by the scalar in place, double-and-add from the highest bit.
    fun pointMultiply(x: IntArray, y: IntArray, scalar: IntArray) {
        val resultX = IntArray(6)
        val resultY = IntArray(6)
        // Bits are scanned from the top. For scalar 5 (binary 101), the accumulator goes infinity
        // → P, then 2P (no add), then 4P → 5P.
        val bits = bitLength(scalar)
        clearWords(resultX)
        clearWords(resultY)
        for (i in bits - 1 downTo 0) {
            pointDouble(resultX, resultY)
            // Adding the point at infinity changes nothing, so set bits are skipped when the input
            // point is (0, 0).
            if (testBit(scalar, i) != 0 && !isInfinity(x, y)) {
                if (isInfinity(resultX, resultY)) {
                    copyWords(resultX, x)
                    copyWords(resultY, y)
                } else if (wordsEqual(resultX, x)) {
                    if (wordsEqual(resultY, y)) {
                        pointDouble(resultX, resultY)
                    } else {
                        clearWords(resultX)
                        clearWords(resultY)
                    }
                } else {
                    val dy = IntArray(6)
                    val dx = IntArray(6)
                    val lambda = IntArray(6)
                    val sumX = IntArray(6)
                    fieldAdd(dy, resultY, y)
                    fieldAdd(dx, resultX, x)
                    // Chord slope λ = (y1 + y2)/(x1 + x2).
                    fieldInverse(lambda, dx)
                    fieldMultiply(lambda, lambda, dy)
                    fieldMultiply(sumX, lambda, lambda)
                    fieldAdd(sumX, sumX, lambda)
                    fieldAdd(sumX, sumX, dx)
                    // sumX = λ² + λ + x1 + x2 + 1, the new x coordinate, with the same + 1 term as
                    // in pointDouble.
                    sumX[0] = sumX[0] xor 1
                    // The new y is built as λ·(x1 + x3) + x3 + y1: resultX temporarily holds x1 +
                    // x3, and dy collects the other terms before being added into resultY.
                    fieldAdd(resultX, resultX, sumX)
                    fieldMultiply(dy, resultX, lambda)
                    fieldAdd(dy, dy, sumX)
                    fieldAdd(resultY, resultY, dy)
                    copyWords(resultX, sumX)
                }
            }
        }
        // The accumulated multiple replaces the caller's point, so x and y are both input and
        // output.
        copyWords(x, resultX)
        copyWords(y, resultY)
    }

    // Writes six words little-endian into the buffer from the offset.
    fun intsToBytes(out: ByteArray, words: IntArray, offset: Int) {
        // Writes 24 bytes starting at offset, which needs offset + 24 ≤ out.size. Word 0x01020304
        // becomes bytes 04 03 02 01.
        var pos = offset
        for (i in 0 until 6) {
            val word = words[i]
            out[pos] = (word and 0xff).toByte()
            out[pos + 1] = ((0xff00 and word) shr 8).toByte()
            val last = pos + 3
            out[pos + 2] = ((0xff0000 and word) shr 16).toByte()
            pos += 4
            // Masking keeps only the top byte, and toByte keeps the low 8 bits after the shift, so
            // the sign of the word does not leak into the result.
            out[last] = ((word and 0xffffff.inv()) shr 24).toByte()
        }
    }

    /**
     * Runs the composable with the given composer and 1 as its changed-flags argument.
     */
    fun showContent(composer: UiComposerImpl, composable: SuspendFunction) {
        composable.invoke(composer, 1)
    }

    /**
     * Returns true when the SoC manufacturer is Spreadtrum (API 31 and up), when the lowercased
     * hardware name contains "ums", or when the maker or brand is Itel and the hardware name
     * contains "sp".
     */
    fun isSpreadtrumOrItel(): Boolean {
        // SOC_MANUFACTURER exists only from API 31. The SDK check comes first so that older
        // devices never read it.
        if (Build.VERSION.SDK_INT >= 31 && "Spreadtrum".equals(Build.SOC_MANUFACTURER, ignoreCase = true)) return true
        val str = Build.HARDWARE
        val zU = str.lowercase(Locale.ROOT)
        if (!zU.contains("ums", ignoreCase = false)) {
            val manufacturer = Build.MANUFACTURER
            if (!manufacturer.equals("Itel", ignoreCase = true)) {
                val brand = Build.BRAND
                if (!brand.equals("Itel", ignoreCase = true)) return false
            }
            val zU2 = str.lowercase(Locale.ROOT)
            // This check is reached only for Itel devices whose hardware name lacks "ums".
            if (zU2.contains("sp", ignoreCase = false)) return true
            return false
        }
        return true
    }

    /**
     * Stride-1 max pooling over the length axis of a [count, length, channels] tensor. There is no
     * padding, so the output is shorter than the input.
     */
    fun maxPool1D(x: Tensor, poolSize: Int): Tensor? {
        if (CrashGuard.isCrashing(WaterWidgetHelper::class.java)) {
            return null
        }
        try {
            val shape = x.shape
            val count = shape[0]
            val inputLength = shape[1]
            val channels = shape[2]
            // For input length 5 and pool size 2, there are four windows, covering positions 0–1,
            // 1–2, 2–3 and 3–4.
            val outputLength = inputLength - poolSize + 1
            val y = Tensor(intArrayOf(count, outputLength, channels))
            val xData = x.data
            val yData = y.data
            for (i in 0 until count) {
                for (k in 0 until channels) {
                    for (j in 0 until outputLength) {
                        val offset = j * channels
                        val outIndex = i * outputLength * channels + offset + k
                        val inIndex = i * inputLength * channels + offset + k
                        yData[outIndex] = Float.MIN_VALUE
                        for (m in 0 until poolSize) {
                            // Window element m of output position j is input position j + m, which
                            // is m·channels further along than inIndex in the same channel.
                            yData[outIndex] = Math.max(yData[outIndex], xData[m * channels + inIndex])
                        }
                    }
                }
            }
            return y
        } catch (e: Throwable) {
            CrashGuard.report(e, WaterWidgetHelper::class.java)
            return null
        }
    }

    /**
     * Row-major matrix product: x of shape [rows, inner] times w of shape [inner, cols]. inner is
     * taken from w, so x must have at least inner columns per row.
     */
    fun mul(x: Tensor, w: Tensor): Tensor? {
        if (CrashGuard.isCrashing(WaterWidgetHelper::class.java)) {
            return null
        }
        try {
            val rows = x.shape[0]
            val wShape = w.shape
            val inner = wShape[0]
            val cols = wShape[1]
            val y = Tensor(intArrayOf(rows, cols))
            val xData = x.data
            val wData = w.data
            val yData = y.data
            for (i in 0 until rows) {
                for (j in 0 until cols) {
                    val index = i * cols + j
                    yData[index] = 0.0f
                    // Dot product of row i of x with column j of w. For inner = 2, y[i][j] =
                    // x[i][0]·w[0][j] + x[i][1]·w[1][j].
                    for (k in 0 until inner) {
                        val sum = yData[index]
                        yData[index] = xData[i * inner + k] * wData[k * cols + j] + sum
                    }
                }
            }
            return y
        } catch (e: Throwable) {
            CrashGuard.report(e, WaterWidgetHelper::class.java)
            return null
        }
    }

    /**
     * Clamps negative entries to zero in place over the whole data array, regardless of shape.
     */
    fun relu(x: Tensor) {
        if (!CrashGuard.isCrashing(WaterWidgetHelper::class.java)) {
            try {
                val data = x.data
                val length = data.size
                for (i in 0 until length) {
                    if (data[i] < 0.0f) {
                        data[i] = 0.0f
                    }
                }
            } catch (e: Throwable) {
                CrashGuard.report(e, WaterWidgetHelper::class.java)
                return
            }
        }
    }

    /**
     * Registers the timeout coroutine with the delay support of its continuation's context, so
     * that it is invoked when time runs out. The returned handle is attached as a completion
     * handler that disposes it. The block is then started undispatched inside the coroutine.
     */
    fun runWithTimeoutCore(timeoutCoroutine: TimeoutCoroutine, suspendFunction: SuspendFunction): Any? {
        val invokeOnCancellation = RuntimeSupport.delayFor(timeoutCoroutine.uCont.context)
            .invokeOnTimeout(timeoutCoroutine.time, timeoutCoroutine, timeoutCoroutine.context)
        // Disposing the timer when the coroutine completes means a block that finishes early does
        // not leave a pending timeout behind.
        AppWidgetHelper.invokeOnCompletion(timeoutCoroutine, true, DisposeHandle(invokeOnCancellation, 0))
        return DBUtil.startUndispatched(timeoutCoroutine, false, timeoutCoroutine, suspendFunction)
    }

    /**
     * Row-wise softmax in place on a [rows, cols] tensor.
     */
    fun softmax(x: Tensor) {
        if (!CrashGuard.isCrashing(WaterWidgetHelper::class.java)) {
            try {
                val shape = x.shape
                val rows = shape[0]
                val cols = shape[1]
                val data = x.data
                for (i in 0 until rows) {
                    val start = i * cols
                    val end = start + cols
                    var max = Float.MIN_VALUE
                    for (j in start until end) {
                        val value = data[j]
                        if (value > max) {
                            max = value
                        }
                    }
                    var sum = 0.0f
                    for (j in start until end) {
                        // The row maximum is subtracted before exponentiating, so exp never
                        // overflows and the ratios are unchanged. For the row [1, 2]: exp(−1) =
                        // 0.368 and exp(0) = 1.
                        data[j] = Math.exp((data[j] - max).toDouble()).toFloat()
                        sum += data[j]
                    }
                    for (j in start until end) {
                        // Continuing the example: the sum is 1.368, so the row becomes [0.269,
                        // 0.731] and adds up to 1.
                        data[j] /= sum
                    }
                }
            } catch (e: Throwable) {
                CrashGuard.report(e, WaterWidgetHelper::class.java)
                return
            }
        }
    }

    /**
     * Turns a sleep summary into whole awake/REM/light/deep percentages that add up to exactly
     * 100. Largest-remainder rounding is used. An empty summary, or one without any measured
     * duration, returns the default data.
     */
    fun buildSleepQualityData(summary: SleepSummary): SleepQualityWidgetData {
        val segments = summary.segments
        if (segments.isEmpty()) {
            return SleepQualityWidgetData()
        }
        val sleepTotal = segments.sumOf { segment ->
            val stages = segment.stages
            // A segment whose stage durations sum to zero or less counts its totalDuration
            // instead, so such a segment can still make sleepTotal nonzero.
            var duration: Long = stages.deepDuration + stages.lightDuration + stages.remDuration + stages.otherDuration
            if (duration <= 0L) {
                duration = stages.totalDuration
            }
            duration
        }
        if (sleepTotal == 0L) {
            return SleepQualityWidgetData()
        }
        // The percentage base also includes awake time. It can still be zero when a segment passed
        // only through the totalDuration fallback, and in that case the default data is returned.
        val total = segments.sumOf { it.stages.deepDuration + it.stages.lightDuration + it.stages.remDuration + it.stages.otherDuration + it.stages.awakeDuration }.toDouble()
        if (total <= 0.0) {
            return SleepQualityWidgetData()
        }
        val awakeShare = segments.sumOf { it.stages.awakeDuration } / total
        val remShare = segments.sumOf { it.stages.remDuration } / total
        val lightShare = segments.sumOf { it.stages.lightDuration } / total
        val deepShare = segments.sumOf { it.stages.deepDuration } / total
        val percentages = listOf(awakeShare, remShare, lightShare, deepShare)
        if (percentages.isEmpty()) {
            throw IllegalArgumentException("Input percentages list cannot be empty")
        }
        // Example: shares of 0.125, 0.125, 0.375 and 0.375 round half up to 13, 13, 38 and 38, a
        // total of 102. Every remainder is −0.5.
        val rounded = percentages.map { (it * 100).roundToInt() }.toMutableList()
        val remainders = percentages.mapIndexed { index, value -> value * 100 - rounded[index].toDouble() }.toMutableList()
        // Moves single points by the largest or smallest rounding remainder until the total is 100.
        while (true) {
            // Each pass moves a single point, so the loop takes exactly |difference| steps. In the
            // example, −2 takes two steps and ends at 12, 12, 38, 38.
            val difference = 100 - rounded.sum()
            if (difference == 0) {
                return SleepQualityWidgetData(
                    score = summary.score ?: 0,
                    awakePercent = rounded[0],
                    remPercent = rounded[1],
                    lightPercent = rounded[2],
                    deepPercent = rounded[3]
                )
            }
            if (difference > 0) {
                // When the total is short, the share that was rounded down the most gains a point.
                // Its remainder drops by 1, so the same share is not chosen again right away.
                val largest = remainders.withIndex().maxByOrNull { it.value }
                if (largest != null) {
                    val index = largest.index
                    rounded[index] = rounded[index] + 1
                    remainders[index] = remainders[index] - 1.0
                }
                continue
            }
            // minByOrNull returns the first of equal minima, so in the example indices 0 and 1
            // lose the two points.
            val smallest = remainders.withIndex().minByOrNull { it.value }
            if (smallest != null) {
                val index = smallest.index
                rounded[index] = rounded[index] - 1
                remainders[index] = remainders[index] + 1.0
            }
        }
    }

    /**
     * Swaps rows and columns: x[i][j] moves to y[j][i]. A [2, 3] tensor becomes [3, 2], and x
     * index 1·3 + 2 = 5 lands at y index 2·2 + 1 = 5.
     */
    fun transpose2D(x: Tensor): Tensor? {
        if (CrashGuard.isCrashing(WaterWidgetHelper::class.java)) {
            return null
        }
        try {
            val shape = x.shape
            val rows = shape[0]
            val cols = shape[1]
            val y = Tensor(intArrayOf(cols, rows))
            val xData = x.data
            val yData = y.data
            for (i in 0 until rows) {
                for (j in 0 until cols) {
                    yData[j * rows + i] = xData[i * cols + j]
                }
            }
            return y
        } catch (e: Throwable) {
            CrashGuard.report(e, WaterWidgetHelper::class.java)
            return null
        }
    }

    /**
     * Reverses all three axes, so shape [d0, d1, d2] becomes [d2, d1, d0].
     */
    fun transpose3D(x: Tensor): Tensor? {
        if (CrashGuard.isCrashing(WaterWidgetHelper::class.java)) {
            return null
        }
        try {
            val shape = x.shape
            val dim0 = shape[0]
            val dim1 = shape[1]
            val dim2 = shape[2]
            val y = Tensor(intArrayOf(dim2, dim1, dim0))
            val xData = x.data
            val yData = y.data
            for (i in 0 until dim0) {
                for (j in 0 until dim1) {
                    for (k in 0 until dim2) {
                        // y[k][j][i] = x[i][j][k]: the y index is k·d1·d0 + j·d0 + i, and the x
                        // index is i·d1·d2 + j·d2 + k.
                        yData[j * dim0 + k * dim0 * dim1 + i] = xData[j * dim2 + i * dim1 * dim2 + k]
                    }
                }
            }
            return y
        } catch (e: Throwable) {
            CrashGuard.report(e, WaterWidgetHelper::class.java)
            return null
        }
    }

    /**
     * Looks up the class without running its static initializers. A missing class yields null,
     * while other linkage errors still propagate.
     */
    fun tryLoadClass(fqName: String, loader: ClassLoader?): Class<*>? {
        return try {
            Class.forName(fqName, false, loader)
        } catch (e: ClassNotFoundException) {
            null
        }
    }

    /**
     * Runs block under a time limit. A limit of zero or less fails at once, without starting the
     * block.
     */
    suspend fun withTimeout(timeMillis: Long, block: SuspendFunction): Any? {
        if (timeMillis <= 0L) throw TimeoutException("Timed out immediately", null)
        return suspendCoroutineUninterceptedOrReturn<Any?> { uCont ->
            runWithTimeoutCore(TimeoutCoroutine(timeMillis, uCont), block)
        }
    }

    /**
     * Creates a Pool with true as its flag and resets it with null before handing it out.
     */
    fun createBuffer(): Pool {
        val pool = Pool(true)
        pool.reset(null)
        return pool
    }

    /**
     * Like withTimeout, but returns null on timeout. A non-positive limit returns null without
     * running the block.
     */
    suspend fun withTimeoutOrNull(timeMillis: Long, suspendFunction: SuspendFunction): Any? {
        if (timeMillis <= 0L) return null
        val obj = JwksResult()
        try {
            return suspendCoroutineUninterceptedOrReturn<Any?> { uCont ->
                val timeoutCoroutine = TimeoutCoroutine(timeMillis, uCont)
                // Remembers which timeout coroutine this call created, so that the catch can
                // recognise its own timeout.
                obj.value = timeoutCoroutine
                runWithTimeoutCore(timeoutCoroutine, suspendFunction)
            }
        } catch (e: TimeoutException) {
            // A timeout belonging to a nested timeout call is rethrown; only this call's own
            // timeout becomes null.
            if (e.coroutine !== obj.value) throw e
            return null
        }
    }

    /**
     * Composable tap target that logs a drink of the given amount. It follows the restart-group
     * protocol: record change flags, skip when nothing changed, otherwise emit content, then store
     * a restart lambda.
     */
    fun waterAmountButton(amount: Double, label: String, modifier: WidgetModifier, compact: Boolean, composer: UiComposer, changed: Int) {
        val composerImpl = composer as UiComposerImpl
        composerImpl.startRestartGroup(-701805116)
        // Each parameter gets a 3-bit slot in which 4 means changed and 2 means unchanged: amount
        // uses bits 0–2, label 3–5 (32/16), modifier 6–8 (256/128) and compact 9–11 (2048/1024).
        // The caller's changed flags are ORed in.
        val dirty = (if (composerImpl.changedDouble(amount)) 4 else 2) or changed or
            (if (composerImpl.changedObject(label)) 32 else 16) or
            (if (composerImpl.changedObject(modifier)) 256 else 128) or
            (if (composerImpl.changedBoolean(compact)) 2048 else 1024)
        // The masked value equals 1170 only when bits 1, 4, 7 and 10 are set (every parameter
        // reported unchanged) and bit 0 is clear. Only then, and only if the composer allows
        // skipping, is the body reused.
        if ((dirty and 0x493) == 1170 && composerImpl.isSkipping()) {
            composerImpl.skipToGroupEnd()
        } else {
            val color = FixedColor(Palette.defaultColor)
            val colored = modifier.then(BackgroundElement(color))
            // Compact buttons use the drawable with the smaller corner radius (12 instead of 20).
            val shape = if (compact) R.drawable.rounded_shape_white_12 else R.drawable.rounded_shape_white_20
            val shaped = ModifierSupport.imageBackground(colored, ResourceImage(shape))
            val parameters = DBUtil.parametersOf(ParameterPair(waterAmountKey, amount))
            // A tap runs DrinkWaterLargeAction with the amount stored under waterAmountKey.
            val clickable = ClickSupport.clickable(shaped, RunCallbackAction(DrinkWaterLargeAction::class.java, parameters))
            // The inner content is wrapped in a composableLambda tied to this composer, so it can
            // recompose separately from the button's background and click handling.
            val content = RuntimeSupport.composableLambda(-888272090, AmountButtonContent(compact, amount, label), composerImpl)
            WidgetBox.box(clickable, ContentAlignment.center, content, composerImpl, 384, 0)
        }
        val scope = composerImpl.endRestartGroup()
        if (scope != null) {
            // The restart lambda captures the same arguments, so a later recomposition of this
            // scope rebuilds the button with identical inputs.
            scope.updateBlock = AmountButtonRestart(amount, label, modifier, compact, changed)
        }
    }

    /**
     * Shows one day's cup icon, chosen from the ordinal of the day's water status. The same
     * restart-group protocol is used, with two parameter slots.
     */
    fun waterDayIcon(data: WaterDayData, modifier: WidgetModifier, composer: UiComposer, changed: Int) {
        val composerImpl = composer as UiComposerImpl
        composerImpl.startRestartGroup(-1317716599)
        val dirty = (if (composerImpl.changedObject(data)) 4 else 2) or changed or
            (if (composerImpl.changedObject(modifier)) 32 else 16)
        if ((dirty and 0x13) == 18 && composerImpl.isSkipping()) {
            composerImpl.skipToGroupEnd()
        } else {
            // Ordinals 0 through 4 map to empty, low, medium, full and no-data cups. Any other
            // ordinal throws instead of showing a wrong icon.
            val icon = when (data.status.ordinal) {
                0 -> R.drawable.ic_water_widget_emptycup
                1 -> R.drawable.ic_water_widget_low
                2 -> R.drawable.ic_water_widget_medium
                3 -> R.drawable.ic_water_widget_fullcup
                4 -> R.drawable.ic_water_widget_nodatacup
                else -> throw InvalidStateError(0)
            }
            // The modifier's change bits (bits 4–6) are shifted up by three into bits 7–9, the
            // slot the image call uses for its modifier argument.
            WidgetViews.image(ResourceImage(icon), "Water status for day", modifier, 0, composerImpl, ((dirty shl 3) and 0x380) or 0x30, 24)
        }
        val scope = composerImpl.endRestartGroup()
        if (scope != null) {
            scope.updateBlock = ComposableRestart(data, modifier, changed, 3)
        }
    }

    /**
     * Lays out the month's days in rows of seven inside a full-width box. The cell size is derived
     * from the available size.
     */
    fun waterGrid(days: List<Any?>, modifier: WidgetModifier, size: Double, composer: UiComposer, changed: Int) {
        val composerImpl = composer as UiComposerImpl
        composerImpl.startRestartGroup(-1631191053)
        val dirty = (if (composerImpl.changedInstance(days)) 4 else 2) or changed or
            (if (composerImpl.changedObject(modifier)) 32 else 16) or
            (if (composerImpl.changedDouble(size)) 256 else 128)
        if ((dirty and 0x93) == 146 && composerImpl.isSkipping()) {
            composerImpl.skipToGroupEnd()
        } else {
            // chunked(7) gives one list per week; a 31-day month gives four weeks of 7 days and a
            // final week of 3.
            val weeks = days.chunked(7)
            val itemSize = DoubleHolder()
            // Seven cells share the size left after 42 units are subtracted. For size 350, the
            // cell is (350 − 42)/7 = 44.
            itemSize.value = (size - 32 - 10) / 7
            Log.d("WaterLargeWidget", "itemSize: ${itemSize.value}  width: $size height: $size")
            val computed = itemSize.value
            // Cells never shrink below 40. For size 300, 258/7 ≈ 36.9 is raised to 40.
            itemSize.value = if (computed < 40.0) 40.0 else computed
            val gridModifier = SizeModifiers.fillMaxWidth(modifier)
            // itemSize is held in a mutable holder, so the grid content lambda reads the clamped
            // value.
            val content = RuntimeSupport.composableLambda(-1370296619, WaterGridContent(modifier, weeks, itemSize), composerImpl)
            WidgetBox.box(gridModifier, ContentAlignment.center, content, composerImpl, 384, 0)
        }
        val scope = composerImpl.endRestartGroup()
        if (scope != null) {
            scope.updateBlock = WaterGridRestart(days, modifier, size, changed)
        }
    }

    /**
     * Lays out the large widget as a full-size column whose children come from WidgetContent.
     * WidgetContent receives the app's package name, read from the composition-local context.
     */
    fun waterWidgetContent(data: WaterLargeWidgetData, composer: UiComposer, changed: Int) {
        val composerImpl = composer as UiComposerImpl
        composerImpl.startRestartGroup(-1325907288)
        if ((((if (composerImpl.changedInstance(data)) 4 else 2) or changed) and 3) == 2 && composerImpl.isSkipping()) {
            composerImpl.skipToGroupEnd()
        } else {
            val packageName = (composerImpl.consume(LocalValues.context) as Context).packageName
            WidgetViews.column(
                SizeModifiers.fillMaxSize(EmptyModifier.instance),
                0,
                0,
                RuntimeSupport.composableLambda(-398180366, WidgetContent(4, packageName, data), composerImpl),
                composerImpl,
                3072,
                6
            )
        }
        val scope = composerImpl.endRestartGroup()
        if (scope != null) {
            scope.updateBlock = WaterWidgetRestart(data, changed, 1)
        }
    }

    /**
     * Entry composable for the large water widget. When no state data is passed in, it loads data
     * itself and then delegates to waterWidgetContent.
     */
    fun waterWidget(data: WaterLargeWidgetData?, composer: UiComposer, changed: Int) {
        val composerImpl = composer as UiComposerImpl
        composerImpl.startRestartGroup(122674031)
        if ((((if (composerImpl.changedInstance(data)) 4 else 2) or changed) and 3) == 2 && composerImpl.isSkipping()) {
            composerImpl.skipToGroupEnd()
        } else {
            val data1: WaterLargeWidgetData = if (data == null) {
                Log.d(
                    "WaterLargeWidget",
                    "\u5927\u7ec4\u4ef6\u72b6\u6001\u6570\u636e\u4e3a\u7a7a\uff0c\u4ece\u6570\u636e\u5e93\u83b7\u53d6"
                )
                // If loading throws, the exception is logged and a placeholder is shown instead of
                // failing the widget: a month of 31 empty days, a 2000 ml target and quick amounts
                // of 200, 300 and 500.
                runCatching { WaterDataLoader.load() }.getOrElse { e ->
                    Log.e("WaterLargeWidget", "\u83b7\u53d6\u6708\u5ea6\u6570\u636e\u5931\u8d25: $e")
                    // Placeholder month with 31 empty days.
                    val days = (1..31).map { WaterDayData(0.0, WaterStatus.EMPTY, 0.0) }
                    val amounts = listOf(200.0, 300.0, 500.0)
                    WaterLargeWidgetData("March", 0.0, 2000.0, "ml", 0.0, days, 0.0, 0.0, amounts)
                }
            } else {
                data
            }
            // The log line names the month in use and picks one of two source labels, depending on
            // whether the data came from the argument or from the loader.
            Log.d(
                "WaterLargeWidget",
                "WaterLargeWidgetContentReactive \u4f7f\u7528\u6570\u636e: ${data1.currentMonth} (\u6765\u6e90: " +
                    (if (data != null) "\u72b6\u6001" else "\u6570\u636e\u5e93") + ")"
            )
            waterWidgetContent(data1, composerImpl, 0)
        }
        val scope = composerImpl.endRestartGroup()
        if (scope != null) {
            // The restart lambda keeps the original argument, which may be null. A restart with
            // null therefore loads the data again instead of reusing the fallback.
            scope.updateBlock = WaterWidgetRestart(data, changed, 0)
        }
    }

    /**
     * Formats the status and memo stored for code 6001 with an empty result string.
     */
    fun buildDefaultResult(): String {
        val code = ResultCodes.lookup(6001)
        return formatResult(ResultCodes.statusOf(code), ResultCodes.memoOf(code), "")
    }

    /**
     * Produces literal braces around each value. For status 1, memo "x" and result "", this gives
     * resultStatus={1};memo={x};result={}. A null memo prints as null.
     */
    fun formatResult(status: Int, memo: String?, result: String?): String {
        return "resultStatus={$status};memo={$memo};result={$result}"
    }

    /**
     * Always returns three entries. A ChannelError gives its code, message and details; any other
     * Throwable gives its simple class name, its toString, and its cause with the full stack
     * trace.
     */
    fun errorDetails(e: Throwable): List<Any?> {
        if (e is ChannelError) {
            return listOf(e.code, e.errorMessage, e.details)
        }
        return listOf(
            e.javaClass.simpleName,
            e.toString(),
            "Cause: ${e.cause}, Stacktrace: ${Log.getStackTraceString(e)}"
        )
    }

    /**
     * Adds a bias vector along the last axis of a [d0, d1, d2] tensor in place.
     */
    fun addmv(x: Tensor, b: Tensor) {
        if (!CrashGuard.isCrashing(WaterWidgetHelper::class.java)) {
            try {
                val shape = x.shape
                val dim0 = shape[0]
                val dim1 = shape[1]
                val dim2 = shape[2]
                val xData = x.data
                val bias = b.data
                for (i in 0 until dim0) {
                    for (j in 0 until dim1) {
                        for (k in 0 until dim2) {
                            // Element (i, j, k) is at i·d1·d2 + j·d2 + k, and bias[k] is added
                            // regardless of i and j.
                            xData[j * dim2 + i * dim1 * dim2 + k] += bias[k]
                        }
                    }
                }
            } catch (e: Throwable) {
                CrashGuard.report(e, WaterWidgetHelper::class.java)
                return
            }
        }
    }

    /**
     * Copies exactly six words; both arrays must hold at least six.
     */
    fun copyWords(target: IntArray, source: IntArray) {
        for (i in 0 until 6) {
            target[i] = source[i]
        }
    }

    /**
     * Returns the index of the highest set bit plus one, or 0 for zero. For FIELD_POLYNOMIAL, word
     * 5 is 8 (bit 3 set), so the result is 5·32 + 4 = 164.
     */
    fun bitLength(words: IntArray): Int {
        var bits = 192
        var index = 6
        while (bits > 0) {
            index--
            if (words[index] != 0) {
                break
            }
            bits -= 32
        }
        if (bits != 0) {
            var mask = Int.MIN_VALUE
            // Walks a one-bit mask down from bit 31 of the top nonzero word, dropping one from the
            // count for each leading zero.
            while ((words[index] and mask) == 0) {
                mask = mask ushr 1
                bits--
            }
        }
        return bits
    }

    fun wordsEqual(a: IntArray, b: IntArray): Boolean {
        for (i in 0 until 6) {
            if (a[i] != b[i]) {
                return false
            }
        }
        return true
    }

    /**
     * Returns 0 or 1. Bit 163 is bit 3 of word 5; masking with 0xffffffff keeps a negative word
     * from sign-extending into the shifted value.
     */
    fun testBit(words: IntArray, bit: Int): Int {
        return (((words[bit / 32].toLong() and 0xffffffffL) shr (bit and 0x1f)) and 1L).toInt()
    }

    /**
     * True only when all six words are zero.
     */
    fun isZero(words: IntArray): Boolean {
        var i = 0
        while (i < 6 && words[i] == 0) {
            i++
        }
        return i == 6
    }

    /**
     * Shifts a six-word value left by shift bits; bits moved past word 5 are dropped. shift must
     * be below 192. result may be the same array as value only when shift is below 32, because
     * whole-word moves would otherwise overwrite words not yet read.
     */
    fun shiftLeft(result: IntArray, value: IntArray, shift: Int) {
        val wordShift = shift / 32
        var i = 0
        // Whole-word part of the shift. For shift 40, words 0 and 1 become 0 and value[0..3] moves
        // to words 1..5... then bitShift 8 is applied next.
        while (i < wordShift) {
            result[i] = 0
            i++
        }
        var j = 0
        while (i < 6) {
            result[i] = value[j]
            i++
            j++
        }
        val bitShift = shift and 0x1f
        if (bitShift != 0) {
            // The bit shift runs from the top word down, so each word combines with the lower
            // word's original high bits before that lower word is shifted itself.
            for (k in 5 downTo 1) {
                result[k] = ((result[k].toLong() shl bitShift) or ((result[k - 1].toLong() and 0xffffffffL) shr (32 - bitShift))).toInt()
            }
            result[0] = (result[0].toLong() shl bitShift).toInt()
        }
    }

    fun clearWords(words: IntArray) {
        for (i in 0 until 6) {
            words[i] = 0
        }
    }

    /**
     * Adds a buffer to the flow. Capacity −2 means buffered and −1 means conflated; other negative
     * values are rejected.
     */
    fun buffer(flow: DataFlow, i: Int): DataFlow {
        var capacity = i
        var overflow = OverflowPolicy.SUSPEND
        if (capacity < 0 && capacity != -2 && capacity != -1) {
            throw IllegalArgumentException("Buffer size should be non-negative, BUFFERED, or CONFLATED, but was $capacity")
        }
        // Conflation is expressed as a zero-capacity buffer that drops the oldest value on
        // overflow.
        if (capacity == -1) {
            overflow = OverflowPolicy.DROP_OLDEST
            capacity = 0
        }
        // A ChannelFlow is fused with the new capacity and overflow policy instead of being
        // wrapped in a second buffering stage.
        if (flow is ChannelFlow) {
            return FlowFusion.fuse(flow, null, capacity, overflow, 1)
        }
        return BufferedFlow(flow, ChannelDefaults.EMPTY, capacity, overflow)
    }

    // Reads six little-endian words from the buffer at the offset.
    fun bytesToInts(offset: Int, bytes: ByteArray): IntArray {
        // Reads 24 bytes starting at offset, the inverse of intsToBytes. Bytes 04 03 02 01 give
        // the word 0x01020304.
        val words = IntArray(6)
        var pos = offset
        for (i in 0 until 6) {
            val low = bytes[pos].toInt() and 0xff
            val twoBytes = ((bytes[pos + 1].toInt() and 0xff) shl 8) or low
            val last = pos + 3
            val threeBytes = twoBytes or ((bytes[pos + 2].toInt() and 0xff) shl 16)
            pos += 4
            words[i] = threeBytes or ((bytes[last].toInt() and 0xff) shl 24)
        }
        return words
    }

    /**
     * Wraps the block in a channel-backed flow with default buffering, fused to capacity 0 by
     * buffer. It then collects that flow with a collector that ignores the values, so the work
     * happens inside the wrapped block.
     */
    suspend fun collectWith(flow: DataFlow, suspendFunction: SuspendFunction) {
        val transform = CollectWithBlock(suspendFunction, null)
        buffer(ChannelFlowCollect(transform, flow, ChannelDefaults.EMPTY, -2, OverflowPolicy.SUSPEND), 0)
            .collect(NoOpCollector.instance)
    }

    /**
     * Concatenates 2D tensors along the column axis. The row count comes from the first tensor,
     * and every tensor must have at least that many rows.
     */
    fun concatenate(tensors: Array<Tensor>): Tensor? {
        if (CrashGuard.isCrashing(WaterWidgetHelper::class.java)) {
            return null
        }
        try {
            // An empty array throws here, which is reported and turned into null.
            val rows = tensors[0].shape[0]
            val length = tensors.size
            var width = 0
            for (i in 0 until length) {
                width += tensors[i].shape[1]
            }
            val y = Tensor(intArrayOf(rows, width))
            val yData = y.data
            for (i in 0 until rows) {
                var offset = i * width
                for (tensor in tensors) {
                    val data = tensor.data
                    val cols = tensor.shape[1]
                    // Each tensor's row i is appended after the previous one. For widths 3 and 1,
                    // row 1 fills output indices 4–6 and then 7.
                    System.arraycopy(data, i * cols, yData, offset, cols)
                    offset += cols
                }
            }
            return y
        } catch (e: Throwable) {
            CrashGuard.report(e, WaterWidgetHelper::class.java)
            return null
        }
    }

    /**
     * Stride-1 1D convolution with no padding. x is [count, length, inChannels] and w is [kernel,
     * inChannels, outChannels]; the result is [count, length − kernel + 1, outChannels].
     */
    fun conv1D(x: Tensor, w: Tensor): Tensor? {
        if (CrashGuard.isCrashing(WaterWidgetHelper::class.java)) {
            return null
        }
        try {
            val xShape = x.shape
            val count = xShape[0]
            val inputLength = xShape[1]
            val inputChannels = xShape[2]
            val wShape = w.shape
            val kernelSize = wShape[0]
            // For length 10 and kernel 3, there are 8 output positions.
            val outputLength = inputLength - kernelSize + 1
            val outputChannels = wShape[2]
            val y = Tensor(intArrayOf(count, outputLength, outputChannels))
            val xData = x.data
            val yData = y.data
            val wData = w.data
            for (i in 0 until count) {
                for (k in 0 until outputChannels) {
                    for (j in 0 until outputLength) {
                        var sum = 0.0f
                        for (m in 0 until kernelSize) {
                            for (c in 0 until inputChannels) {
                                // Sums x at position j + m, channel c, times w[m][c][k] over the
                                // whole kernel window and every input channel.
                                sum = xData[(m + j) * inputChannels + inputLength * inputChannels * i + c] *
                                    wData[(m * inputChannels + c) * outputChannels + k] + sum
                            }
                        }
                        yData[j * outputChannels + outputLength * outputChannels * i + k] = sum
                    }
                }
            }
            return y
        } catch (e: Throwable) {
            CrashGuard.report(e, WaterWidgetHelper::class.java)
            return null
        }
    }

    /**
     * Builds a token from the extras of a native login result. It returns null unless both the
     * access token and the user id are non-empty.
     */
    fun createFromNativeLogin(bundle: Bundle, applicationId: String): LoginToken? {
        // A missing expiry or data-access expiry falls back to Date(0), not to the current time.
        val expires = LoginUtils.bundleDate(bundle, "com.facebook.platform.extra.EXPIRES_SECONDS_SINCE_EPOCH", Date(0L))
        val permissions = bundle.getStringArrayList("com.facebook.platform.extra.PERMISSIONS")
        val token = bundle.getString("com.facebook.platform.extra.ACCESS_TOKEN")
        val dataAccessExpiration = LoginUtils.bundleDate(bundle, "com.facebook.platform.extra.EXTRA_DATA_ACCESS_EXPIRATION_TIME", Date(0L))
        if (token != null && token.length != 0) {
            val userId = bundle.getString("com.facebook.platform.extra.USER_ID")
            if (userId != null && userId.length != 0) {
                val graphDomain = bundle.getString("graph_domain")
                return LoginToken(
                    token, applicationId, userId, permissions, null, null,
                    TokenSource.FACEBOOK_APPLICATION_SERVICE, expires, Date(), dataAccessExpiration, graphDomain
                )
            }
        }
        return null
    }

    /**
     * Builds a token from a web login redirect bundle. It returns null without an access token,
     * and throws LoginException when the user id cannot be taken from signed_request.
     */
    fun createFromWebBundle(requestedPermissions: HashSet<String>?, bundle: Bundle, source: TokenSource?, applicationId: String): LoginToken? {
        var permissions: Collection<String>? = requestedPermissions
        // Here a missing expires_in falls back to the current time.
        val expires = LoginUtils.bundleDate(bundle, "expires_in", Date())
        val token = bundle.getString("access_token")
        if (token != null) {
            val dataAccessExpiration = LoginUtils.bundleDate(bundle, "data_access_expiration_time", Date(0L))
            val grantedScopes = bundle.getString("granted_scopes")
            // A non-empty granted_scopes list replaces the requested permissions; otherwise the
            // requested set is kept.
            if (grantedScopes != null && grantedScopes.length > 0) {
                val scopes = grantedScopes.split(",").toTypedArray()
                permissions = arrayListOf(*scopes)
            }
            val deniedScopes = bundle.getString("denied_scopes")
            val declinedPermissions: ArrayList<String>? = if (deniedScopes != null && deniedScopes.length > 0) {
                val scopes = deniedScopes.split(",").toTypedArray()
                arrayListOf(*scopes)
            } else {
                null
            }
            val expiredScopes = bundle.getString("expired_scopes")
            val expiredPermissions: ArrayList<String>? = if (expiredScopes != null && expiredScopes.length > 0) {
                val scopes = expiredScopes.split(",").toTypedArray()
                arrayListOf(*scopes)
            } else {
                null
            }
            // An empty access token returns null. Only a non-empty one goes on to signed_request
            // parsing.
            if (!LoginUtils.isNullOrEmpty(token)) {
                val graphDomain = bundle.getString("graph_domain")
                val signedRequest = bundle.getString("signed_request")
                if (signedRequest == null || signedRequest.length == 0) {
                    throw LoginException("Authorization response does not contain the signed_request")
                }
                try {
                    val parts = signedRequest.split(".").toTypedArray()
                    // Exactly two dot-separated parts are required; a value such as "a.b.c" skips
                    // this branch and reaches the exception below.
                    if (parts.size == 2) {
                        // The second part is decoded as Base64 with default flags and parsed as
                        // JSON. A missing user_id throws JSONException, which is caught and turned
                        // into the LoginException below.
                        val data = Base64.decode(parts[1], 0)
                        val userId = JSONObject(String(data, Charsets.UTF_8)).getString("user_id")
                        return LoginToken(
                            token, applicationId, userId, permissions, declinedPermissions, expiredPermissions,
                            source, expires, Date(), dataAccessExpiration, graphDomain
                        )
                    }
                } catch (e: UnsupportedEncodingException) {
                } catch (e: JSONException) {
                }
                throw LoginException("Failed to retrieve user_id from signed_request")
            }
        }
        return null
    }

    /**
     * Returns an AuthToken only when both id_token and nonce are non-empty; otherwise it returns
     * null.
     */
    fun createAuthToken(bundle: Bundle, nonce: String?): AuthToken? {
        val idToken = bundle.getString("id_token")
        if (idToken != null && idToken.length != 0 && nonce != null && nonce.length != 0) {
            try {
                return AuthToken(idToken, nonce)
            } catch (e: Exception) {
                // Any failure while building the token is rethrown as a LoginException, with the
                // original kept as its cause.
                throw LoginException(e.message, e)
            }
        }
        return null
    }

    fun composite(first: LeftPart, second: LeftPart, third: RightPart, fourth: RightPart): CompositeValue {
        return CompositeValue(first, second, third, fourth)
    }
}
