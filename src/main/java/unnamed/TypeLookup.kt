/*
 * Answers LookupBase queries from payload, read according to discriminator. With 0, payload is a
 * list of TypeConstructors, and a contained key yields a projection from its
 * TypeParameterDescriptor. Other values read payload as a map looked up by key. With 1, the lookup
 * is never frozen and is empty when that map is.
 */
package unnamed

class TypeLookup(
    @JvmField val payload: Any,
    @JvmField val discriminator: Int,
) : LookupBase() {

    override fun isFrozen(): Boolean {
        return when (discriminator) {
            1 -> false
            else -> super.isFrozen()
        }
    }

    override fun isEmpty2(): Boolean {
        return when (discriminator) {
            1 -> (payload as Map<*, *>).isEmpty()
            else -> super.isEmpty2()
        }
    }

    override fun find(key: TypeConstructor): Sync? {
        return when (discriminator) {
            0 -> {
                val typeConstructor = key
                val value = payload as ArrayList<TypeConstructor?>
                if (!value.contains(typeConstructor)) {
                    null
                } else {
                    ProjectionFactory.fromDescriptor(typeConstructor.declarationDescriptor as TypeParameterDescriptor)
                }
            }

            else -> {
                val value = payload as Map<*, *>
                value[key] as Sync?
            }
        }
    }
}
