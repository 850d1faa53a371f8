/*
 * A suspendable block with two arguments that, when run in a task scope, starts two async jobs.
 * The first job is given the context and the second the medium menstrual-flow widget, and the
 * block returns the value of the second async call. create copies the block with the given scope,
 * and invoke runs that copy.
 */
package unnamed;

import android.content.Context;

import com.weltatix.otterlife.app_widget.menstrualFlow.MenstrualFlowRecordMediumWidget;

public final class MenstrualFlowWidgetUpdater extends SuspendBlock implements TwoArgFunction {
    public Object scope;
    public final Context context;
    public final MenstrualFlowRecordMediumWidget widget;

    public MenstrualFlowWidgetUpdater(Context context, MenstrualFlowRecordMediumWidget widget, Resumable continuation) {
        super(2, continuation);
        this.context = context;
        this.widget = widget;
    }

    @Override // unnamed.SuspendBlock
    public final Resumable create(Object obj, Resumable continuation) {
        // Each call builds a fresh instance carrying its own scope, so this instance's scope field
        // is left untouched.
        MenstrualFlowWidgetUpdater menstrualFlowWidgetUpdater = new MenstrualFlowWidgetUpdater(this.context, this.widget, continuation);
        menstrualFlowWidgetUpdater.scope = obj;
        return menstrualFlowWidgetUpdater;
    }

    @Override // unnamed.TwoArgFunction
    public final Object invoke(Object obj, Object continuation) {
        return ((MenstrualFlowWidgetUpdater) create((TaskScope) obj, (Resumable) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override // unnamed.SuspendBlock
    public final Object invokeSuspend(Object obj) {
        TaskScope taskScope = (TaskScope) this.scope;
        SuspendState suspendState = SuspendState.COROUTINE_SUSPENDED;
        // A failed resume result is rethrown here, before either job is started.
        ResultChecks.throwOnFailure(obj);
        // Both jobs go into the same scope, and the second is started without waiting for the
        // first.
        PlatformUtils.async(taskScope, null, new ContextTask(this.context, null), 3);
        return PlatformUtils.async(taskScope, null, new MenstrualWidgetUpdateContinuation(this.widget, null), 3);
    }
}
