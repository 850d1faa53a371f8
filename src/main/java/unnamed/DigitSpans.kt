/*
 * Builds a spannable string piece by piece, so that digit runs and the words between them can get
 * different styles from stylers the caller supplies.
 */
package unnamed

import android.text.SpannableStringBuilder
import android.widget.TextView

/** Styling of the widgets' texts where the numbers stand out from the words around them. */
object DigitSpans {
    private val digits = Regex("(\\d+)")

    /**
     * Splits the text at each run of digits and sets it on the view. Digit runs are styled with
     * matchStyler and the text between them with textStyler, each given the builder and the run's
     * [start, end) range. For example, "ab12cd3" yields "ab", "12", "cd", "3".
     */
    @JvmStatic
    fun applyRegexSpans(
        view: TextView,
        text: String,
        matchStyler: (Any?, Any?, Any?) -> Any?,
        textStyler: (Any?, Any?, Any?) -> Any?,
    ) {
        val builder = SpannableStringBuilder()
        // End of the previous digit run in text, which is where the next plain piece starts.
        var last = 0
        fun append(part: String, styler: (Any?, Any?, Any?) -> Any?) {
            // Empty pieces are skipped, so a styler never gets a zero-length range. For example,
            // "12ab" starts with a digit run and yields no empty text piece.
            if (part.isEmpty()) return
            val start = builder.length
            builder.append(part)
            styler(builder, start, builder.length)
        }
        for (match in digits.findAll(text)) {
            append(text.substring(last, match.range.first), textStyler)
            append(match.value, matchStyler)
            // range.last is inclusive, hence the +1: in "ab12cd3" the "12" run ends at index 3,
            // and last becomes 4.
            last = match.range.last + 1
        }
        append(text.substring(last), textStyler)
        view.text = builder
    }
}

/**
 * The average-info texts' styling ("5 days"): variant 0 sets the number in bold, any other variant
 * leaves the words as they are.
 */
class AvgInfoSpanStyler(private val variant: Int) : (Any?, Any?, Any?) -> Any? {
    override fun invoke(builder: Any?, start: Any?, end: Any?): Any? {
        // The casts assume the arguments applyRegexSpans passes: a SpannableStringBuilder and Int
        // bounds. Other types throw ClassCastException.
        if (variant == 0) {
            (builder as SpannableStringBuilder).setSpan(
                android.text.style.StyleSpan(android.graphics.Typeface.BOLD), start as Int, end as Int, 33
            )
        }
        return Unit
    }
}
