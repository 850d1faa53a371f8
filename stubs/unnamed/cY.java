// Stand-in for the OPPO WearEngine SDK (not served by any registry): called members only.
package unnamed;

public abstract class cY {
    public final int arity;

    public cY(int arity) {
        this.arity = arity;
    }
}
