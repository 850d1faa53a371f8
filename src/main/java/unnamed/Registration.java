/*
 * Declares an object that can be registered, unregistered and named.
 */
package unnamed;

public interface Registration {
    void unregister();

    String getName();

    void register();
}
