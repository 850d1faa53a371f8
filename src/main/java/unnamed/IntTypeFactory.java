/*
 * Factory that takes a type module and returns its type table entry for the primitive int kind;
 * the id goes to the superclass.
 */
package unnamed;

public final class IntTypeFactory extends PrimitiveTypeFactory {

	public IntTypeFactory(int id) {
		super(id);
	}

	@Override
	public final TypeRef invoke(TypeModule moduleDescriptor) {
		Intrinsics.checkNotNullParameter(moduleDescriptor, "module");
		TypeTable types = moduleDescriptor.getTypes();
		types.getClass();
		return types.typeOf(PrimitiveKind.INT);
	}
}
