/*
 * Implements a receiver descriptor whose copy and substitution operations check their arguments
 * and then return this same instance, so copies never differ from the original. It reports itself
 * as not suspending, has no default value and ignores overridden descriptors.
 */
package unnamed;

import java.util.Collection;

public final class ReceiverDescriptorImpl extends ReceiverDescriptor {
    @Override
    public final boolean isSuspend() {
        return false;
    }

    @Override
    public final Object getDefaultValue(DefaultSettings settings) {
        return null;
    }

    @Override
    public final void addAll(Collection overriddenDescriptors) {
        // Only the argument is validated; nothing is added.
        Intrinsics.checkNotNullParameter(overriddenDescriptors, "overriddenDescriptors");
    }

    @Override
    public final ListBuilder substituteWithOwner(OwnerDescriptor newOwner, int modality, DescriptorVisibility visibility) {
        // The copy result is discarded, and this is returned either way.
        copyWithOwner(newOwner, modality, visibility);
        return this;
    }

    @Override
    public final ReceiverDescriptor copyWithOwner(DeclarationDescriptor newOwner, int modality, DescriptorVisibility visibility) {
        Intrinsics.checkNotNullParameter(newOwner, "newOwner");
        LogHelper.checkEnumValue(modality, "modality");
        Intrinsics.checkNotNullParameter(visibility, "visibility");
        // kind is validated as the constant 2, not as a value supplied by the caller.
        LogHelper.checkEnumValue(2, "kind");
        return this;
    }

    @Override
    public final CopyBuilder newBuilder() {
        // Unlike the copy methods, this returns a new builder object that wraps this descriptor
        // with code 11.
        return new BondedDevicesFailureListener(this, 11);
    }

    @Override
    public final FunctionCopyBuilder newCopyBuilder(int kind, Annotations annotations, DeclarationDescriptor newOwner, CallableDescriptor original, Name newName, SourceElement source) {
        Intrinsics.checkNotNullParameter(newOwner, "newOwner");
        LogHelper.checkEnumValue(kind, "kind");
        Intrinsics.checkNotNullParameter(annotations, "annotations");
        // original, newName and source are ignored.
        return this;
    }

    public ReceiverDescriptorImpl(DeclarationDescriptor owner, ReceiverDescriptor original, Annotations annotations, Name name, int kind, SourceElement source) {
        super(owner, original, annotations, name, kind, source);
    }
}
