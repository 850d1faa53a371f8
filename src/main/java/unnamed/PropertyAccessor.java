/*
 * A reflective property that can also be called with two arguments.
 */
package unnamed;

public interface PropertyAccessor extends ReflectProperty, BinaryFunction {

    PropertyGetter getGetter();

}
