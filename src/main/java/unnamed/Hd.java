/*
 * Combines a byte source with a readable NIO channel and adds reads of primitives, byte strings,
 * decimal longs and UTF-8 text, plus exhausted, require and skip. Every method except exhausted
 * declares EOFException.
 */
package unnamed;

import java.io.EOFException;
import java.nio.channels.ReadableByteChannel;

public interface Hd extends ByteSource, ReadableByteChannel {
    boolean exhausted();

    ByteSequence readByteString(long byteCount) throws EOFException;

    byte[] readByteArray() throws EOFException;

    int readInt() throws EOFException;

    short readShort() throws EOFException;

    String readUtf8(long byteCount) throws EOFException;

    String readUtf8Line() throws EOFException;

    void require(long byteCount) throws EOFException;

    long readDecimalLong() throws EOFException;

    byte readByte() throws EOFException;

    void skip(long byteCount) throws EOFException;
}
