/*
 * Adds an onNestedScroll overload that also receives a consumed array, alongside the
 * NestedScrollingParent2 callbacks.
 */
package unnamed;

import android.view.View;

import androidx.core.view.NestedScrollingParent2;

public interface ConsumingNestedScrollParent extends NestedScrollingParent2  {
    void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type, int[] consumed);
}
