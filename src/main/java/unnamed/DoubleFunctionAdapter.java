/*
 * Function object that turns a Number argument into a double and returns MassFactory.ofKilograms
 * of it.
 */
package unnamed;

public final class DoubleFunctionAdapter extends FunctionReferenceBase implements RecordMapper {
    public int kind;

    protected DoubleFunctionAdapter() {
        super(0, null, null, null, 0);
    }

    @Override
    public final Object invoke(Object obj) {
        // All three branches are identical, so kind never changes the result.
        switch (kind) {
            case 0: {
                double value = ((Number) obj).doubleValue();
                ((MassFactory) this.receiver).getClass();
                return MassFactory.ofKilograms(value);
            }
            case 1: {
                double value = ((Number) obj).doubleValue();
                ((MassFactory) this.receiver).getClass();
                return MassFactory.ofKilograms(value);
            }
            default: {
                double value = ((Number) obj).doubleValue();
                ((MassFactory) this.receiver).getClass();
                return MassFactory.ofKilograms(value);
            }
        }
    }
}
