/*
 * Two-argument function wrapping String.equals: the first argument is cast to String and checked
 * as p0, and the boxed result of comparing it with the second is returned.
 */
package unnamed;

public final class StringEqualsFunction extends FunctionReferenceBase implements SuspendFunction2 {
    public static final StringEqualsFunction INSTANCE = new StringEqualsFunction(2, String.class, "equals", "equals(Ljava/lang/Object;)Z", 0);

    public StringEqualsFunction(int i, Class cls, String str, String str2, int i2) {
        super(i, cls, str, str2, i2);
    }

    @Override // unnamed.SuspendFunction2
    public final Object invoke(Object obj, Object obj2) {
        String str = (String) obj;
        Intrinsics.checkParameterNotNull(str, "p0");
        return Boolean.valueOf(str.equals(obj2));
    }
}
