/*
 * Function-reference object for ClassIdentifier.getOuterClassId. It reports that name, its owner
 * class and its JVM signature for reflection, and when invoked it casts its single argument and
 * returns that argument's outer class id.
 */
package unnamed;

public final class OuterClassIdFunction extends FunctionRef implements OneArgFunction {
    /**
     * Shared instance built with arity 1, which matches the single argument that invoke takes.
     */
    public static final OuterClassIdFunction INSTANCE = new OuterClassIdFunction(1);

    public OuterClassIdFunction(int arity) {
        super(arity);
    }

    @Override
    public final String getName() {
        return "getOuterClassId";
    }

    @Override
    public final DeclarationContainer getOwner() {
        return Reflection2.factory.classOf(ClassIdentifier.class);
    }

    @Override
    public final String getSignature() {
        return "getOuterClassId()Lorg/jetbrains/kotlin/name/ClassId;";
    }

    @Override
    public final Object invoke(Object p1) {
        ClassIdentifier classIdentifier = (ClassIdentifier) p1;
        // A null argument fails here under the parameter name p0, before the cast value is used.
        NullChecks.checkParameter(classIdentifier, "p0");
        return classIdentifier.getOuterClassId();
    }
}
