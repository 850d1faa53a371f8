/*
 * Styles a range of a SpannableStringBuilder for the small menstrual-flow widget view. invoke
 * takes the builder and the start and end indices and applies a fixed colour, an absolute text
 * size and a style span over that range, all with the same flags. The variant chosen at
 * construction picks only the size.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;

import com.weltatix.otterlife.app_widget.menstrualFlow.view.MenstrualFlowSmallWidgetView;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.math.MathKt;

public final class MenstrualFlowSpanStyler implements Function3<Object, Object, Object, Object> {

    /**
     * Variant 0 selects the larger size; any other value takes the default branch.
     */
    public final int variant;
    public final MenstrualFlowSmallWidgetView view;

    public MenstrualFlowSpanStyler(final MenstrualFlowSmallWidgetView view, final int variant) {
        this.variant = variant;
        this.view = view;
    }

    @Override
    public final Object invoke(final Object o, final Object o2, final Object o3) {
        final int variant = this.variant;
        final Unit instance = Unit.INSTANCE;
        final View view = this.view;
        final SpannableStringBuilder spannableStringBuilder = (SpannableStringBuilder) o;
        // Both indices arrive boxed and are unboxed here, so a null index throws
        // NullPointerException.
        final int intValue = (Integer) o2;
        final int intValue2 = (Integer) o3;
        switch (variant) {
            case 0: {
                final int stability = MenstrualFlowSmallWidgetView.defaultZero;
                // Spans are added to the caller's builder in place, so the caller sees them on the
                // same object.
                Intrinsics.checkNotNullParameter(spannableStringBuilder, "b");
                spannableStringBuilder.setSpan(new ForegroundColorSpan(-14343097), intValue, intValue2, 33);
                final Context context = view.getContext();
                Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
                final Resources resources = context.getResources();
                Intrinsics.checkNotNullExpressionValue(resources, "resources");
                // The size in pixels is 64 scaled by screen density and rounded, so 96 at density
                // 1.5.
                spannableStringBuilder.setSpan(new AbsoluteSizeSpan(MathKt.roundToInt(64 * resources.getDisplayMetrics().density)), intValue, intValue2, 33);
                spannableStringBuilder.setSpan(new StyleSpan(1), intValue, intValue2, 33);
                return instance;
            }
            default: {
                final int stability = MenstrualFlowSmallWidgetView.defaultZero;
                Intrinsics.checkNotNullParameter(spannableStringBuilder, "b");
                spannableStringBuilder.setSpan(new ForegroundColorSpan(-14343097), intValue, intValue2, 33);
                final Context context2 = view.getContext();
                Intrinsics.checkNotNullExpressionValue(context2, "getContext(...)");
                final Resources resources2 = context2.getResources();
                Intrinsics.checkNotNullExpressionValue(resources2, "resources");
                // Half the size of variant 0: 32 times density, so 48 at density 1.5 and 64 at
                // density 2.
                spannableStringBuilder.setSpan(new AbsoluteSizeSpan(MathKt.roundToInt(32 * resources2.getDisplayMetrics().density)), intValue, intValue2, 33);
                spannableStringBuilder.setSpan(new StyleSpan(1), intValue, intValue2, 33);
                // Returns Unit in both branches; the useful result is the styled builder.
                return instance;
            }
        }
    }
}
