// Stand-in for the OPPO WearEngine SDK (not served by any registry): called members only.
package unnamed;

public abstract class LambdaBase {
    public final int arity;

    public LambdaBase(int arity) {
        this.arity = arity;
    }
}
