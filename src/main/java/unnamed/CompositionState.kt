/*
 * Nine untyped fields serve one of three roles, chosen by the constructor used: a deserialization
 * context, a set of observer lists whose forget and remember callbacks are dispatched in order, or
 * plain strings that are joined into a bracketed report. Each method casts the fields to the types
 * its own role expects, so a method only works on an instance built for that role. In the observer
 * role, recordLeaving either queues an entry or forgets it. flushPendingLeaving then moves queued
 * entries into the forgotten list, and dispatchRememberObservers flushes everything before it runs
 * callbacks. In the report role, appendEvent and appendRecord grow two logs of timestamped entries
 * joined by "^", and escapeField keeps the report delimiters out of field values.
 */
package unnamed

import android.content.pm.PackageInfo
import android.os.Trace
import android.text.TextUtils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.regex.Pattern
import org.json.JSONObject

@Suppress("UNCHECKED_CAST")
class CompositionState {

    /**
     * Deserialization role: the inputs are stored first, and the type deserializer and w40 are
     * built last, so both receive this with every other field already assigned. A null
     * containerSource gives the label "[container not found]". For example, a declaration named
     * Foo gives the label "Deserializer for \"Foo\"".
     */
    constructor(
        jClass: Fu?, nameResolver: W70, containingDeclaration: Ls, typeTable: XR?,
        versionRequirementTable: WF0, metadataVersion: uc, containerSource: Ru?, parentTypeDeserializer: zC0?, typeParameters: List<*>)
    {
        abandoning = jClass
        recomposeScopes = nameResolver
        pendingScopes = containingDeclaration
        forgottenScopes = typeTable
        rememberedScopes = versionRequirementTable
        pendingInvalidations = metadataVersion
        sourceInfo = containerSource
        insertedIndices =
            zC0(this, parentTypeDeserializer, typeParameters, "Deserializer for \"${containingDeclaration.name}\"", containerSource?.g() ?: "[container not found]")
        logBuffer = w40(this)
    }

    /**
     * Observer role: recomposeScopes and pendingScopes refer to the same O70, so anything added
     * through one is seen through the other. pendingInvalidations, sourceInfo and insertedIndices
     * act as parallel lists that hold the entry, the order and the level at the same index.
     */
    constructor(abandoning: Set<*>?) {
        this.abandoning = abandoning
        recomposeScopes = O70(arrayOfNulls<xm0>(16))
        pendingScopes = recomposeScopes
        forgottenScopes = O70(arrayOfNulls<Any>(16))
        rememberedScopes = O70(arrayOfNulls<nH>(16))
        pendingInvalidations = ArrayList<Any?>()
        sourceInfo = v70()
        insertedIndices = v70()
    }

    /**
     * Report role: every field starts null. buildTradeReport reads the fields as strings, and
     * appendEvent and appendRecord grow sourceInfo and insertedIndices.
     */
    constructor()

    var abandoning: Any? = null

    var recomposeScopes: Any? = null

    var pendingScopes: Any? = null

    var forgottenScopes: Any? = null

    var rememberedScopes: Any? = null

    var pendingInvalidations: Any? = null

    var sourceInfo: Any? = null

    var insertedIndices: Any? = null

    var logBuffer: Any? = null

