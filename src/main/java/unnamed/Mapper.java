/*
 * Single-method contract that turns an InputSource2 into a BaseVisibility.
 */
package unnamed;

public interface Mapper {
    BaseVisibility map(InputSource2 src);
}
