/*
 * Holds a single QualifiedName for java.lang.Class, created once when the class initializes.
 */
package unnamed;

public abstract class ReflectionNames {
   public static final QualifiedName javaLangClass = new QualifiedName("java.lang.Class");
}