    /**
     * Splits orderInfo into &-separated key=value pairs and matches keys case-insensitively. A
     * pair that does not split into exactly two parts, such as a value containing '=', is skipped.
     * A null orderInfo matches nothing, so the order part becomes ",,-,,-,-,-".
     */
    fun buildTradeReport(orderInfo: String?): String {
        val params = Pattern.compile("&").split(orderInfo ?: "")
        var partner: String? = null
        var outTradeNo: String? = null
        var tradeNo: String? = null
        for (param in params) {
            val pair = Pattern.compile("=").split(param)
            if (pair.size == 2) {
                if (pair[0].equals("partner", ignoreCase = true)) {
                    // Quotes are stripped. A later duplicate of partner, out_trade_no or trade_no
                    // overwrites the earlier value.
                    partner = pair[1].replace("\"", "")
                } else if (pair[0].equals("out_trade_no", ignoreCase = true)) {
                    outTradeNo = pair[1].replace("\"", "")
                } else if (pair[0].equals("trade_no", ignoreCase = true)) {
                    tradeNo = pair[1].replace("\"", "")
                } else if (pair[0].equals("biz_content", ignoreCase = true)) {
                    try {
                        // biz_content goes through tO0.x before JSON parsing. It only fills
                        // outTradeNo when that is still empty, and an out_trade_no key appearing
                        // later still overwrites it. A missing key makes getString throw, which
                        // leaves the value unchanged.
                        val content = tO0.x(null, pair[1])
                        val json = JSONObject(content)
                        if (TextUtils.isEmpty(outTradeNo)) {
                            outTradeNo = json.getString("out_trade_no")
                        }
                    } catch (e: Throwable) {
                        // a malformed biz_content is ignored
                    }
                } else if (pair[0].equals("app_id", ignoreCase = true)) {
                    try {
                        if (TextUtils.isEmpty(partner)) {
                            // app_id is used as partner only when no partner was seen before it.
                            partner = pair[1]
                        }
                    } catch (e: Throwable) {
                    }
                }
            }
        }
        // The three values fill fixed positions in a seven-field record, with '-' for the unused
        // fields. For example, trade null, out trade "42" and partner "p" give ",42,-,p,-,-,-".
        val order = escapeField(tradeNo) + "," + escapeField(outTradeNo) + ",-," + escapeField(partner) + ",-,-,-"
        // Each field is wrapped in parentheses and the whole report in brackets. Only the two logs
        // fall back to '-' when empty; any other unset field prints as the text "null" through the
        // string template.
        val abandoningText = abandoning as String?
        val recomposeText = recomposeScopes as String?
        val pendingText = pendingScopes as String?
        val forgottenText = forgottenScopes as String?
        val rememberedText = rememberedScopes as String?
        val invalidationsText = pendingInvalidations as String?
        val sourceText = sourceInfo as String?
        val sourceOrDash = if (TextUtils.isEmpty(sourceText)) "-" else sourceText
        val indicesText = insertedIndices as String?
        val indicesOrDash = if (!TextUtils.isEmpty(indicesText)) indicesText else "-"
        val logText = logBuffer as String?
        return "[($abandoningText),($order),($recomposeText),($pendingText),($forgottenText),($rememberedText),($invalidationsText),($sourceOrDash),($indicesOrDash),($logText)]"
    }

    /**
     * Holds the instance lock while reading and rewriting sourceInfo, so two concurrent calls
     * cannot drop each other's entry. An entry has 14 comma-separated fields: '-', the escaped
     * type, the escaped message, ten '-' placeholders and an HH:mm:ss:SSS timestamp in the default
     * locale.
     */
    @Synchronized
    fun appendEvent(type: String?, message: String?) {
        val separator = if (!TextUtils.isEmpty(sourceInfo as String?)) "^" else ""
        val entry = StringBuilder().append(separator)
            .append((if (TextUtils.isEmpty("")) "-" else escapeField("")) + "," + escapeField(type) + "," + escapeField(message) + ",-,-,-,-,-,-,-,-,-,-,"
                + escapeField(SimpleDateFormat("HH:mm:ss:SSS", Locale.getDefault()).format(Date()))).toString()
        sourceInfo = (sourceInfo as String?) + entry
    }

    /**
     * Builds a child context that shares this instance's class, its container source and, as
     * parent, its type deserializer. The parent's version requirement table is kept when (b, c) of
     * metadataVersion is, for example, (1, 3) or (0, 9). The table passed in is used for (1, 4) or
     * (2, 0).
     */
    fun createChild(
        descriptor: Ls, typeParameterProtos: List<*>, nameResolver: W70, typeTable: XR?, versionRequirementTable: WF0,
        metadataVersion: uc): CompositionState
    {
        val major = metadataVersion.b
        return CompositionState(abandoning as Fu?, nameResolver, descriptor, typeTable,
            if ((major != 1 || metadataVersion.c < 4) && major <= 1) rememberedScopes as WF0 else versionRequirementTable,
            metadataVersion, sourceInfo as Ru?, insertedIndices as zC0?, typeParameterProtos)
    }

    /**
     * Same scheme as appendEvent, applied to insertedIndices with four fields. Type and name are
     * written unescaped, and extra is escaped or becomes '-' when empty. For example, ("click",
     * "btn", null) at 09:15:02:031 gives "click,btn,-,09:15:02:031".
     */
    @Synchronized
    fun appendRecord(type: String?, name: String?, extra: String?) {
        val separator = if (!TextUtils.isEmpty(insertedIndices as String?)) "^" else ""
        val entry = StringBuilder().append(separator)
            .append(type + "," + name + "," + (if (TextUtils.isEmpty(extra)) "-" else escapeField(extra)) + ","
                + escapeField(SimpleDateFormat("HH:mm:ss:SSS", Locale.getDefault()).format(Date()))).toString()
        insertedIndices = (insertedIndices as String?) + entry
    }

