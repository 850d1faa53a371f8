/*
 * A no-argument function whose result depends on kind: 0 resolves the owner through SourceResolver
 * with false, and every other value returns the type found on the owner's descriptor.
 */
package unnamed;

public final class LazyInitializer2 extends cY implements nH {
    public final int kind;
    public final ReflectionOwner owner;

    public LazyInitializer2(ReflectionOwner receiver, int kind) {
        super(0);
        this.kind = kind;
        this.owner = receiver;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return SourceResolver.resolve(this.owner, false);
            default:
                TypeRef type = this.owner.getProtoHolder().getDescriptor().findType();
                // When findType yields null, the result comes from VS.v applied to the same
                // descriptor and WidgetTypeCompanion.fallback.
                return type == null
                        ? VS.v(this.owner.getProtoHolder().getDescriptor(), WidgetTypeCompanion.fallback)
                        : type;
        }
    }
}
