/*
 * Interface fields are implicitly static and final, so DEFAULT_INSTANCE is fixed to V80.a.
 */
package unnamed;

public interface ConstantsHolder extends VX {
    V80 DEFAULT_INSTANCE = V80.a;
}
