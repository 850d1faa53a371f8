/*
 * Carries suspension state for MealSmallWidget.provideGlance and re-enters that method with this
 * object when it is resumed.
 */
package unnamed;

import com.weltatix.otterlife.app_widget.meal.MealSmallWidget;

/**
 * ContinuationImpl for provideGlance in [MealSmallWidget]
 */
public final class MealSmallWidgetContinuation extends Zo {
    public Object result;
    public int label;
    public final MealSmallWidget widget;

    public MealSmallWidgetContinuation(MealSmallWidget widget, Yo completion) {
        super(completion);
        this.widget = widget;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The OR sets the sign bit while keeping the low bits of label intact before re-entry.
        this.label |= Integer.MIN_VALUE;
        return this.widget.provideGlance(null, null, this);
    }
}
