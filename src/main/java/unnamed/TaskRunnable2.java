package unnamed;

import android.app.Activity;

/**
 * Runnable whose kind picks between two actions on the same target object.
 */
public final class TaskRunnable2 implements Runnable {
    public final int kind;
    public final Object target;

    public TaskRunnable2(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                // Kind 0 resets the dispatcher's channel state to 0, records event (24, 6) with
                // the error message, then completes the dispatcher with that same message.
                TaskDispatcher2 taskDispatcher = (TaskDispatcher2) target;
                MessageChannel messageChannel = taskDispatcher.channel;
                messageChannel.setState(0);
                Message2 message = MessageConstants.ERROR_MESSAGE;
                messageChannel.recordEvent(24, 6, message);
                taskDispatcher.complete(message);
                return;
            default:
                ((Activity) target).finish();
                return;
        }
    }
}
