/*
 * Resolves the ServiceRegistrar once, during class initialization, and exposes it through the
 * static instance field.
 */
package unnamed;

public abstract class ServiceRegistry {
    public static final ServiceRegistrar instance;

    static {
        ServiceRegistrar registrar = ServiceRegistrars.get();
        instance = registrar;
    }
}
