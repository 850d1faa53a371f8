// Stand-in for the OPPO WearEngine SDK (not served by any registry): called members only.
package unnamed;

public final class PermissionManagerStub {
    public static final int defaultImplId = 0;
}
