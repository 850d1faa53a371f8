/*
 * Supplies content blocks for meal and water widgets as a single three-argument callable whose
 * branch is chosen by the type code. Branch 0 lays out a meal status label and a percentage in a
 * row. Branch 2 emits one row per week of water data by creating a type-1 instance for each week,
 * and branch 1 draws that week's day icons padded to seven cells. Branch 3 shows the month and
 * either an average or an empty-state line, and any other code builds a 4x4 RemoteViews layout
 * around a WaterLargeWidgetLambda.
 */
package unnamed;

import android.content.Context;
import android.widget.RemoteViews;

import com.weltatix.otterlife.R;
import com.weltatix.otterlife.app_widget.meal.MealWidgetData;
import com.weltatix.otterlife.app_widget.water.WaterDayData;
import com.weltatix.otterlife.app_widget.water.WaterLargeWidgetData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class WidgetContentLambda implements CH {
    public final int type;
    public final Object first;
    public final Object second;

    /**
     * first and second must suit the branch that type selects; see the casts in b.
     */
    public WidgetContentLambda(int type, Object first, Object second) {
        this.type = type;
        this.first = first;
        this.second = second;
    }

    /**
     * Builds the type-3 header; the context goes to first and the data to second, the reverse of
     * the argument order.
     */
    public WidgetContentLambda(WaterLargeWidgetData waterLargeWidgetData, Context context) {
        this.type = 3;
        this.second = waterLargeWidgetData;
        this.first = context;
    }

    /**
     * In every branch changedArg is unboxed and otherwise ignored, and every branch returns yD0.a.
     */
    @Override
    public final Object b(Object scopeArg, Object composerArg, Object changedArg) {
        switch (this.type) {
            case 0: {
                Bo0 rowScope = (Bo0) scopeArg;
                an composer = (an) composerArg;
                ((Number) changedArg).intValue();
                VS.p(rowScope, "$this$Row");
                // Both labels use the same size and the same color passed through Ml.a with 0.52;
                // they differ only in weight, 400 for the status and 700 for the percentage.
                String mealStatusText = AppWidgetHelper.getMealStatusText((Context) this.first, ((MealWidgetData) this.second).getStatus());
                long v = u20.v(16);
                BD statusColor = new BD(Ml.a(VS.c(4278387499L), 0.52f));
                US.b(mealStatusText, null, new dA0(statusColor, new fA0(v), new SF(400), null, 120), 0, composer, 0, 10);
                kD0.a(u20.K(8), composer, 0);
                // Progress is shown as its value followed by a percent sign.
                String str = ((MealWidgetData) this.second).getProgressPercent() + "%";
                long v2 = u20.v(16);
                BD percentColor = new BD(Ml.a(VS.c(4278387499L), 0.52f));
                US.b(str, null, new dA0(percentColor, new fA0(v2), new SF(700), null, 120), 0, composer, 0, 10);
                return yD0.a;
            }
            case 1: {
                Bo0 rowScope = (Bo0) scopeArg;
                an composer = (an) composerArg;
                ((Number) changedArg).intValue();
                VS.p(rowScope, "$this$Row");
                dn composerImpl = (dn) composer;
                // The calls to N and p bracket the icon loop, so keep both when changing it.
                composerImpl.N(2052276500);
                List list = (List) this.first;
                kl0 cellSize = (kl0) this.second;
                Iterator it = list.iterator();
                while (it.hasNext()) {
                    // Each day icon gets the same size from cellSize.a and the same padding values
                    // as the blank cells below, so padded slots line up with real days.
                    WaterWidgetHelper.waterStatusIcon((WaterDayData) it.next(), u20.G((float) cellSize.a).d(new bd0(AM0.G(6f), AM0.G(0f), AM0.G(6f), AM0.G(0f))), composerImpl, 0);
                }
                composerImpl.p(false);
                // pad the row to a full week with empty cells
                int emptyCount = 7 - list.size();
                for (int i = 0; i < emptyCount; i++) {
                    kD0.a(u20.G((float) cellSize.a).d(new bd0(AM0.G(6f), AM0.G(0f), AM0.G(6f), AM0.G(0f))), composerImpl, 0);
                }
                return yD0.a;
            }
            case 2: {
                Wl columnScope = (Wl) scopeArg;
                an composer = (an) composerArg;
                ((Number) changedArg).intValue();
                VS.p(columnScope, "$this$Column");
                // first must be an ArrayList of weeks; each week gets its own row, built by a new
                // type-1 instance that holds that week and the shared cell size.
                for (List<WaterDayData> week : (ArrayList<List<WaterDayData>>) this.first) {
                    LM0.c(u20.s(rK.a), 1, 1, tR.C(-288366908, new WidgetContentLambda(1, week, (kl0) this.second), composer), composer, 3072, 0);
                }
                return yD0.a;
            }
            case 3: {
                Bo0 rowScope = (Bo0) scopeArg;
                an composer = (an) composerArg;
                ((Number) changedArg).intValue();
                Context context = (Context) this.first;
                VS.p(rowScope, "$this$Row");
                String currentMonth = ((WaterLargeWidgetData) this.second).getCurrentMonth();
                long v3 = u20.v(20);
                BD monthColor = new BD(VS.c(4280624199L));
                US.b(currentMonth, null, new dA0(monthColor, new fA0(v3), new SF(700), null, 120), 0, composer, 0, 10);
                kD0.a(new iK0(Iv.a), composer, 0);
                String summary;
                // With valid data the line joins the localized daily-average label, the formatted
                // average and the unit with single spaces; otherwise it shows the empty-state
                // string.
                if (((WaterLargeWidgetData) this.second).getHasValidData()) {
                    summary = context.getString(R.string.daily_average) + " " + Ks.o(((WaterLargeWidgetData) this.second).getValidAverage()) + " " + ((WaterLargeWidgetData) this.second).getUnit();
                } else {
                    summary = context.getString(R.string.you_havent_logged_any_water);
                    VS.o(summary, "getString(...)");
                }
                long v4 = u20.v(14);
                BD summaryColor = new BD(VS.c(4280624199L));
                US.b(summary, null, new dA0(summaryColor, new fA0(v4), new SF(700), null, 120), 0, composer, 0, 10);
                return yD0.a;
            }
            default: {
                // Any type outside 0 to 3 lands here, and first is used as the package name for
                // the RemoteViews.
                Wl columnScope = (Wl) scopeArg;
                an composer = (an) composerArg;
                ((Number) changedArg).intValue();
                VS.p(columnScope, "$this$Column");
                n7.a(new RemoteViews((String) this.first, R.layout.layout_widget_4x4), null, tR.C(-1706462871, new WaterLargeWidgetLambda((WaterLargeWidgetData) this.second, 1), composer), composer, 3120);
                return yD0.a;
            }
        }
    }
}
