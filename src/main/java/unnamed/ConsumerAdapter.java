/*
 * Consumer that forwards a Message2 argument to one of two handler types, chosen by kind.
 */
package unnamed;

import java.util.ArrayList;
import java.util.function.Consumer;

public final class ConsumerAdapter implements Consumer {
    public final int kind;
    public final Object target;

    public ConsumerAdapter(Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }

    @Override
    public final void accept(Object arg) {
        // Kind 0 calls a on its handler with the result and a fresh empty ArrayList; any other
        // kind calls a with the result alone. A non-Message2 argument fails with
        // ClassCastException.
        switch (this.kind) {
            case 0: {
                Message2 billingResult = (Message2) arg;
                io.flutter.plugins.inapppurchase.a handler = (io.flutter.plugins.inapppurchase.a) this.target;
                handler.a(billingResult, new ArrayList());
                return;
            }
            default: {
                Message2 billingResult = (Message2) arg;
                ((io.flutter.plugins.inapppurchase.b) this.target).a(billingResult);
                return;
            }
        }
    }
}
