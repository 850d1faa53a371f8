/*
 * Concrete extension that adds nothing to ExtensionBase.
 */
package unnamed;

public final class NoOpExtension extends ExtensionBase {
}
