/*
 * Immutable set of seven boolean flags and three links to other settings, built by a constructor
 * whose bit mask chooses which arguments fall back to defaults.
 */
package unnamed;

public final class FlagSettings {
    public static final FlagSettings DEFAULT;
    public final boolean isDefault;
    public final boolean isEnabled;
    public final boolean isHidden;
    public final boolean isLocked;
    public final boolean isRequired;
    public final boolean isSealed;
    public final boolean isVisible;
    public final FlagSettings parent;
    public final FlagSettings primaryChild;
    public final FlagSettings secondaryChild;

    static {
        // Mask 1023 sets all ten bits, so every argument is ignored. Enabled, visible and required
        // become true, the other flags become false, the links become null, and isDefault is
        // false.
        FlagSettings base = new FlagSettings(false, false, false, false, false, null, false, null, null, 1023);
        // Mask 988 leaves bits 1, 2 and 32 clear, so parent stays base and both children copy
        // base. All flags are false except required.
        DEFAULT = new FlagSettings(false, false, false, false, false, base, false, null, null, 988);
    }

    // Each set bit in mask replaces the matching argument with its default value.
    public FlagSettings(boolean z, boolean z2, boolean z3, boolean z4, boolean z5, FlagSettings parent, boolean required, FlagSettings primaryChild, FlagSettings secondaryChild, int i) {
        z = (i & 1) != 0 ? true : z;
        z2 = (i & 2) != 0 ? true : z2;
        z3 = (i & 4) != 0 ? false : z3;
        z4 = (i & 8) != 0 ? false : z4;
        z5 = (i & 16) != 0 ? false : z5;
        parent = (i & 32) != 0 ? null : parent;
        required = (i & 64) != 0 ? true : required;
        // The parent default is applied first, so a defaulted child takes the final parent value
        // rather than the parent argument.
        primaryChild = (i & 128) != 0 ? parent : primaryChild;
        secondaryChild = (i & 256) != 0 ? parent : secondaryChild;
        // Bit 512 does not default any argument; setting it makes isDefault false.
        boolean isDefault = (i & 512) == 0;
        this.isEnabled = z;
        this.isVisible = z2;
        this.isLocked = z3;
        this.isHidden = z4;
        this.isSealed = z5;
        this.parent = parent;
        this.isRequired = required;
        this.primaryChild = primaryChild;
        this.secondaryChild = secondaryChild;
        this.isDefault = isDefault;
    }
}
