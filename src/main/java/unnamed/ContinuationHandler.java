/*
 * Declares two operations that each take a Yo continuation and return an Object.
 */
package unnamed;

public interface ContinuationHandler {
    Object awaitResult(Yo continuation);

    Object awaitCompletion(Yo continuation);
}
