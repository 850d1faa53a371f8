/*
 * Supplies meal-widget content to a composer in one of two forms picked by kind: kind 0 builds a
 * MealWidgetBody from MealWidgetData under a fill modifier, kind 1 builds one from a String.
 */
package unnamed;

import com.weltatix.otterlife.app_widget.meal.MealWidgetData;

public final class MealWidgetContent implements TwoArgFunction {
    /**
     * Set by the constructor used: 0 for the MealWidgetData one, 1 for the String one, so data
     * holds the type that invoke casts to.
     */
    public final int kind;
    public final Object data;
    public final boolean compact;
    public final double amount;

    public MealWidgetContent(final MealWidgetData data, final boolean compact, final double amount) {
        this.kind = 0;
        this.data = data;
        this.compact = compact;
        this.amount = amount;
    }

    public MealWidgetContent(final boolean compact, final double amount, final String data) {
        this.kind = 1;
        this.compact = compact;
        this.amount = amount;
        this.data = data;
    }

    @Override
    public final Object invoke(final Object o, final Object o2) {
        switch (kind) {
            case 0 -> {
                final ComposerHandle composer = (ComposerHandle) o;
                // Content is skipped only when the low two bits of the flags equal 2 and the
                // composer reports skipping; e.g. flags 6 gives 6 & 3 = 2, so it may skip, while
                // flags 1 always emits.
                if ((((Number) o2).intValue() & 0x3) != 0x2 || !((ComposerState) composer).isSkipping()) {
                    AppUtils.composeOffsetBox(Modifiers.fill(ModifierCompanion.instance), 0, 0, ChannelNames.composableLambda(-437590578, new MealWidgetBody((MealWidgetData) this.data, this.compact, this.amount), composer), composer, 3072, 0x2);
                }
                else {
                    ((ComposerState) composer).skipToGroupEnd();
                }
                return kotlin.Unit.INSTANCE;
            }
            default -> {
                final ComposerHandle composer = (ComposerHandle) o;
                if ((((Number) o2).intValue() & 0x3) != 0x2 || !((ComposerState) composer).isSkipping()) {
                    final String s = (String) this.data;
                    // Unlike kind 0, no modifier is passed and the trailing mask is 3, not 2.
                    AppUtils.composeOffsetBox(null, 0, 1, ChannelNames.composableLambda(753142044, new MealWidgetBody(this.compact, this.amount, s), composer), composer, 3072, 0x3);
                }
                else {
                    ((ComposerState) composer).skipToGroupEnd();
                }
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
