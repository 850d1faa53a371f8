/*
 * Routes back-gesture events to the callbacks held by a BackDispatcher, and kind chooses between
 * start handling and progress handling. On start it picks the most recently added enabled
 * callback, cancels any callback already active, records the new choice as active and notifies it.
 * On progress it prefers the recorded active callback and searches the list only when none is
 * recorded. Both paths share the dispatcher's callbacks list and activeCallback field, so a start
 * call fixes the target for the progress calls after it.
 */
package unnamed;

import java.util.ListIterator;

public final class BackCallbackInvoker implements Invocable {
    /**
     * 0 selects the start path and every other value selects the progress path.
     */
    public final int kind;

    public final BackDispatcher dispatcher;

    public BackCallbackInvoker(BackDispatcher backDispatcher, int i) {
        this.kind = i;
        this.dispatcher = backDispatcher;
    }

    @Override
    public final Object invoke(Object obj) {
        BackGestureEvent backEvent = (BackGestureEvent) obj;
        switch (this.kind) {
            case 0: {
                NullChecks.checkNotNullParameter(backEvent, "backEvent");
                final BackDispatcher backDispatcher = this.dispatcher;
                CallbackDeque callbacks = backDispatcher.callbacks;
                // Starting the iterator at the size lets previous() walk from the last element
                // back to the first.
                ListIterator listIterator = callbacks.listIterator(callbacks.getSize());
                BackCallback backCallback = null;
                // last enabled callback, searching from the end
                while (listIterator.hasPrevious()) {
                    BackCallback candidate = (BackCallback) listIterator.previous();
                    if (candidate.isEnabled()) {
                        backCallback = candidate;
                        break;
                    }
                }
                // onBackCancelled runs while the old callback is still recorded, before it is
                // replaced.
                if (backDispatcher.activeCallback != null) {
                    backDispatcher.onBackCancelled();
                }
                // Stored even when null, so a later progress call falls back to searching the
                // list.
                backDispatcher.activeCallback = backCallback;
                if (backCallback != null) {
                    backCallback.handleOnBackStarted(backEvent);
                }
                return UnitValue.INSTANCE;
            }
            default: {
                NullChecks.checkNotNullParameter(backEvent, "backEvent");
                final BackDispatcher backDispatcher2 = this.dispatcher;
                BackCallback backCallback3 = backDispatcher2.activeCallback;
                if (backCallback3 == null) {
                    CallbackDeque callbacks2 = backDispatcher2.callbacks;
                    ListIterator listIterator2 = callbacks2.listIterator(callbacks2.getSize());
                    while (listIterator2.hasPrevious()) {
                        BackCallback candidate = (BackCallback) listIterator2.previous();
                        if (candidate.isEnabled()) {
                            backCallback3 = candidate;
                            break;
                        }
                    }
                }
                if (backCallback3 != null) {
                    backCallback3.handleOnBackProgressed(backEvent);
                }
                return UnitValue.INSTANCE;
            }
        }
    }
}
