// Stand-in for the OPPO WearEngine SDK (not served by any registry): called members only.
package unnamed;

/** The default-arguments form of RequestExecutor.execute. */
public final class TN0 {
    public static CompletableTask2 c(RequestExecutor executor, BH message, BH fail, boolean duration, int mask) {
        return executor.execute(message, fail, duration, 0L);
    }
}
