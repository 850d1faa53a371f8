// Stand-in for the OPPO WearEngine SDK (not served by any registry): called members only.
package unnamed;

public interface BinaryFunction extends BH {
}
