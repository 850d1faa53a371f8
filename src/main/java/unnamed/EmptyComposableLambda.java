/*
 * Shared no-op three-argument function: invoke ignores every argument and always returns
 * Unit.INSTANCE, so it can fill any slot that expects such a callback.
 */
package unnamed;

public final class EmptyComposableLambda extends FunctionBase implements SuspendFunction3 {
    public static final EmptyComposableLambda INSTANCE = new EmptyComposableLambda(3);

    public EmptyComposableLambda(int i) {
        super(i);
    }

    @Override // unnamed.SuspendFunction3
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        return Unit.INSTANCE;
    }
}
