/*
 * Contract for an object whose single value can be read and replaced.
 */
package unnamed;

public interface ValueHolder {
    Object getValue();

    void setValue(Object obj);
}