    /**
     * Each observer is removed from the set before a() is called. If a() throws, the loop stops,
     * the observers not yet reached stay in the set for a later call, and the trace section is
     * still closed.
     */
    fun dispatchAbandons() {
        val set = abandoning as MutableSet<Any?>
        if (!set.isEmpty()) {
            Trace.beginSection("Compose:abandons")
            try {
                val iterator = set.iterator()
                while (iterator.hasNext()) {
                    val observer = iterator.next() as wm0
                    iterator.remove()
                    observer.a()
                }
            } finally {
                Trace.endSection()
            }
        }
    }

    /**
     * Int.MIN_VALUE is at most any level, so every pending entry is flushed first. Forgotten
     * entries then get b() from last to first, and remembered entries get c() in insertion order.
     * Each observer is dropped from the abandoning set before its callback, so dispatchAbandons
     * will not reach it later.
     */
    fun dispatchRememberObservers() {
        val remembering = recomposeScopes as O70
        val abandoned = abandoning as MutableSet<Any?>
        flushPendingLeaving(Int.MIN_VALUE)
        val leaving = forgottenScopes as O70
        if (leaving.b != 0) {
            Trace.beginSection("Compose:onForgotten")
            try {
                for (index in leaving.b - 1 downTo 0) {
                    val entry = leaving.a[index]
                    // The forgotten list may hold entries that are not xm0; those are skipped.
                    if (entry is xm0) {
                        val observer = entry.a
                        abandoned.remove(observer)
                        observer.b()
                    }
                }
            } finally {
                Trace.endSection()
            }
        }
        if (remembering.b != 0) {
            Trace.beginSection("Compose:onRemembered")
            try {
                val content = remembering.a
                val size = remembering.b
                for (index in 0 until size) {
                    val observer = (content[index] as xm0).a
                    abandoned.remove(observer)
                    observer.c()
                }
            } finally {
                Trace.endSection()
            }
        }
    }

    // Moves pending entries whose level is at least the given one into the forgotten list, highest level first.
    fun flushPendingLeaving(level: Int) {
        val pendingLevels = insertedIndices as v70
        val pending = pendingInvalidations as ArrayList<Any?>
        if (!pending.isEmpty()) {
            var leaving: ArrayList<Any?>? = null
            var orders: v70? = null
            var levels: v70? = null
            var index = 0
            // After a removal the index is not advanced, because the next entry now sits at that
            // same index.
            while (index < pendingLevels.b) {
                if (level <= pendingLevels.b(index)) {
                    val entry = pending.removeAt(index)
                    val entryLevel = pendingLevels.c(index)
                    val entryOrder = (sourceInfo as v70).c(index)
                    if (leaving == null) {
                        leaving = arrayListOf(entry)
                        levels = v70()
                        levels.a(entryLevel)
                        orders = v70()
                        orders.a(entryOrder)
                        continue
                    }
                    leaving.add(entry)
                    levels!!.a(entryLevel)
                    orders!!.a(entryOrder)
                    continue
                }
                index++
            }
            if (leaving != null) {
                val sortedOrders = orders!!
                val sortedLevels = levels!!
                val last = leaving.size - 1
                // Sorts the three lists together by higher level first, then higher order for
                // equal levels. For example, (level 2, order 5), (3, 1), (2, 7) end as (3, 1), (2,
                // 7), (2, 5).
                for (i in 0 until last) {
                    val size = leaving.size
                    for (j in i + 1 until size) {
                        val first = sortedLevels.b(i)
                        val second = sortedLevels.b(j)
                        if (first < second || second == first && sortedOrders.b(i) < sortedOrders.b(j)) {
                            val swapped = leaving[i]
                            leaving[i] = leaving[j]
                            leaving[j] = swapped
                            val order = sortedOrders.b(i)
                            sortedOrders.d(i, sortedOrders.b(j))
                            sortedOrders.d(j, order)
                            val entryLevel = sortedLevels.b(i)
                            sortedLevels.d(i, sortedLevels.b(j))
                            sortedLevels.d(j, entryLevel)
                        }
                    }
                }
                // The sorted entries are appended at the end of the forgotten list. Its array
                // grows to the larger of the needed size and double the old length; for example,
                // 16 slots with 15 used and 3 new entries grow to 32.
                val forgotten = forgottenScopes as O70
                val insertAt = forgotten.b
                if (!leaving.isEmpty()) {
                    val count = leaving.size
                    val required = forgotten.b + count
                    val content = forgotten.a
                    if (content.size < required) {
                        val length = content.size
                        val grown = arrayOfNulls<Any>(Math.max(required, length * 2))
                        System.arraycopy(content, 0, grown, 0, length)
                        forgotten.a = grown
                    }
                    val target = forgotten.a
                    val currentSize = forgotten.b
                    if (insertAt != currentSize) {
                        System.arraycopy(target, insertAt, target, insertAt + count, currentSize - insertAt)
                    }
                    val total = leaving.size
                    for (offset in 0 until total) {
                        target[insertAt + offset] = leaving[offset]
                    }
                    forgotten.b += count
                }
            }
        }
    }

