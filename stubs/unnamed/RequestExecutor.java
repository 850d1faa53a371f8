// Stand-in for the OPPO WearEngine SDK (not served by any registry): called members only.
package unnamed;

public interface RequestExecutor {
    CompletableTask2 execute(BH message, BH fail, boolean duration, long targetClassIdx);
}
