/*
 * A checked exception with no extra state; it can be created empty, with a message, or wrapping a
 * cause.
 */
package unnamed;

public final class HelperException extends Exception {

    public HelperException() {
    }

    public HelperException(String string) {
        super(string);
    }

    public HelperException(Throwable throwable) {
        super(throwable);
    }
}
