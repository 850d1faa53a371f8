/*
 * Exposes the shared DefaultsCompanion instance as the interface constant DEFAULT.
 */
package unnamed;

public interface Defaults3 {
    DefaultsCompanion DEFAULT = DefaultsCompanion.instance;
}
