/*
 * Exposes the single shared Defaults instance as a constant to implementing types.
 */
package unnamed;

public interface Defaults2 {

  Defaults DEFAULT = Defaults.INSTANCE;
}
