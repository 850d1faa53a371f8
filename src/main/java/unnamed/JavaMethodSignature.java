/*
 * Wraps a reflected Method and describes it by the signature string MemberSignature.signatureOf
 * builds for that method.
 */
package unnamed;

import java.lang.reflect.Method;

public final class JavaMethodSignature extends SdkUtils {
    public final Method method;

    public JavaMethodSignature(Method method) {
        super();
        VS.p(method, "method");
        this.method = method;
    }

    @Override
    public final String describe() {
        return MemberSignature.signatureOf(this.method);

    }
}
