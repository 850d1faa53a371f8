/*
 * Contract that maps an integer index to a string, a label or a flag.
 */
package unnamed;

public interface StringResolver {

    String getString(int index);

    String getLabel(int index);

    boolean getFlag(int index);

}
