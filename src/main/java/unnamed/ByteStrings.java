/*
 * Sets up shared charset and empty-byte-array constants once in a static initializer, and offers a
 * helper that folds a long into an int hash.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;

/**
 * Static constants and helpers for working with byte strings.
 */
public abstract class ByteStrings {

    public static final Charset UTF_8;

    public static final byte[] EMPTY_BYTES;

    static {
        Charset.forName("US-ASCII");
        UTF_8 = Charset.forName("UTF-8");
        Charset.forName("ISO-8859-1");
        EMPTY_BYTES = new byte[0];
        byte[] buf = ByteStrings.EMPTY_BYTES;
        ByteBuffer.wrap(buf);
        // Bounds checks for reading the empty array as a zero-length input.
        int dataOffset = 0;
        // For the empty array, offset and length are both 0, so limit is 0 and none of the three
        // checks below throws.
        int dataLength = buf.length;
        if (dataLength < 0) throw new IllegalArgumentException(
                InvalidBufferException.negativeSize());
        int limit = dataOffset + dataLength;
        if (limit < dataOffset) throw new IllegalArgumentException(
                InvalidBufferException.negativeOffset());
        if (limit > Integer.MAX_VALUE)
            throw new IllegalArgumentException(
                    InvalidBufferException.sizeTooLarge());
    }


    public static int hashLong(long n) {
        // XORs the high 32 bits into the low 32 before truncating, so both halves affect the hash;
        // e.g. 1L << 32 becomes 0x100000001 before the cast and 1 after it.
        return (int) (n ^ (n >>> 32));
    }
}
