package unnamed;

/**
 * Declares nothing beyond passing its value to the ValueHolder constructor.
 */
public final class PassthroughHolder extends ValueHolder {
    public PassthroughHolder(Object obj) {
        super(obj);
    }
}
