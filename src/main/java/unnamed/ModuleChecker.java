/*
 * Resolves a type for a module through the wrapped mapper, checks the result's declaration for an
 * annotation and the type against four fixed names, then returns that type.
 */
package unnamed;

import java.util.List;

public class ModuleChecker extends ModuleValidator {
    /**
     * Stored as FunctionBase but cast back to RecordMapper on each call, so the constructor
     * argument must be a RecordMapper that also extends FunctionBase.
     */
    public final FunctionBase delegate;

    public ModuleChecker(RecordMapper recordMapper, List list) {
        super(list);
        this.delegate = (FunctionBase) recordMapper;
    }

    @Override
    public final KotlinType checkModule(HealthDataStore moduleDescriptor) {
        Intrinsics.checkNotNullParameter(moduleDescriptor, "module");
        KotlinType kotlinType = (KotlinType) ((RecordMapper) this.delegate).invoke(moduleDescriptor);
        // Error types are returned immediately, before their constructor is inspected.
        if (DescriptorUtil.isError(kotlinType)) {
            return kotlinType;
        }
        ClassDescriptor declarationDescriptor = kotlinType.getConstructor().getDeclarationDescriptor();
        if (declarationDescriptor == null || DescriptorUtil.getAnnotation(declarationDescriptor) == null) {
            if (!DescriptorUtil.matchesFqName(kotlinType, JvmNames.TYPE_A.fqName())) {
                if (!DescriptorUtil.matchesFqName(kotlinType, JvmNames.TYPE_B.fqName())) {
                    if (!DescriptorUtil.matchesFqName(kotlinType, JvmNames.TYPE_C.fqName())) {
                        if (!DescriptorUtil.matchesFqName(kotlinType, JvmNames.TYPE_D.fqName())) {
                            return kotlinType;
                        }
                    }
                }
            }
        }
        return kotlinType;
    }
}
