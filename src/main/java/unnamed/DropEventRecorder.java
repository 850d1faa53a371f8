/*
 * One class serves three callback interfaces, and the meaning of first, second and amount depends
 * on which one is called. As a database function it adds a dropped-event count to a row keyed by
 * log source and reason. As an event scheduler it stores a TimedEvent due amount milliseconds
 * after the clock's current time. As an image analyzer it arms a millisecond timeout on a future.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class DropEventRecorder implements ImageAnalyzer, DatabaseFunction, EventScheduler {

    /**
     * Its type depends on which interface method is called: a log-source string, an EventContext
     * or a future.
     */
    public final Object first;
    public final Object second;
    public final long amount;
    public final int mode;

    public DropEventRecorder(Object first, Object second, long amount, int mode) {
        this.mode = mode;
        this.first = first;
        this.second = second;
        this.amount = amount;
    }

    /**
     * The argument must be an SQLiteDatabase, and second must be an EventPayload. The method
     * returns null once the row has been written.
     */
    @Override
    public final Object apply(Object obj) {
        int reason;
        String[] args = new String[2];
        String logSource = (String) this.first;
        args[0] = logSource;
        EventPayload payload = (EventPayload) this.second;
        SQLiteDatabase database = (SQLiteDatabase) obj;
        reason = payload.reason;
        args[1] = Integer.toString(reason);
        // Only the existence of a matching row matters, so the query selects the constant 1.
        Cursor cursor = database.rawQuery("SELECT 1 FROM log_event_dropped WHERE log_source = ? AND reason = ?", args);
        boolean exists;
        try {
            // The cursor is closed in finally, so it is released even if getCount throws.
            exists = cursor.getCount() > 0;
        } finally {
            cursor.close();
        }
        long count = this.amount;
        // Insert a new row for this source and reason, or add to the existing count.
        if (!exists) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("log_source", logSource);
            contentValues.put("reason", Integer.valueOf(reason));
            contentValues.put("events_dropped_count", Long.valueOf(count));
            database.insert("log_event_dropped", (String) null, contentValues);
        } else {
            // The increment is applied in SQL, so the stored count grows from its current value. A
            // row holding 5 with an amount of 3 becomes 8.
            database.execSQL("UPDATE log_event_dropped SET events_dropped_count = events_dropped_count + " + count + " WHERE log_source = ? AND reason = ?",
                    new String[]{logSource, Integer.toString(reason)});
        }
        return null;
    }

    @Override
    public final Object scheduleEvent() {
        EventContext eventContext = (EventContext) this.first;
        EventInfo eventInfo = (EventInfo) this.second;
        TransactionContext transactionContext = eventContext.transactions;
        // amount is a delay added to the clock reading. With a clock reading of 1000 and an amount
        // of 500, the event is stored for time 1500.
        long time = eventContext.clock.getTime() + this.amount;
        // The transaction context must be an EventsDatabaseStore, or the cast throws
        // ClassCastException.
        EventsDatabaseStore store = (EventsDatabaseStore) transactionContext;
        store.add(new TimedEvent(time, eventInfo));
        return null;
    }

    /**
     * Mode 0 expects a TimeoutFuture and checks its delegate. Any other mode expects a
     * ListenableFuture and checks it directly. Both return a descriptive string.
     */
    @Override
    public final Object runTimeout(ImageProxy proxy) {
        switch (this.mode) {
            case 0:
                TimeoutFuture timeoutFuture = (TimeoutFuture) this.first;
                ScheduledExecutorService scheduledExecutorService = (ScheduledExecutorService) this.second;
                CoroutineIntrinsics.link(timeoutFuture, proxy);
                // The timeout is armed only for a future that is not yet done. The scheduled task
                // fires after amount milliseconds, and a TimeoutListener holding the scheduled
                // future is attached to run on the direct executor when the future completes.
                if (!timeoutFuture.delegate.isDone()) {
                    TimeoutTask timeoutTask = new TimeoutTask(13, proxy, timeoutFuture);
                    ScheduledFuture scheduledFuture = scheduledExecutorService.schedule(timeoutTask, this.amount, TimeUnit.MILLISECONDS);
                    timeoutFuture.addListener(new TimeoutListener(scheduledFuture, 1), DescriptorFlags.directExecutor());
                }
                return "TimeoutFuture[" + timeoutFuture + "]";
            default:
                ListenableFuture future = (ListenableFuture) this.first;
                ScheduledExecutorService scheduledExecutorService2 = (ScheduledExecutorService) this.second;
                CoroutineIntrinsics.link(future, proxy);
                if (!future.isDone()) {
                    long delay = this.amount;
                    ScheduledFuture<?> schedule = scheduledExecutorService2.schedule(new TimeoutRunnable(proxy, future, delay), delay, TimeUnit.MILLISECONDS);
                    future.addListener(new TimeoutListener(schedule, 0), DescriptorFlags.directExecutor());
                }
                return "TimeoutFuture[" + future + "]";
        }
    }
}
