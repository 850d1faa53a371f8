/*
 * Holds a Context and two LazyValues from LazyUtils.lazy, built by LazyInitializer with index 0
 * and index 1, each given this holder.
 */
package unnamed;

import android.content.Context;

public final class LazyComponentHolder {
    public final Context context;
    public final LazyValue firstLazy;
    public final LazyValue secondLazy;

    public LazyComponentHolder(Context context) {
        this.context = context;
        this.firstLazy = LazyUtils.lazy(
                new LazyInitializer(this, 0));

        this.secondLazy = LazyUtils.lazy(
                new LazyInitializer(this, 1));
    }
}
