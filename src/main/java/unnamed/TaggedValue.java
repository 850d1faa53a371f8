/*
 * Holds a value under a fixed tag and index; after construction, only the value can be replaced.
 */
package unnamed;

public final class TaggedValue {
    public Object value;
    public final Tag tag;
    public final int index;

    public TaggedValue(Tag tag, int index, Object value) {
        this.tag = tag;
        this.index = index;
        this.value = value;
    }
}
