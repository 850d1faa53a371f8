/*
 * Abstract base that holds one immutable string key set at construction.
 */
package unnamed;

public abstract class NamedBase {

    public final String key;

    public NamedBase(String key) {
        this.key = key;
    }

}
