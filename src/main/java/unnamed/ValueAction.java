/*
 * Runs an action within a scope on an input and returns its result.
 */
package unnamed;

public interface ValueAction {
    Object execute(ActionScope actionScope, ActionInput actionInput);
}
