/*
 * Annotation arguments whose value map comes from a storage-backed lazy holder built in the
 * constructor. The static initializer records one property descriptor, and getAllValueArguments
 * passes the holder and that descriptor to AM0.x, then casts the result to Map.
 */
package unnamed;

import java.util.Map;

public final class LazyAnnotationArguments extends AbstractAnnotationArguments {
  public static final PropertyMetadata[] $$delegatedProperties;
  public final LazyAnnotationMap allValueArguments;

  static {
    ReflectionProvider provider = ReflectionSupport.factory;
    ClassHandle owner = provider.classOf(LazyAnnotationArguments.class);
    $$delegatedProperties = new PropertyMetadata[]{provider.property(new PropertyHandle(owner, "allValueArguments", "getAllValueArguments()Ljava/util/Map;"))};
  }

  public LazyAnnotationArguments(ContainingDeclaration containingDeclaration, AppState c) {
    super(c, containingDeclaration, AnnotationNames.QUALIFIED_NAME);
    VS.p(c, "c");
    StorageManager i = ((ResolverComponents) c.components).storage;
    DescriptorKind descriptorKind = DescriptorKind.DEFAULT;
    // This cast requires the components' storage to be a DefaultStorageManager; any other type
    // makes construction fail with ClassCastException.
    DefaultStorageManager storage = (DefaultStorageManager) i;
    storage.getClass();
    this.allValueArguments = new LazyAnnotationMap(storage, descriptorKind);
  }

  @Override
  public final Map getAllValueArguments() {
    PropertyMetadata property = $$delegatedProperties[0];
    return (Map) AM0.x(this.allValueArguments, property);
  }
}
