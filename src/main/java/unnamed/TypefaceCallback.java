/*
 * Applies an asynchronously loaded font to a weakly held TextView through its TextHelper, storing
 * it in the helper and setting it on the view, posted when attached, but only while the helper
 * still has a load pending.
 */
package unnamed;

import android.graphics.Typeface;
import android.os.Build;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

public final class TypefaceCallback extends DescriptorFlags {
    public final TextHelper holder;
    public final int weight;
    public final int style;
    public final WeakReference viewRef;
    
    public TypefaceCallback(final TextHelper holder, final int weight, final int style, final WeakReference viewRef) {
        this.holder = holder;
        this.weight = weight;
        this.style = style;
        this.viewRef = viewRef;
    }
    
    @Override
    public final void onFontFailed(final int reason) {
    }
    
    @Override
    public final void onFontLoaded(Typeface typeface) {
        if (Build.VERSION.SDK_INT >= 28) {
            final int weight = this.weight;
            if (weight != -1) {
                // Weight -1 leaves the typeface unchanged; otherwise the boolean passed is whether
                // style has bit 0x2, e.g. style 3 gives true, 1 gives false.
                typeface = TypefaceFactory.create(typeface, weight, (this.style & 0x2) != 0x0);
            }
        }
        final TextHelper holder = this.holder;
        if (holder.asyncFontPending) {
            holder.fontTypeface = typeface;
            // If the view has been collected, only the helper keeps the new typeface.
            final TextView textView = (TextView) this.viewRef.get();
            if (textView != null) {
                final WeakHashMap viewProperties = ViewHelper.viewProperties;
                if (textView.isAttachedToWindow()) {
                    final int textStyle = holder.style;
                    textView.post(new SetTypefaceTask(textView, typeface, textStyle, 0));
                }
                else {
                    textView.setTypeface(typeface, holder.style);
                }
            }
        }
    }
}
