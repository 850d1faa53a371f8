/*
 * Lays out the macronutrient rows of a meal widget column: protein, fat and carbs, each a
 * ValueLabel with its localized name, a progress value from MealWidgetData and a matching
 * drawable. A spacer of the configured padding separates neighbouring rows, two spacers in all,
 * with none after carbs.
 */
package unnamed;

import android.content.Context;

import com.weltatix.otterlife.R;
import com.weltatix.otterlife.app_widget.meal.MealWidgetData;

public final class MealWidgetColumnContent implements TriFunction {

    public final int padding;
    public final MealWidgetData data;
    public final Context context;

    public MealWidgetColumnContent(final Context context, final MealWidgetData data, final int padding) {
        this.context = context;
        this.data = data;
        this.padding = padding;
    }

    @Override
    public final Object invoke(final Object o, final Object o1, final Object o2) {
        final ColumnContext column = (ColumnContext) o;
        final UiComposer composer = (UiComposer) o1;
        ((Number) o2).intValue();
        NullChecks.checkParameter(column, "$this$Column");
        final Context context = this.context;
        final String protein = context.getString(R.string.protein);
        NullChecks.checkValue(protein, "getString(...)");
        final MealWidgetData data = this.data;
        AppWidgetHelper.ValueLabel(protein, data.getProteinProgress(), R.drawable.rounded_shape_meal_progress_protein, composer, 384);
        // The int padding widens to a float, so a padding of 8 gives spacers of 8.0 through
        // LayoutModifiers.spacing.
        final float padding = this.padding;
        final ModifierCompanion modifier = ModifierCompanion.INSTANCE;
        ViewFinder.spacer(LayoutModifiers.spacing(modifier, padding), composer, 0);
        // Fat follows protein with the same composer and the same trailing flag value, so the rows
        // differ only in label, progress and drawable.
        final String fat = context.getString(R.string.fat);
        NullChecks.checkValue(fat, "getString(...)");
        AppWidgetHelper.ValueLabel(fat, data.getFatProgress(), R.drawable.rounded_shape_meal_progress_fat, composer, 384);
        ViewFinder.spacer(LayoutModifiers.spacing(modifier, padding), composer, 0);
        final String carbs = context.getString(R.string.carbs);
        NullChecks.checkValue(carbs, "getString(...)");
        AppWidgetHelper.ValueLabel(carbs, data.getCarbsProgress(), R.drawable.rounded_shape_meal_progress_carbs, composer, 384);
        // Returns the shared UnitValue instance; the work is the rows added to the composer.
        return UnitValue.INSTANCE;
    }
}
