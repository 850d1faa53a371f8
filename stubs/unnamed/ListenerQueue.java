// Stand-in for the OPPO WearEngine SDK (not served by any registry): called members only.
package unnamed;

import java.util.ArrayDeque;

public final class ListenerQueue {
    public Object lock;
    private final ArrayDeque<ExecutorListener> queue = new ArrayDeque<>();

    public void add(ExecutorListener listener) {
        synchronized (lock) {
            queue.add(listener);
        }
    }

    /** Delivers the completed task's result to every waiting listener, once. */
    public void flush(CompletableTask2 task) {
        while (true) {
            ExecutorListener next;
            synchronized (lock) {
                next = queue.poll();
            }
            if (next == null) return;
            next.deliver(task.result);
        }
    }
}
