/*
 * Models a captured projection as a type constructor with no descriptor or parameters, built-ins
 * taken from the projection's type, and supertypes computed lazily from an optional supplier.
 */
package unnamed

class CapturedTypeConstructor(override val projection: Sync, private var constructorType: (() -> List<KotlinType>)? = null, private val parentCaptured: CapturedTypeConstructor? = null, private val typeParameter: Lock2? = null) : TypeConstructor {
    override val declarationDescriptor: ClassDescriptor?
        get() = null
    override val parameters: List<TypeParameterDescriptor>
        get() = emptyList()
    override val builtIns: BuiltIns
        get() = projection.type.builtIns
    /**
     * PUBLICATION mode may run the supplier on several threads but keeps one result; a null
     * supplier yields empty supertypes.
     */
    private val supertypesLazy: Lazy<List<KotlinType>?> = lazy(LazyThreadSafetyMode.PUBLICATION) {
        constructorType?.invoke()
    }

    override val supertypes: Collection<KotlinType>
        get() = supertypesLazy.value ?: emptyList()
    override val isDenotable: Boolean
        get() = false

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CapturedTypeConstructor) return false
        // Constructors that share a parent compare equal; without a parent, only identity counts.
        val nc1 = parentCaptured ?: this
        val nc2 = other.parentCaptured ?: other
        return nc1 === nc2
    }

    override fun hashCode(): Int = parentCaptured?.hashCode() ?: super.hashCode()
    override fun toString(): String = "CapturedType($projection)"
}
