// Stand-in for the OPPO WearEngine SDK (not served by any registry): called members only.
package unnamed;

public final class CapabilityServiceStub {
    public static final int classMarker = 0;
}
