/*
 * Queues Runnables without locks by keeping the current LockFreeTaskQueueCore in one volatile
 * field. Every operation works on the current core. When that core cannot serve the call, the
 * queue swaps in core.next() by compare-and-set and retries on the new core.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public class LockFreeTaskQueue {
    public static final AtomicReferenceFieldUpdater _cur$volatile$FU = AtomicReferenceFieldUpdater.newUpdater(LockFreeTaskQueue.class, Object.class, "_cur$volatile");

    /**
     * Starts with a core built from (8, false), and is changed afterwards only by compare-and-set.
     */
    private volatile Object _cur$volatile = new LockFreeTaskQueueCore(8, false);

    public final boolean addLast(Runnable runnable) {
        while (true) {
            LockFreeTaskQueueCore core2 = (LockFreeTaskQueueCore) _cur$volatile$FU.get(this);
            // Result 0 returns true and result 2 returns false. Result 1 installs the next core
            // and retries, and any other value retries on whichever core is current.
            int iAddLast = core2.addLast(runnable);
            if (iAddLast == 0) {
                return true;
            }
            if (iAddLast != 1) {
                if (iAddLast == 2) {
                    return false;
                }
            } else {
                LockFreeTaskQueueCore core = core2.next();
                do {
                    // Stops when this swap succeeds or when another thread has already replaced
                    // core2. Only one replacement wins, and the other threads just reread the
                    // field.
                    if (_cur$volatile$FU.compareAndSet(this, core2, core)) {
                        break;
                    }
                } while (_cur$volatile$FU.get(this) == core2);
            }
        }
    }

    public final void close() {
        while (true) {
            LockFreeTaskQueueCore core2 = (LockFreeTaskQueueCore) _cur$volatile$FU.get(this);
            if (core2.close()) {
                return;
            }
            LockFreeTaskQueueCore core = core2.next();
            do {
                if (_cur$volatile$FU.compareAndSet(this, core2, core)) {
                    break;
                }
            } while (_cur$volatile$FU.get(this) == core2);
        }
    }

    public final int size() {
        LockFreeTaskQueueCore core = (LockFreeTaskQueueCore) _cur$volatile$FU.get(this);
        // Example: head 5 and tail 9 give size 4. After wraparound, head 0x3ffffffe and tail 1
        // give (1 - 0x3ffffffe) & 0x3fffffff = 3.
        long state = LockFreeTaskQueueCore.STATE_UPDATER.get(core);
        // Tail index (bits 30..59) minus head index (bits 0..29), wrapped to 30 bits
        return (int) ((state & 0xfffffffc0000000L) >> 30) - (int) (0x3fffffffL & state) & 0x3fffffff;
    }

    public final Object removeFirstOrNull() {
        while (true) {
            LockFreeTaskQueueCore core2 = (LockFreeTaskQueueCore) _cur$volatile$FU.get(this);
            Object objRemoveFirstOrNull = core2.removeFirstOrNull();
            // REMOVE_FROZEN is a sentinel that never reaches callers. Every other result, null
            // included, is returned.
            if (objRemoveFirstOrNull != LockFreeTaskQueueCore.REMOVE_FROZEN) {
                return objRemoveFirstOrNull;
            }
            LockFreeTaskQueueCore core = core2.next();
            do {
                if (_cur$volatile$FU.compareAndSet(this, core2, core)) {
                    break;
                }
            } while (_cur$volatile$FU.get(this) == core2);
        }
    }
}
