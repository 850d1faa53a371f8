/*
 * Supplies one of three values for a LazyClassDescriptor, picked by the method code fixed at
 * construction. Code 0 delegates to ClassDescriptorValues.compute. Code 1 turns the Java class's
 * type parameters into resolved descriptors. Any other code returns null after a descriptor
 * lookup.
 */
package unnamed;

import java.util.ArrayList;

public final class ComputedValue extends FunctionBase implements Supplier {
    public final int method;
    public final LazyClassDescriptor owner;

    public ComputedValue(LazyClassDescriptor owner, int method) {
        super(0);
        this.method = method;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        switch (this.method) {
            case 0:
                return ClassDescriptorValues.compute(this.owner);
            case 1: {
                LazyClassDescriptor owner = this.owner;
                JavaClassModel javaClass = owner.javaClass;
                ArrayList typeParameters = javaClass.getTypeParameters();
                // The list is presized to the number of type parameters and filled in the same
                // order, so index i of the result matches type parameter i.
                ArrayList list = new ArrayList<>(CollectionHelpers.sizeOf(typeParameters));
                for (JavaTypeParameter typeParameter : (ArrayList<JavaTypeParameter>) typeParameters) {
                    TypeParameterDescriptor descriptor =
                            ((TypeParameterResolver) owner.context.typeParameterResolver).resolveTypeParameter(typeParameter);
                    // An unresolved parameter raises an AssertionError instead of being skipped. A
                    // returned list therefore always has exactly one descriptor per type
                    // parameter.
                    if (descriptor == null) {
                        throw new AssertionError("Parameter " + typeParameter + " surely belongs to class " + javaClass
                                + ", so it must be resolved");
                    }
                    list.add(descriptor);
                }
                return list;
            }
            default:
                LazyClassDescriptor owner = this.owner;
                if (DescriptorLookups.lookup(owner) != null) {
                    ((ResolverComponents) owner.outerContext.components).resolver.getClass();
                }
                // The default branch returns null whatever the lookup finds.
                return null;
        }
    }
}
