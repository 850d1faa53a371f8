// Stand-in for the OPPO WearEngine SDK (not served by any registry): called members only.
package unnamed;

public final class NodeManagerStub {
    public static final int initMarker = 0;
}
