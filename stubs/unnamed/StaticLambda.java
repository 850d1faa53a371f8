// Stand-in for the OPPO WearEngine SDK (not served by any registry): called members only.
package unnamed;

/** A manager class's companion (its lock for creating the shared instance). */
public final class StaticLambda {
    public final int arity;

    public StaticLambda() {
        this(0);
    }

    public StaticLambda(int arity) {
        this.arity = arity;
    }
}
