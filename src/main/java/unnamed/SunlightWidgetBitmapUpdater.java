/*
 * Regenerates the sunlight widget bitmap in a coroutine body and publishes it to
 * SunlightDataManager.bitmapFlow. create builds a fresh instance around the same context for each
 * run, and invoke starts it. The body has no suspension point, so it finishes in a single
 * invokeSuspend call.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

public final class SunlightWidgetBitmapUpdater extends SuspendLambda implements Function2 {
    public final Context $context;

    public SunlightWidgetBitmapUpdater(Context context, Continuation continuation) {
        super(2, continuation);
        this.$context = context;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new SunlightWidgetBitmapUpdater(this.$context, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((SunlightWidgetBitmapUpdater) create(coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutine_suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        try {
            Bitmap bitmap = SunlightDataManager.INSTANCE.generateBitmap(this.$context);
            MutableStateFlow mutableStateFlow = SunlightDataManager.bitmapFlow;
            // Compare-and-set retries until this bitmap replaces whatever value is current, so the
            // last writer wins.
            do {
            } while (!mutableStateFlow.compareAndSet(mutableStateFlow.getValue(), bitmap));
            return Unit.INSTANCE;
        } catch (Exception e) {
            // Exceptions are logged and swallowed, and Log.e's result is returned instead of Unit.
            // Errors still propagate.
            return Integer.valueOf(Log.e("SunlightWidgetStateMgr", "Error generating sunlight widget bitmap", e));
        }
    }
}
