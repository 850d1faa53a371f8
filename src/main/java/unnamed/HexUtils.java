/*
 * Turns byte arrays into uppercase hex text, two characters per byte; toHexString adds a 0x
 * prefix.
 */
package unnamed;

/** Hex dumps of byte arrays for the log. */
public final class HexUtils {
    public static final char[] HEX_CHARS = "0123456789ABCDEF".toCharArray();

    public static String toHex(byte[] bytes) {
        // A null array gives "(null)" instead of throwing, so toHexString then returns "0x(null)".
        if (bytes == null) {
            return "(null)";
        }
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // Masking after the shift drops the sign bits of Java's signed byte: -1 shifts to -1
            // and masks to 15, so that byte prints as "FF".
            out[i * 2] = HEX_CHARS[(bytes[i] >> 4) & 15];
            out[i * 2 + 1] = HEX_CHARS[bytes[i] & 15];
        }
        return new String(out);
    }

    public static String toHexString(byte[] bytes) {
        return "0x" + toHex(bytes);
    }

    private HexUtils() {
    }
}
