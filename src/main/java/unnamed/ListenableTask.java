/*
 * Interface that extends ObservableFuture without adding any methods of its own.
 */
package unnamed;

public interface ListenableTask extends ObservableFuture {
}
