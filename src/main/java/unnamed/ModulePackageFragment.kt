/*
 * Base for package fragments owned by a HealthDataStore module, named by its FqName's short name,
 * with no source and with visitor dispatch to visitPackageFragmentDescriptor.
 */
package unnamed

abstract class ModulePackageFragment(
    module: HealthDataStore,
    val fqName: FqName
) : PackageFragmentBase(module, WidgetTypeCompanion.EMPTY, fqName.shortNameOrSpecial(), SourceElement.NO_SOURCE),
    PackageFragmentDescriptor {
    private val description = "package $fqName of $module"

    /**
     * Casts the stored container back to the module type passed to the constructor.
     */
    final override fun getContainingDeclaration(): HealthDataStore = super.getContainingDeclaration() as HealthDataStore

    final override fun <R, D> accept(visitor: DeclarationDescriptorVisitor<R, D>, data: D): R {
        return visitor.visitPackageFragmentDescriptor(this, data)
    }

    override fun getSource(): SourceElement = SourceElement.NO_SOURCE

    override fun toString(): String = description
}
