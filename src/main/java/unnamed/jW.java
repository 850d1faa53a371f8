/*
 * Resolves a class-literal constant to a type. The wrapped value is either a ready
 * TypeClassReference or a NamedClassReference holding a class id and an array depth. A named
 * reference is looked up across the module and wrapped in one array type per dimension, or becomes
 * an error type when the lookup finds nothing. The resulting type is then used as the single
 * argument of a type built on the descriptor that classByName returns.
 */
package unnamed;

public final class jW extends ModuleValidator {
    /**
     * Wraps the class id and array depth so that getType takes the NamedClassReference branch.
     */
    public jW(ClassIdentifier classId, int arrayDimensions) {
        super(new NamedClassReference(new ClassLiteral(classId, arrayDimensions)));
    }

    /**
     * Accepts any value, but getType handles only the two reference types; anything else makes
     * getType throw UnhandledSignalException.
     */
    public jW(Object obj) {
        super(obj);
    }

    @Override
    public final TX getType(Y60 module) {
        VS.p(module, "module");
        TypeAttributeSet emptyAnnotations = TypeAttributeSet.DEFAULT;
        DescriptorUtil pair = module.g();
        ClassDescriptor2 kotlinClassDescriptor = pair.classByName(Tv0.P.g());
        TX result;
        Object obj = this.value;
        if (obj instanceof TypeClassReference) {
            result = ((TypeClassReference) this.value).type;
        } else if (obj instanceof NamedClassReference) {
            ClassLiteral literal = ((NamedClassReference) this.value).literal;
            ClassIdentifier classId = literal.classId;
            int i = 0;
            int arrayDimensions = literal.arrayDimensions;
            // A null result means the id resolved in neither this module nor its dependencies.
            ClassDescriptor2 findClassAcrossModuleDependencies = AppUtils.findClass(module, classId);
            if (findClassAcrossModuleDependencies == null) {
                String[] arr = new String[2];
                VS.o(arr[0] = classId.toString(), "classId.toString()");
                arr[1] = String.valueOf(arrayDimensions);
                // For example, an unresolved id with depth 2 gives an error type whose arguments
                // are the id's string form and "2".
                result = ErrorTypes.create(ErrorKind.UNRESOLVED_KCLASS_CONSTANT_VALUE, arr);
            } else {
                DefaultKotlinType defaultType = findClassAcrossModuleDependencies.getDefaultType();
                VS.o(defaultType, "descriptor.defaultType");
                TypeNode type = TypeConverters.convert(defaultType);
                // 每一维数组包装一层数组类型
                while (i < arrayDimensions) {
                    i++;
                    type = module.g().arrayTypeOf(type);
                }
                result = type;
            }
        } else {
            throw new UnhandledSignalException(0);
        }
        // The resolved type or the error type goes into a one-element argument list inside a
        // SafeWrapper, with default attributes.
        return TaskTracker.createType(emptyAnnotations, kotlinClassDescriptor, ListFactory.listOf(new SafeWrapper(result)));
    }
}
