/*
 * Collects written bytes into a list of arrays. buffer is the block being filled, bufferStart is
 * the total length of all earlier blocks and count is the bytes written so far, so count minus
 * bufferStart is the write position in buffer. When a block fills, allocateBlock moves on to the
 * next one, and toByteArray joins the blocks in order into one array. close does nothing, so
 * writes may continue after it.
 */
package unnamed;

import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

/**
 * An output stream that collects written bytes in a growing list of blocks.
 */
public final class GrowingByteBuffer extends OutputStream {
    public static final int zero;
    public final ArrayList blocks ;
    public int blockIndex ;
    public byte[] buffer;
    public int bufferStart;
    public int count;

    static {
        zero = 0;
    }

    @Override
    public void write(byte[] bytes, int offset, int length) {
        // Rejects a negative offset or length and any range past the array; end below zero catches
        // int overflow of offset plus length.
        if (offset >= 0 && offset <= bytes.length && length >= 0) {
            int end = offset + length;
            if (end <= bytes.length && end >= 0) {
                if (length == 0) {
                    return;
                }

                int newCount = this.count + length;
                int position = this.count - this.bufferStart;

                // Copies as much as fits into the current block, then continues at position 0 of a
                // new block until nothing is left; for example an 8192-byte block holding 8000
                // bytes that receives 500 takes 192, allocateBlock(8500) adds a 16384-byte block,
                // and the other 308 go to its start.
                for(; length > 0; position = 0) {
                    int chunk = Math.min(length, this.buffer.length - position);
                    System.arraycopy(bytes, end - length, this.buffer, position, chunk);
                    length -= chunk;
                    if (length > 0) {
                        this.allocateBlock(newCount);
                    }
                }

                this.count = newCount;
                return;
            }
        }

        Object[] formatArgs = new Object[]{offset, length};
        // The %,d format prints both numbers with locale grouping separators.
        String message = String.format("offset=%,d, length=%,d", Arrays.copyOf(formatArgs, formatArgs.length));
        throw new IndexOutOfBoundsException(message);
    }

    @Override
    public void write(byte[] bytes) {
        this.write(bytes, 0, bytes.length);
    }

    @Override
    public void write(int value) {
        int position = this.count - this.bufferStart;
        // A full block is replaced only when a byte actually needs room, so a block is never added
        // ahead of time.
        if (position == this.buffer.length) {
            this.allocateBlock(this.count + 1);
            position = 0;
        }

        this.buffer[position] = (byte)value;
        ++this.count;
    }

    public GrowingByteBuffer(BufferConfig config) {
        this.blocks = new ArrayList();
        this.blockIndex = -1;

        // The first block gets 8192 bytes because buffer is still null at this point.
        this.allocateBlock(8192);
    }

    public final void allocateBlock(int minSize) {
        // Moves to a block that was already allocated and sits after the current one in the list,
        // instead of allocating.
        if (this.blockIndex < this.blocks.size() - 1) {
            this.bufferStart += this.buffer.length;
            Object block = this.blocks.get(++this.blockIndex);
            this.buffer = (byte[])block;
        } else {
            int newSize;
            if (this.buffer == null) {
                newSize = minSize <= 0 ? 1024 : minSize;
                this.bufferStart = 0;
            } else {
                // Later blocks at least double the previous one, or take the requested count
                // measured from the current block's start, whichever is larger.
                newSize = this.buffer.length << 1;
                minSize -= this.bufferStart;
                newSize = Math.max(newSize, minSize);
                this.bufferStart += this.buffer.length;
            }

            ++this.blockIndex;
            byte[] empty = IoUtils.EMPTY_BYTES;
            this.buffer = new byte[newSize];
            this.blocks.add(this.buffer);
        }

    }

    @Override
    public void close() {
    }

    public final byte[] toByteArray() {
        int remaining = this.count;
        if (remaining == 0) {
            return IoUtils.EMPTY_BYTES;
        } else {
            byte[] empty = IoUtils.EMPTY_BYTES;
            byte[] result = new byte[remaining];
            int position = 0;
            Iterator iterator = this.blocks.iterator();

            while(iterator.hasNext()) {
                byte[] block = (byte[])iterator.next();
                // Every block before the last is full, so copying each from its start and capping
                // at what remains rebuilds the bytes in write order.
                int chunk = Math.min(block.length, remaining);
                System.arraycopy(block, 0, result, position, chunk);
                position += chunk;
                remaining -= chunk;
                if (remaining == 0) {
                    break;
                }
            }

            return result;
        }
    }

    @Override
    public String toString() {
       // Decodes with the platform default charset, so the text depends on the runtime's settings.
       return new String(this.toByteArray(), Charset.defaultCharset());
    }
}
