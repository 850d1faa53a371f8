/*
 * Builds the byte arrays the band protocol sends: a six-byte date-time stamp, and the joining of
 * two arrays.
 */
package unnamed;

import java.util.Calendar;

/** Byte helpers of the band protocol (the name is the one ActivityFetcher calls). */
public final class AliPayUtils {
    /** Year (2 bytes, low first), month (1-based), day, hour, minute. */
    public static byte[] calendarToBytes(Calendar calendar) {
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so adding 1 gives 1 for January. Masking each half of the
        // year with 255 keeps one byte, so a year value of 1000 becomes 232 and then 3.
        return new byte[]{(byte) (year & 255), (byte) ((year >> 8) & 255), (byte) (calendar.get(Calendar.MONTH) + 1),
                (byte) calendar.get(Calendar.DAY_OF_MONTH), (byte) calendar.get(Calendar.HOUR_OF_DAY), (byte) calendar.get(Calendar.MINUTE)};
    }

    public static byte[] join(byte[] first, byte[] second) {
        // The output is first's bytes followed by second's. Both arrays must be non-null, and an
        // empty array adds nothing.
        byte[] out = new byte[first.length + second.length];
        System.arraycopy(first, 0, out, 0, first.length);
        System.arraycopy(second, 0, out, first.length, second.length);
        return out;
    }

    /**
     * A private constructor keeps the class to static helpers only.
     */
    private AliPayUtils() {
    }
}
