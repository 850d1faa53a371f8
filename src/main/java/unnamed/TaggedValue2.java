package unnamed;

/**
 * Pairs a ValueTag with an untyped value; both fields are final and set once.
 */
public final class TaggedValue2 {
    public final ValueTag tag;
    public final Object value;

    public TaggedValue2(ValueTag tag, Object value) {
        this.tag = tag;
        this.value = value;
    }
}
