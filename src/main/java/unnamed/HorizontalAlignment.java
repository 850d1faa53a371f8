/*
 * Horizontal alignment options, each carrying an integer code; UNRECOGNIZED uses -1 while the
 * others run 0 to 3.
 */
package unnamed;

public enum HorizontalAlignment implements NumberedEnum {
    UNSPECIFIED_HORIZONTAL_ALIGNMENT(0),
    START(1),
    CENTER_HORIZONTALLY(2),
    END(3),
    UNRECOGNIZED(-1);

    public final int value;

    HorizontalAlignment(int value) {
        this.value = value;
    }
}
