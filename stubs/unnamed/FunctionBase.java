// Stand-in for the OPPO WearEngine SDK (not served by any registry): called members only.
package unnamed;

public abstract class FunctionBase {
    public final int arity;

    public FunctionBase(int arity) {
        this.arity = arity;
    }
}
