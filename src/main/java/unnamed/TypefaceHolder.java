/*
 * Holds either a typeface or a resource id: the id constructor leaves typeface null, and the
 * typeface constructor sets resourceId to 0.
 */
package unnamed;

import android.graphics.Typeface;

public final class TypefaceHolder {
    public final Typeface typeface;
    public final int resourceId;

    public TypefaceHolder(int resourceId) {
        this.typeface = null;
        this.resourceId = resourceId;
    }

    public TypefaceHolder(Typeface typeface) {
        this.typeface = typeface;
        this.resourceId = 0;
    }
}
