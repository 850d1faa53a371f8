/*
 * Holds an array of argument elements and turns each element into a typed argument value, choosing
 * the wrapper from the element's runtime kind.
 */
package unnamed;

import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.List;

public final class ArrayValue extends ArgumentValue implements ArrayArgument {
    public final Object[] elements;

    public ArrayValue(Name name, Object[] elements) {
        super(name);
        this.elements = elements;
    }

    /**
     * Builds a list the same length as the array, in element order. A null element fails the
     * not-null check. A nested Object[] element becomes a nested ArrayValue rather than being
     * flattened. Every wrapper gets a null name.
     */
    public final ArrayList toValueList() {
        Object value;
        Object[] items = this.elements;
        ArrayList values = new ArrayList(items.length);
        for (Object item : items) {
            RuntimeChecks.checkNotNull(item);
            Class type = item.getClass();
            // static table read; the value is not used
            List knownTypes = ReflectTypes.knownTypes;
            // The order of the tests matters: enum, annotation and object array are checked before
            // Class. Anything else falls through to a literal, so an int[] (not an Object[]) or a
            // String ends up as a LiteralArgumentValue.
            if (Enum.class.isAssignableFrom(type)) {
                value = new EnumArgumentValue(null, (Enum) item);
            } else if (item instanceof Annotation) {
                value = new AnnotationArgumentValue(null, (Annotation) item);
            } else if (item instanceof Object[]) {
                value = new ArrayValue(null, (Object[]) item);
            } else {
                if (item instanceof Class) {
                    value = new ClassArgumentValue(null, (Class) item);
                } else {
                    value = new LiteralArgumentValue(null, item);
                }
            }
            values.add(value);
        }
        return values;
    }
}
