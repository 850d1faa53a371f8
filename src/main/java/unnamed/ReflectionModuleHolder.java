/*
 * A base class exposing moduleData lazily. The constructor builds the delegate from an
 * IndexedLambda over the class id and index 27, and PROPERTIES describes that property for
 * reflection.
 */
package unnamed;

public abstract class ReflectionModuleHolder {
    public final LazyValue moduleData$delegate;
    public static final PropertyHandle[] PROPERTIES = new PropertyHandle[]{
            Reflection2.factory.property(new NamedPropertyRef(Reflection2.factory.classOf(ReflectionModuleHolder.class),
                    "moduleData",
                    "getModuleData()Lorg/jetbrains/kotlin/descriptors/runtime/components/RuntimeModuleData;"))
    };

    public ReflectionModuleHolder(ReflectedClass classId) {
        this.moduleData$delegate = AppContextHolder.createLazy(
                null,
                new IndexedLambda(classId, 27)
        );
    }

}
