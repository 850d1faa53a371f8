/*
 * Supplier with two paths chosen by kind: kind 0 wraps the ValueSource in a new ValueWrapper, and
 * any other kind returns the source's createValue().
 */
package unnamed;

public final class FactoryInvoker extends FunctionBase implements Supplier {
    public final int kind;
    public final ValueSource source;

    public FactoryInvoker(ValueSource valueSource, int kind) {
        super(0);
        this.kind = kind;
        this.source = valueSource;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return new ValueWrapper(this.source);
            default:
                return this.source.createValue();
        }
    }
}
