/*
 * Value parameter whose default value comes lazily from a supplied function. substitute builds a
 * copy for a new owner, name and index that keeps the annotations, type and flags, has no original
 * and no source, and takes its default from a lambda bound to this parameter.
 */
package unnamed;

public final class LazyValueParameter extends ValueParameterImpl {
    public final LazyValue lazyValue;

    public LazyValueParameter(Descriptor containingDeclaration, ValueParameterImpl original, int index, AnnotationSet annotations, DeclarationName name, TypeModel outType, boolean declaresDefaultValue, boolean isCrossinline, boolean isNoinline, TypeModel varargElementType, SourceInfo source, NoArgFunction defaultValueFromFunction) {
        super(containingDeclaration, original, index, annotations, name, outType, declaresDefaultValue, isCrossinline, isNoinline, varargElementType, source);
        // The default-value function is wrapped once here, at construction, instead of being
        // called directly.
        this.lazyValue = LazyUtils.create(defaultValueFromFunction);
    }

    @Override
    public final ValueParameterImpl substitute(CallableOwner newOwner, DeclarationName newName, int newIndex) {
        AnnotationSet annotations = getAnnotations();
        NullChecks.checkExpression(annotations, "annotations");
        TypeModel type = getType();
        NullChecks.checkExpression(type, "type");
        boolean declaresDefault = declaresDefaultValue();
        // Variant 15 of BoundLambda captures this parameter and becomes the copy's default-value
        // function.
        BoundLambda defaultValueFromLazyValue = new BoundLambda(this, 15);
        // Passing null as original and SourceInfo.NONE means the copy neither refers back to this
        // parameter nor carries its source.
        return new LazyValueParameter(newOwner, null, newIndex, annotations, newName, type, declaresDefault, isCrossinline, this.isNoinline, varargElementType, SourceInfo.NONE, defaultValueFromLazyValue);
    }
}
