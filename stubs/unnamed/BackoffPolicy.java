// Stand-in for the OPPO WearEngine SDK (not served by any registry): called members only.
package unnamed;

/** Reconnect delays: 1 s, doubling up to 32 s. */
public final class BackoffPolicy {
    private long delay = 1000L;

    public long nextDelay() {
        long current = delay;
        delay = Math.min(delay * 2, 32000L);
        return current;
    }
}
