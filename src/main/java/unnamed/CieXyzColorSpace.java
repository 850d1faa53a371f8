/*
 * Color space that converts with a matrix, then a per-channel cube root, then a second matrix.
 * convertToSpace applies forwardMatrix, cube roots and rawMatrix, and hands the result to VS.b.
 * toPacked and getLuminance clamp their inputs first, then undo those steps with the two inverse
 * matrices and cubing. Each matrix is nine floats read column by column, so m[0], m[3] and m[6]
 * weight the first output.
 */
package unnamed;

public final class CieXyzColorSpace extends ColorSpace {
  /**
   * Product of a fixed 3x3 matrix and a chromatic adaptation matrix built from a shared illuminant
   * and two fixed three-value vectors; it is computed once at class load.
   */
  public static final float[] forwardMatrix = MatrixMath.multiply(new float[]{0.818933F, 0.032984544F, 0.0482003F, 0.36186674F, 0.9293119F, 0.26436627F, -0.12885971F, 0.03614564F, 0.6338517F}, MatrixMath.chromaticAdaptation((float[]) GoogleHolder.illuminant.values, new float[]{0.964212F, 1.0F, 0.8251883F}, new float[]{0.95042855F, 1.0F, 1.0889004F}));
  public static final float[] rawMatrix = {0.21045426F, 1.9779985F, 0.025904037F, 0.7936178F, -2.4285922F, 0.78277177F, -0.004072047F, 0.4505937F, -0.80867577F};
  public static final float[] rawInverse = MatrixMath.invert(rawMatrix);
  public static final float[] forwardInverse = MatrixMath.invert(forwardMatrix);

  public CieXyzColorSpace(final String name, final long id, final int model) {
    super(name, id, model);
  }

  @Override
  public float getMax(int component) {
    // Component 0 spans 0 to 1 and components 1 and 2 span -0.5 to 0.5, the same ranges that
    // getMin and the clamps use.
    return component == 0 ? 1.0F : 0.5F;
  }

  @Override
  public float getMin(int component) {
    return component == 0 ? 0.0F : -0.5F;
  }

  @Override
  public long toPacked(float x, float y, float z) {
    x = x < 0.0F ? 0.0F : (x > 1.0F ? 1.0F : x);
    y = y < -0.5F ? -0.5F : (y > 0.5F ? 0.5F : y);
    z = z < -0.5F ? -0.5F : (z > 0.5F ? 0.5F : z);

    float[] m = rawInverse;

    float r = m[0] * x + m[3] * y + m[6] * z;
    float g = m[1] * x + m[4] * y + m[7] * z;
    float b = m[2] * x + m[5] * y + m[8] * z;

    r = r * r * r;
    g = g * g * g;
    b = b * b * b;

    m = forwardInverse;

    x = m[0] * r + m[3] * g + m[6] * b;
    y = m[1] * r + m[4] * g + m[7] * b;

    // Stores x's raw float bits in the high 32 bits and y's in the low 32; the mask stops the sign
    // extension of a negative y from overwriting the high half.
    return (long) Float.floatToRawIntBits(x) << 32 | Float.floatToRawIntBits(y) & 4294967295L;
  }

  @Override
  public float getLuminance(float r, float g, float b) {
    r = r < 0.0F ? 0.0F : (r > 1.0F ? 1.0F : r);
    g = g < -0.5F ? -0.5F : (g > 0.5F ? 0.5F : g);
    b = b < -0.5F ? -0.5F : (b > 0.5F ? 0.5F : b);

    float[] m = rawInverse;
    float z = m[0] * r + m[3] * g + m[6] * b;
    float y = m[1] * r + m[4] * g + m[7] * b;
    float x = m[2] * r + m[5] * g + m[8] * b;

    r = z * z * z;
    g = y * y * y;
    b = x * x * x;

    m = forwardInverse;

    // Only the third output is needed, so only that row of forwardInverse is applied.
    return m[2] * r + m[5] * g + m[8] * b;
  }

  @Override
  public long convertToSpace(float x, float y, float z, float a, ColorSpace colorSpace) {
    float[] m = forwardMatrix;

    float r = m[0] * x + m[3] * y + m[6] * z;
    float g = m[1] * x + m[4] * y + m[7] * z;
    float b = m[2] * x + m[5] * y + m[8] * z;

    r = BaseBridge.cubeRoot(r);
    g = BaseBridge.cubeRoot(g);
    b = BaseBridge.cubeRoot(b);

    m = rawMatrix;

    x = m[0] * r + m[3] * g + m[6] * b;
    y = m[1] * r + m[4] * g + m[7] * b;
    z = m[2] * r + m[5] * g + m[8] * b;

    return VS.b(x, y, z, a, colorSpace);
  }
}
