// Stand-in for the OPPO WearEngine SDK (not served by any registry): called members only.
package unnamed;

/** A manager class's companion (its lock for creating the shared instance). */
public final class FlowLevelCompanion {
    public final int arity;

    public FlowLevelCompanion() {
        this(0);
    }

    public FlowLevelCompanion(int arity) {
        this.arity = arity;
    }
}
