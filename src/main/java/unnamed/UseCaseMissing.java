/*
 * Value type reporting that featureRequiring needs the use cases named in requiredUseCases, as one
 * kind of FeatureStatus. Both fields are fixed at construction and drive equals, hashCode and
 * toString.
 */
package unnamed;

public final class UseCaseMissing implements FeatureStatus {
    public final String requiredUseCases;
    public final Feature featureRequiring;

    public UseCaseMissing(String requiredUseCases, Feature featureRequiring) {
        // Both arguments must be non-null, which lets hashCode call hashCode on them without a
        // check.
        Intrinsics.checkNotNullParameter(requiredUseCases, "requiredUseCases");
        Intrinsics.checkNotNullParameter(featureRequiring, "featureRequiring");
        this.requiredUseCases = requiredUseCases;
        this.featureRequiring = featureRequiring;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof UseCaseMissing)) {
            return false;
        } else {
            UseCaseMissing that = (UseCaseMissing)other;
            // Compares the string first and the feature second, returning false at the first
            // mismatch.
            if (!Intrinsics.areEqual(this.requiredUseCases, that.requiredUseCases)) {
                return false;
            } else {
                return Intrinsics.areEqual(this.featureRequiring, that.featureRequiring);
            }
        }
    }

    @Override
    public final int hashCode() {
        int result = this.requiredUseCases.hashCode();
        // Uses the same 31-based mix of the two fields that equals compares, so equal objects hash
        // alike.
        return result * 31 + this.featureRequiring.hashCode();
    }

    @Override
    public final String toString() {
        return "UseCaseMissing(requiredUseCases=" + this.requiredUseCases + ", featureRequiring=" + this.featureRequiring + ")";
    }
}
