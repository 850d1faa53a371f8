/*
 * Reads the hex two digits per byte, so "0x0a1b" gives {0x0a, 0x1b}. An odd last digit is ignored,
 * and a non-hex pair throws NumberFormatException.
 */
package unnamed;

/** The band's auth key from the token Dart passes: 32 hex digits, "0x" prefix allowed. */
public final class ErrorReply {
    public static byte[] toKeyBytes(String token) {
        String hex = token.startsWith("0x") ? token.substring(2) : token;
        byte[] key = new byte[hex.length() / 2];
        for (int i = 0; i < key.length; i++) {
            key[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return key;
    }

    private ErrorReply() {
    }
}
