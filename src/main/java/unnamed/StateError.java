/*
 * Value object pairing an int code with an optional cause; equality, hashing and text are all
 * built from both fields.
 */
package unnamed;

public final class StateError extends StateErrorBase {
    public final int code;
    public final Throwable cause;

    public StateError(int code, Throwable cause) {
        this.code = code;
        this.cause = cause;
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof StateErrorBase)) {
            return false;
        }
        StateError that = (StateError) ((StateErrorBase) other);
        // Codes must match first. Causes are then compared with equals, and two null causes count
        // as equal.
        if (this.code == that.code) {
            Throwable throwable = this.cause;
            Throwable other2 = that.cause;
            return throwable == null ? other2 == null : throwable.equals(other2);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        int code2 = code;
        // The code is XORed with 1000003 and multiplied by it, and the int multiplication may
        // wrap. The cause's hash, or 0 when there is no cause, is then XORed in. Equal objects
        // therefore hash alike.
        int xOR2 = (code2 ^ 1000003) * 1000003;
        Throwable th2 = cause;
        if (th2 == null) {
            // code2 is reused here to hold the cause's share of the hash; the code itself was
            // already folded into xOR2.
            code2 = 0;
        } else {
            code2 = th2.hashCode();
        }
        return xOR2 ^ code2;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("StateError{code=");
        sb.append(code);
        sb.append(", cause=");
        // A null cause prints as null, for example StateError{code=3, cause=null}.
        sb.append(cause);
        sb.append("}");
        return sb.toString();
    }
}
