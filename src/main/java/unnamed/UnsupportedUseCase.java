/*
 * Value class that marks one camera use case as unsupported. Equality, hashing and the text form
 * are all based on that single use case.
 */
package unnamed;

public final class UnsupportedUseCase implements UseCaseCheck {
    public final CameraUseCase unsupportedUseCase;

    public UnsupportedUseCase(CameraUseCase unsupportedUseCase) {
        this.unsupportedUseCase = unsupportedUseCase;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (!(other instanceof UnsupportedUseCase)) {
                return false;
            }

            UnsupportedUseCase useCase = (UnsupportedUseCase) other;
            // Two wrappers are equal when NullChecks.areEqual finds their use cases equal.
            if (!NullChecks.areEqual(this.unsupportedUseCase, useCase.unsupportedUseCase)) {
                return false;
            }
        }

        return true;
    }

    @Override
    public int hashCode() {
        // A null use case makes this call throw NullPointerException.
        return this.unsupportedUseCase.hashCode();
    }

    @Override
    public String toString() {
        return "UnsupportedUseCase(unsupportedUseCase=" + this.unsupportedUseCase + ")";
    }
}
