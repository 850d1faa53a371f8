/*
 * Exposes X4.a as a shared constant named defaultValue.
 */
package unnamed;

public interface DefaultsHolder {
    X4 defaultValue = X4.a;
}
