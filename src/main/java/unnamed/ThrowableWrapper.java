/*
 * Holds a Throwable; its text form is the throwable's own toString.
 */
package unnamed;

public final class ThrowableWrapper {

    public final Throwable throwable;

    public ThrowableWrapper(

            final Throwable throwable

    ) {
        this.throwable = throwable;
    }


    @Override
    public String toString() {

        return throwable.toString();

    }
}
