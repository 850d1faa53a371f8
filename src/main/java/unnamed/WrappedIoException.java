/*
 * Exception that wraps an IOException together with a serializable payload and copies its message
 * from that cause.
 */
package unnamed;

import java.io.IOException;
import java.io.Serializable;

public final class WrappedIoException extends ChainedException {
    private static final long serialVersionUID = -6994123481142850163L;
    public static final int DEFAULT_CODE = 0;
    public final Serializable payload;

    @Override
    public final synchronized IOException getCause() {
        // Narrows the return type to IOException, the type the constructor stores as the cause.
        return (IOException) super.getCause();
    }

    public WrappedIoException(IOException cause, Serializable payload) {
        // The cause must not be null, since its message is read before the superclass call.
        super(cause.getMessage(), (Throwable) cause);
        this.payload = payload;
    }
}
