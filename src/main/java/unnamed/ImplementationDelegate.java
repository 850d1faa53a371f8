/*
 * Wraps an Implementation together with frozen Options. Container and scope lookups are forwarded
 * to the implementation, and the open check goes to the superclass's delegate.
 */
package unnamed;

public final class ImplementationDelegate extends DelegateBase {
    public final Implementation implementation;
    public final Options options;

    public ImplementationDelegate(Implementation implementation, Options options) {
        super(implementation);
        this.implementation = implementation;
        this.options = options;
        // Freezing happens before the two option reads. Each read is cast to Boolean, so a stored
        // value that is not a Boolean throws ClassCastException, and the values read are then
        // discarded.
        options.freeze();
        ((Boolean) options.get(Options.FIRST_KEY, Boolean.FALSE)).getClass();
        ((Boolean) options.get(Options.SECOND_KEY, Boolean.FALSE)).getClass();
    }

    @Override
    public final Container getContainer() {
        return this.implementation.getContainer();
    }

    @Override
    public final Implementation getImplementation() {
        return this.implementation;
    }

    @Override
    public final Scope getScope() {
        return this.implementation.getScope();
    }

    @Override
    public final boolean isOpen() {
        return this.delegate.isOpen();
    }
}
