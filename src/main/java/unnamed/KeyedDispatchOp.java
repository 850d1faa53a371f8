/*
 * Single shared operation whose execute reads argument 0 as a ScopeEntry and appends it to the
 * composition state's rememberedScopes list, ignoring the context and phase parameters.
 */
package unnamed;

public final class KeyedDispatchOp extends KeyedOp {
    public static final KeyedDispatchOp INSTANCE;

    static {
        KeyedDispatchOp keyedDispatchOp = new KeyedDispatchOp(0, 1, 1);
        INSTANCE = keyedDispatchOp;
    }

    public KeyedDispatchOp(int i, int i1, int i2) {
        super(i, i1, i2);
    }

    @Override
    public final void execute(OpArgs opArgs, OpContext opContext, OpPhase opPhase, CompositionState compositionState) {
        ScopeEntry arg = (ScopeEntry) opArgs.getArg(0);
        ((ScopeList) compositionState.rememberedScopes).add(arg);
    }
}
