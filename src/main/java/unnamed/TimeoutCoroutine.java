/*
 * When run, cancels the job field, then cancels with a TimeoutException whose message includes
 * timeMillis; for example, 500 gives "Timed out waiting for 500 ms".
 */
package unnamed;

public final class TimeoutCoroutine extends Yp0 implements Runnable {
    public final long timeMillis;

    public TimeoutCoroutine(long timeMillis, CoroutineContinuation continuation) {
        super(continuation, continuation.getContext());
        this.timeMillis = timeMillis;
    }

    @Override
    public final String describe() {
        return super.describe() + "(timeMillis=" + this.timeMillis + ")";
    }

    @Override
    public final void run() {
        ChannelNames.cancel(this.job);
        String message = "Timed out waiting for " + this.timeMillis + " ms";
        cancelWithCause(new TimeoutException(message, this));
    }
}
