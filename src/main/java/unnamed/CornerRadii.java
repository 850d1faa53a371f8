/*
 * Immutable holder of four per-corner radius values; ZERO is a shared fixed radius of 0 for
 * callers that want square corners.
 */
package unnamed;

public final class CornerRadii {
    public static final FixedCornerValue ZERO = new FixedCornerValue(0.0F);
    public final CornerValue bottomLeft;
    public final CornerValue bottomRight;
    public final CornerValue topLeft;
    public final CornerValue topRight;

    /**
     * Arguments run clockwise from top-left, which is not the order the fields are declared in, so
     * positional calls must follow this order.
     */
    public CornerRadii(CornerValue topLeft, CornerValue topRight, CornerValue bottomRight, CornerValue bottomLeft) {
        this.topLeft = topLeft;
        this.topRight = topRight;
        this.bottomRight = bottomRight;
        this.bottomLeft = bottomLeft;
    }
}