    /**
     * First flushes pending entries at or above level, so they reach the forgotten list before
     * this entry does. An entry with a pendingLevel that is non-negative and below level is queued
     * with its order instead. For example, at level 3, pendingLevel 1 queues, while -1 or 3
     * forgets at once.
     */
    fun recordLeaving(entry: xm0, level: Int, order: Int, pendingLevel: Int) {
        flushPendingLeaving(level)
        if (pendingLevel >= 0 && pendingLevel < level) {
            (pendingInvalidations as ArrayList<Any?>).add(entry)
            (sourceInfo as v70).a(order)
            (insertedIndices as v70).a(pendingLevel)
            return
        }
        (forgottenScopes as O70).a(entry)
    }

    companion object {

        /**
         * Returns "0" when there are no signatures. Otherwise it returns the count, then '-' and
         * the first 8 characters of each signature's digest. A digest that is empty, too short or
         * fails becomes '?', giving for example "2-<8 chars>-?". Any other failure returns "?".
         */
        @JvmStatic
        fun describeSignatures(info: PackageInfo): String {
            val signatures = info.signatures
            if (signatures != null && signatures.size != 0) {
                try {
                    val builder = StringBuilder()
                    builder.append(signatures.size)
                    for (signature in signatures) {
                        var digest: String
                        try {
                            val raw = tO0.d(null, signature.toByteArray())
                            digest = if (!TextUtils.isEmpty(raw)) tO0.A(raw).substring(0, 8) else "?"
                        } catch (e: Throwable) {
                            digest = "?"
                        }
                        builder.append("-")
                        builder.append(digest)
                    }
                    return builder.toString()
                } catch (e: Throwable) {
                    return "?"
                }
            }
            return "0"
        }

        /**
         * Writes the class name, ':' and the message ("null" when there is none), then the stack
         * frames, each followed by the " 》 " separator. The counter is checked after each append,
         * so at most six frames are written. Any failure returns whatever was built so far.
         */
        @JvmStatic
        fun formatThrowable(e: Throwable): String {
            val buffer = StringBuffer()
            try {
                buffer.append(e.javaClass.name)
                buffer.append(":")
                buffer.append(e.message)
                buffer.append(" \u300b ")
                val stackTrace = e.stackTrace
                if (stackTrace != null) {
                    var count = 0
                    for (element in stackTrace) {
                        buffer.append(element.toString())
                        buffer.append(" \u300b ")
                        if (++count > 5) {
                            break
                        }
                    }
                }
            } catch (e1: Throwable) {
            }
            return buffer.toString()
        }

        /**
         * Null or empty input gives "". Otherwise the characters [ ] ( ) , # become CJK or
         * full-width forms and '^' becomes '~', so a value cannot split report fields or log
         * entries. For example, "a(b),c" becomes "a（b），c".
         */
        @JvmStatic
        fun escapeField(s: String?): String {
            if (TextUtils.isEmpty(s)) {
                return ""
            }
            return s!!.replace("[", "\u3010").replace("]", "\u3011").replace("(", "\uff08").replace(")", "\uff09")
                .replace(",", "\uff0c").replace("^", "~").replace("#", "\uff03")
        }

        /**
         * Reuses the parent's name resolver, type table, version requirement table and metadata
         * version; only the descriptor and type parameters change.
         */
        @JvmStatic
        fun createChildWithSameTables(parent: CompositionState, descriptor: Os, typeParameterProtos: List<*>): CompositionState {
            return parent.createChild(descriptor, typeParameterProtos, parent.recomposeScopes as W70, parent.forgottenScopes as XR?,
                parent.rememberedScopes as WF0, parent.pendingInvalidations as uc)
        }
    }
}
