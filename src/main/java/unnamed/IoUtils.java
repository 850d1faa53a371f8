/*
 * Stream helpers: closeQuietly ignores any failure while closing, and copyStream pumps one stream
 * into another in 8192-byte chunks and reports the byte count.
 */
package unnamed;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Objects;

public abstract class IoUtils {
    public static final byte[] EMPTY_BYTES = new byte[0];

    static {
        final char separatorChar = File.separatorChar;
        System.lineSeparator();
        LineEnding.LF.getClass();
        LineEnding.CRLF.getClass();
        ThreadLocal.withInitial(new ThreadLocalFactory(0));
        ThreadLocal.withInitial(new ThreadLocalFactory(1));
    }

    public static void closeQuietly(final Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (Exception ex) {

        }
    }

    /**
     * Neither stream is flushed or closed here, so the caller still owns both.
     */
    public static int copyStream(final InputStream inputStream, final OutputStream outputStream) throws IOException {
        byte[] byteArray = new byte[8192];
        // The checks run after the buffer is allocated. A null stream throws NullPointerException
        // with the parameter name as the message.
        Objects.requireNonNull(inputStream, "inputStream");
        Objects.requireNonNull(outputStream, "outputStream");
        int n = -1;
        long n2 = 0L;
        while (true) {
            n = inputStream.read(byteArray);
            if (-1 == n) {
                break;
            }
            outputStream.write(byteArray, 0, n);
            n2 += n;
        }
        // The total is kept as a long so it cannot wrap. Above Integer.MAX_VALUE the result is -1
        // even though every byte was written; for example, a 3,000,000,000-byte copy returns -1.
        if (n2 > 2147483647L) {
            return -1;
        }
        return (int) n2;
    }
}
