/*
 * Two-outcome listener: a Throwable on failure, an untyped result on success.
 */
package unnamed;

public interface Callback {
    void onFailure(Throwable th);

    void onSuccess(Object obj);
}
