package unnamed;

import android.view.View;

public interface ConsumingNestedScrollParent extends NestedScrollParent  {
    void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type, int[] consumed);
}
