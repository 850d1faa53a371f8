/*
 * Supplies message schema info for classes, chosen by kind. Kind 0, used by INSTANCE, accepts
 * subclasses of GeneratedLiteMessage. It builds their info from the class's default instance,
 * while any other kind supports nothing. Callers are expected to check isSupported before
 * getMessageInfo, because an unsupported class makes getMessageInfo throw.
 */
package unnamed;

public final class GeneratedMessageInfoFactory implements MessageInfoSource {
    public static final GeneratedMessageInfoFactory INSTANCE =
            new GeneratedMessageInfoFactory(0);

    // 0 serves generated lite messages; any other kind supports no type
    public final int kind;

    public GeneratedMessageInfoFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public final boolean isSupported(Class<?> clazz) {
        switch (kind) {
            case 0:
                return GeneratedLiteMessage.class.isAssignableFrom(clazz);
            default:
                return false;
        }
    }

    @Override
    public final MessageInfo getMessageInfo(Class<?> clazz) {
        switch (kind) {
            case 0:
                // The check is repeated here so a caller that skipped isSupported gets an
                // IllegalArgumentException naming the class.
                if (!GeneratedLiteMessage.class.isAssignableFrom(clazz)) {
                    throw new IllegalArgumentException(
                            "Unsupported message type: " + clazz.getName());
                }

                try {
                    // 3 selects building the message info
                    return (MessageInfo)
                            GeneratedLiteMessage.defaultInstance(clazz.asSubclass(GeneratedLiteMessage.class))
                                    .dynamicMethod(3);
                } catch (Exception e) {
                    // Any checked or runtime failure while building the info is wrapped, keeping
                    // the class name and the cause.
                    throw new RuntimeException(
                            "Unable to get message info for " + clazz.getName(), e);
                }
            default:
                // Reached only for a nonzero kind, whose isSupported always returns false.
                throw new IllegalStateException("This should never be called.");
        }
    }
}
