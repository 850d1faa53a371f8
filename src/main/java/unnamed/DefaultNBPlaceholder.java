/*
 * Final subclass of NB0 that adds nothing, so it behaves exactly as NB0 does.
 */
package unnamed;

public final class DefaultNBPlaceholder extends NB0 {
}
