/*
 * Overriding rule of priority 3 that grades a super and sub descriptor pair by whether same-named
 * descriptors are both special, one special, or neither.
 */
package unnamed;

public final class OverridabilityChecker implements OverridingRule {
    @Override
    public final int getPriority() {
        return 3;
    }

    @Override
    public final int getOverridability(Descriptor superDescriptor, Descriptor subDescriptor, ContainingClass containingClass) {
        Intrinsics.checkNotNullParameter(superDescriptor, "superDescriptor");
        Intrinsics.checkNotNullParameter(subDescriptor, "subDescriptor");
        // Returns 1 when both are special and 3 when only one is. Different names, a descriptor
        // that is not a NamedDescriptor, or neither being special all give 4.
        if ((subDescriptor instanceof NamedDescriptor) && (superDescriptor instanceof NamedDescriptor)) {
            NamedDescriptor namedSub = (NamedDescriptor) subDescriptor;
            NamedDescriptor namedSuper = (NamedDescriptor) superDescriptor;
            if (Intrinsics.areEqual(namedSub.getName(), namedSuper.getName())) {
                if (DescriptorFlags.isSpecial(namedSub) && DescriptorFlags.isSpecial(namedSuper)) {
                    return 1;
                }
                if (DescriptorFlags.isSpecial(namedSub) || DescriptorFlags.isSpecial(namedSuper)) {
                    return 3;
                }
            }
        }
        return 4;
    }
}
