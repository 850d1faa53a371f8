/*
 * An exception type carrying only a message, built on BaseException.
 */
package unnamed;

public final class UnsupportedOperation extends BaseException {

    private static final long serialVersionUID = 3283890091615336259L;

    public UnsupportedOperation(String message) {
        super(message);
    }

}
