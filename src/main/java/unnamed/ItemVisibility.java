/*
 * Closed set of four item visibility outcomes.
 */
package unnamed;

public enum ItemVisibility {
    HIDDEN,
    VISIBLE,
    NOT_CONSIDERED,
    DROP
}
