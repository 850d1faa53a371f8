// Stand-in for the OPPO WearEngine SDK (not served by any registry): called members only.
package unnamed;

public final class Decoder {
    public static void checkNotNull(Object value, String message) {
        if (value == null) throw new NullPointerException(message);
    }
}
