// Stand-in for the OPPO WearEngine SDK (not served by any registry): called members only.
package unnamed;

public final class ProtocolConstants {
    public static final int VERSION = 0;
}
