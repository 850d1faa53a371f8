/*
 * Wraps ClassId.getOuterClassId as a one-argument function object that exposes its name, owner and
 * JVM signature; INSTANCE is the shared instance.
 */
package unnamed;

public final class OuterClassIdReference extends FunctionReferenceBase implements RecordMapper {
    public static final OuterClassIdReference INSTANCE = new OuterClassIdReference(1);

    public OuterClassIdReference(int arity) {
        super(arity);
    }

    @Override
    public final Object invoke(Object o) {
        // Casts before checking, so an argument of the wrong type throws ClassCastException and
        // null throws from the parameter check.
        ClassId p0 = (ClassId) o;
        Intrinsics.checkNotNullParameter(p0, "p0");
        return p0.getOuterClassId();
    }

    @Override
    public final String getName() {
        return "getOuterClassId";
    }

    @Override
    public final DeclarationContainer getOwner() {
        return Reflection2.instance.kotlinClassOf(ClassId.class);
    }

    @Override
    public final String getSignature() {
        return "getOuterClassId()Lorg/jetbrains/kotlin/name/ClassId;";
    }
}
