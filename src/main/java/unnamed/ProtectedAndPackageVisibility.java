/*
 * A visibility shown as protected and normalized to plain protected, ordered against other
 * visibilities by compareTo.
 */
package unnamed;

public final class ProtectedAndPackageVisibility extends VisibilityKind {
    public static final ProtectedAndPackageVisibility PROTECTED_AND_PACKAGE;

    public ProtectedAndPackageVisibility(String name, boolean isPublicApi) {
        super(name, isPublicApi);
    }

    @Override
    public final String getDisplayName() {
        return "protected/*protected and package*/";
    }

    @Override
    public final Integer compareTo(VisibilityKind visibility) {
        VS.p(visibility, "visibility");
        if (this.equals(visibility)) {
            return 0;
        }
        // Null means the two cannot be ordered, so callers must handle a null Integer.
        if (visibility == InternalVisibility.INSTANCE) {
            return null;
        }
        BuilderMap related = VisibilityRegistry.visibilities;
        // Ranks above both private kinds (result 1) and below any other visibility (result -1).
        // For example, comparing with ProtectedVisibility.INSTANCE yields -1.
        return (visibility == PrivateVisibility.INSTANCE || visibility == PrivateToThisVisibility.INSTANCE) ? 1 : -1;
    }

    @Override
    public final VisibilityKind normalize() {
        return ProtectedVisibility.INSTANCE;
    }

    static {
        PROTECTED_AND_PACKAGE = new ProtectedAndPackageVisibility("protected_and_package", true);
    }
}
