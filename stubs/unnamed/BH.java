// Stand-in for the OPPO WearEngine SDK (not served by any registry): called members only.
package unnamed;

/** A two-argument SDK function: (Context, requestId) for requests, (requestId, Status) for failures. */
public interface BH {
    Object invoke(Object first, Object second);
}
