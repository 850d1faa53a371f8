package unnamed;

import android.util.Rational;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;

import java.util.Comparator;

/**
 * mode picks the ordering: 0 compares mapped records as strings, 1 orders toggle-group buttons and
 * any other value orders ratios.
 */
public final class MultiComparator implements Comparator {
    public final Object target;
    public final int mode;

    public MultiComparator(Object obj, int i) {
        this.mode = i;
        this.target = obj;
    }

    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        switch (this.mode) {
            case 0:
                RecordItem item = (RecordItem) obj;
                RecordMapper recordMapper = (RecordMapper) this.target;
                NullChecks.checkExpression(item, "it");
                String strB = recordMapper.invoke(item).toString();
                RecordItem item2 = (RecordItem) obj2;
                NullChecks.checkExpression(item2, "it");
                return ImageUtils.compareNullable(strB, recordMapper.invoke(item2).toString());
            case 1:
                MaterialButton materialButton = (MaterialButton) obj;
                MaterialButton materialButton2 = (MaterialButton) obj2;
                MaterialButtonToggleGroup materialButtonToggleGroup = (MaterialButtonToggleGroup) this.target;
                Boolean boolValueOf = Boolean.valueOf(materialButton.o);
                // For buttons, false sorts before true for field o, then for pressed state. Ties
                // fall back to child index in the group.
                int iCompareTo = boolValueOf.compareTo(Boolean.valueOf(materialButton2.o));
                if (iCompareTo == 0 && (iCompareTo = Boolean.valueOf(materialButton.isPressed()).compareTo(Boolean.valueOf(materialButton2.isPressed()))) == 0) {
                    return Integer.valueOf(materialButtonToggleGroup.indexOfChild(materialButton)).compareTo(Integer.valueOf(materialButtonToggleGroup.indexOfChild(materialButton2)));
                }
                return iCompareTo;
            default:
                Rational rational = (Rational) obj;
                Rational rational2 = (Rational) obj2;
                Rational rational3 = (Rational) this.target;
                float fFloatValue = rational.floatValue();
                float fFloatValue2 = rational3.floatValue();
                // closeness of each ratio to the target, as a value up to 1
                float closeness = fFloatValue > fFloatValue2 ? fFloatValue2 / fFloatValue : fFloatValue / fFloatValue2;
                float fFloatValue3 = rational2.floatValue();
                float fFloatValue4 = rational3.floatValue();
                // The arguments are swapped, so ratios closer to the target come first. For a
                // target of 4/3, 3/2 scores 0.889 and 16/9 scores 0.75, so 3/2 sorts first.
                return Float.compare(fFloatValue3 > fFloatValue4 ? fFloatValue4 / fFloatValue3 : fFloatValue3 / fFloatValue4, closeness);
        }
    }
}
