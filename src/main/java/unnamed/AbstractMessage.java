/*
 * Base for message types that carry an UnknownFieldSet. Each instance starts with the shared empty
 * set, and subclasses supply builder creation, partial parsing and merging.
 */
package unnamed;

public abstract class AbstractMessage implements Cloneable, MessageLiteOrBuilder {
    public UnknownFieldSet unknownFields;

    public abstract MessageBuilder newBuilder();

    public abstract AbstractMessage parsePartialFrom(CodedInput input, ExtensionRegistry extensionRegistry) throws MessageParseException;

    public AbstractMessage() {
        super();
        // Unknown fields begin as the shared EMPTY set rather than null, so reading them is valid
        // before any parse or merge.
        this.unknownFields = UnknownFieldSet.EMPTY;
    }

    public abstract AbstractMessage mergeFrom(Message3 other);
}
