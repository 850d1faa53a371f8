/*
 * A mutable record of one decoded minute, with an integer field per metric and a timestamp in
 * milliseconds.
 */
package unnamed;

/** One minute of band activity as ActivityFetcher decodes it. */
public final class ActivitySample {
    public int kind;
    public int intensity;
    public int steps;
    public int heartRate;
    public int spo2;
    public int sleepRate;
    public int stress;
    /** Sleep level 1 (light) to 3 (deep/REM) for sleep samples, else 0. */
    public int level;
    /**
     * Milliseconds, so one minute between samples is 60000.
     */
    public long timestampInMillis;
}
