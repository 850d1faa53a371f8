/*
 * Builder that edits a mutable copy of an immutable default message. buildPartial freezes the
 * current instance in place and returns it, and build additionally rejects an uninitialized
 * result. ensureMutable swaps in a fresh mutable copy once the instance is frozen, so edits never
 * touch a message already handed out. Callers must call it before mutating after a build.
 */
package unnamed;

public abstract class MutableMessage implements Cloneable {
    public MessageLite instance;
    public final MessageLite defaultInstance;

    public MutableMessage(MessageLite defaultInstance) {
        this.defaultInstance = defaultInstance;
        // Requiring an immutable default is what allows later mutable copies to be made from it.
        if (defaultInstance.isMutable()) {
            throw new IllegalArgumentException("Default instance must be immutable.");
        }
        this.instance = defaultInstance.newMutableInstance();
    }

    public static void merge(Object dest, Object src) {
        Schema schema = SchemaRegistry.INSTANCE.schemaFor(dest.getClass());
        schema.mergeFrom(dest, src);
    }

    public final MessageLite build() {
        MessageLite buildPartial = buildPartial();
        // Throws UninitializedMessageException when the built message fails the initialization
        // check.
        if (MessageLite.isInitialized(buildPartial, true)) {
            return buildPartial;
        }
        throw new UninitializedMessageException();
    }

    public final MessageLite buildPartial() {
        // An instance that is already frozen is returned as is, so repeated builds return the same
        // object.
        if (!this.instance.isMutable()) {
            return this.instance;
        }
        MessageLite messageLite = this.instance;
        Schema schema = SchemaRegistry.INSTANCE.schemaFor(messageLite.getClass());
        schema.makeImmutable(messageLite);
        messageLite.makeImmutable();
        return this.instance;
    }

    public final void ensureMutable() {
        if (!this.instance.isMutable()) {
            MessageLite newMutableInstance = this.defaultInstance.newMutableInstance();
            // Starts from a blank mutable instance and merges in the frozen one, so the new copy
            // carries all current fields.
            merge(newMutableInstance, this.instance);
            this.instance = newMutableInstance;
        }
    }

    @Override
    public final Object clone() {
        // The new builder shares the frozen current message. Either builder then copies it in
        // ensureMutable before editing.
        MutableMessage mutableMessage = (MutableMessage) this.defaultInstance.newBuilder(5);
        mutableMessage.instance = buildPartial();
        return mutableMessage;
    }
}
