/*
 * A callable reference to MemberLoader.loadProperty taking two arguments, a loader and a property
 * proto. getName, getOwner and getSignature describe that target by name, owning class and JVM
 * descriptor. invoke casts its two arguments and forwards the call, so passing other types fails
 * with a ClassCastException.
 */
package unnamed;

public final class LoadPropertyFunction extends FunctionReferenceBase implements BinaryFunction {
    public static final LoadPropertyFunction INSTANCE = new LoadPropertyFunction(2);

    public LoadPropertyFunction(int arity) {
        super(arity);
    }

    @Override
    public final String getName() {
        return "loadProperty";
    }

    @Override
    public final DeclarationContainer getOwner() {
        return Reflection2.factory.getKotlinClass(MemberLoader.class);
    }

    @Override
    public final String getSignature() {
        return "loadProperty(Lorg/jetbrains/kotlin/metadata/ProtoBuf$Property;)Lorg/jetbrains/kotlin/descriptors/PropertyDescriptor;";
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        MemberLoader loader = (MemberLoader) p1;
        PropertyProto proto = (PropertyProto) p2;
        // The labels p0 and p1 name the arguments by position in the null-check messages.
        Intrinsics.checkNotNullParameter(loader, "p0");
        Intrinsics.checkNotNullParameter(proto, "p1");
        return loader.loadProperty(proto);
    }
}
