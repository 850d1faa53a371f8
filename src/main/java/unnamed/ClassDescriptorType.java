/*
 * Wraps a ClassDescriptor2 as a TypeWrapper whose type is the descriptor's default type. Equality
 * and hashing both defer to the wrapped descriptor, so wrappers of equal descriptors behave as the
 * same key.
 */
package unnamed;

public final class ClassDescriptorType implements TypeWrapper {
    public final ClassDescriptor2 classDescriptor;

    public ClassDescriptorType(ClassDescriptor2 classDescriptor) {
        this.classDescriptor = classDescriptor;
    }

    @Override
    public final boolean equals(Object other) {
        ClassDescriptorType r;
        ClassDescriptor2 c2 = null;
        // A non-ClassDescriptorType argument leaves c2 null, so the comparison is against null.
        if (other instanceof ClassDescriptorType) {
            r = (ClassDescriptorType) other;
        } else {
            r = null;
        }
        if (r != null) {
            c2 = r.classDescriptor;
        }
        return KotlinHelpers.areEqual(this.classDescriptor, c2);
    }

    @Override
    public final KotlinType getType() {
        DefaultKotlinType kotlinType = this.classDescriptor.getDefaultType();
        KotlinHelpers.checkNotNullExpressionValue(kotlinType, "classDescriptor.defaultType");
        return kotlinType;
    }

    @Override
    public final int hashCode() {
        return this.classDescriptor.hashCode();
    }

    @Override
    public final String toString() {
        // Renders as "Class{" plus the default type's own string form plus "}".
        DefaultKotlinType kotlinType = this.classDescriptor.getDefaultType();
        KotlinHelpers.checkNotNullExpressionValue(kotlinType, "classDescriptor.defaultType");
        StringBuilder sb = new StringBuilder("Class{");
        sb.append(kotlinType);
        sb.append('}');
        return sb.toString();
    }
}
