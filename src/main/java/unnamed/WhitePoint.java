/*
 * A chromaticity white point that converts to XYZ with Y scaled to 1. It compares and hashes by
 * the bit patterns of its two coordinates.
 */
package unnamed;

public final class WhitePoint {
    /** x-coordinate according to CIE 1931 */
    public final float x;

    /** y-coordinate according to CIE 1931 */
    public final float y;

    public WhitePoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public final float[] toXyz() {
        // X = x / y and Z = (1 - x - y) / y. For x = 0.25 and y = 0.5 this gives [0.5, 1, 0.5]. A
        // y of 0 gives infinite or NaN components.
        return new float[] { x / y, 1f, (1 - x - y) / y };
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof WhitePoint)) {
            return false;
        }
        WhitePoint whitePoint = (WhitePoint) o;
        // Float.compare makes NaN equal to NaN and keeps 0.0f apart from -0.0f, which matches
        // Float.hashCode.
        if (Float.compare(x, whitePoint.x) != 0) {
            return false;
        }
        if (Float.compare(y, whitePoint.y) != 0) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return Float.hashCode(x) * 31 + Float.hashCode(y);
    }

    @Override
    public String toString() {
        return "WhitePoint(x=" + x + ", y=" + y + ")";
    }
}
