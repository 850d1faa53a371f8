/*
 * A continuation object for a suspending ReflectionInvoker call. Each resume stores the result and
 * calls the invoker again with this continuation.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;

public final class SuspendInvocation extends Continuation2 {

    public final ReflectionInvoker invoker;

    public Object result;

    public int label;


    public Class type;

    public ReflectionInvoker function;

    public SuspendInvocation(ReflectionInvoker invoker, Continuation2 continuation) {

        super(continuation);

        this.invoker = invoker;

    }


    @Override
    public final Object invokeSuspend(

            Object result

    ) throws ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {

        this.result = result;

        // Sets the sign bit and keeps the other bits, so label 1 becomes 0x80000001.
        this.label = label | Integer.MIN_VALUE;

        // The first argument is null, and this continuation carries the saved state.
        return invoker.invoke(null, this);
    }
}
