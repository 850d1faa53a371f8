/*
 * Composable content that splits a height by a progress fraction and lays out WaterLevelContent
 * inside a full-size offset box. The empty share is (1 - progress) * height, so progress 0.25 with
 * height 200 gives offset 150 and 50 for the rest. Progress is not clamped, so a value above 1
 * gives a negative offset.
 */
package unnamed;

import android.util.Log;

public final class WaterMediumContent implements SuspendFunction2 {
    public final double $height;
    public final double $progress;

    public WaterMediumContent(double progress, double height) {
        this.$progress = progress;
        this.$height = height;
    }

    @Override // unnamed.SuspendFunction2
    public final Object invoke(Object obj, Object obj2) {
        // When the low two bits of the second argument equal 2 and the composer is skipping, the
        // body jumps to the group end without emitting anything.
        if ((((Number) obj2).intValue() & 3) == 2) {
            ComposeContextImpl composer = (ComposeContextImpl) ((ComposeContext) obj);
            if (composer.isSkipping()) {
                composer.skipToGroupEnd();
                return Unit.INSTANCE;
            }
        }
        double progress = this.$progress;
        double height = this.$height;
        double remaining = 1 - progress;
        // This logs on every invocation that is not skipped.
        Log.d("WaterMediumWidget", "progress: " + progress + " height: " + height);
        double offset = remaining * height;
        AppUtils.composeOffsetBox(ModifierExtensions.fillMax(ModifierCompanion.INSTANCE), 0, 0, ChannelNames.composableLambda(-1687300737, new WaterLevelContent(offset, height - offset), (ComposeContext) obj), (ComposeContext) obj, 3072, 6);
        return Unit.INSTANCE;
    }
}
