/*
 * Builds a StaticLayout of width n that copies the TextView's line spacing multiplier, extra
 * spacing and font padding setting, so text measured with it uses the view's own spacing.
 * getMaxLines simply reads the view's line limit.
 */
package unnamed;

import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.widget.TextView;

public abstract class StaticLayoutHelper {
    public static int getMaxLines(final TextView textView) {
        return textView.getMaxLines();
    }

    public static StaticLayout createStaticLayout(final CharSequence charSequence, final Layout.Alignment alignment, final int n, final TextView textView, final TextPaint textPaint) {
        final float lineSpacingMultiplier = textView.getLineSpacingMultiplier();
        final float lineSpacingExtra = textView.getLineSpacingExtra();
        final boolean includeFontPadding = textView.getIncludeFontPadding();
        return new StaticLayout(charSequence, textPaint, n, alignment, lineSpacingMultiplier, lineSpacingExtra, includeFontPadding);
    }
}
