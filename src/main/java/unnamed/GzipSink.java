/*
 * Gzip compressing sink: the constructor writes the 10-byte gzip header into a buffered sink,
 * write feeds each chunk to a running CRC32 and then to a raw-deflate sink, and close finishes the
 * deflate stream and appends the CRC and input length. The Deflater, DeflaterSink and buffered
 * sink are shared across these steps. The closed flag makes close run its work once.
 */
package unnamed;

import java.util.zip.CRC32;
import java.util.zip.Deflater;

public final class GzipSink implements Sink {
   public final Deflater deflater;
   public final RealBufferedSink sink;
   public final DeflaterSink deflaterSink;
   public final CRC32 crc;
   public boolean closed;

   public GzipSink(RealBufferedSink sink) {
      // Wraps the passed sink in a new RealBufferedSink; header and trailer bytes go into its
      // buffer.
      this.sink = new RealBufferedSink(sink);
      // Level -1 is Deflater's default compression; nowrap true makes it emit raw deflate data
      // with no zlib header or checksum, since this class writes the gzip framing itself.
      this.deflater = new Deflater(-1, true);
      this.deflaterSink = new DeflaterSink(this.sink, this.deflater);
      this.crc = new CRC32();
      // gzip header: magic, deflate method, no flags, no mtime, no extra flags, unknown OS
      Buffer buffer = this.sink.buffer;
      buffer.writeShort(8075);
      buffer.writeByte(8);
      buffer.writeByte(0);
      buffer.writeInt(0);
      buffer.writeByte(0);
      buffer.writeByte(0);
   }

   @Override
   public final void write(long byteCount, Buffer source) {
      // Negative counts are rejected; a zero count returns without touching the CRC or the
      // deflater.
      if(byteCount < 0L) {
         String message = TextUtil.concat("byteCount < 0: ", byteCount);
         throw new IllegalArgumentException(message.toString());
      }

      if(byteCount == 0L) {
         return;
      }

      Segment sourceHead = source.head;
      Intrinsics.checkNotNull(sourceHead);
      long remaining = byteCount;

      // Walks the source segments so exactly byteCount bytes enter the CRC, taking at most limit
      // minus pos from each. This must run before deflaterSink.write, which consumes those bytes.
      // Example: byteCount 10 over segments of 6 and 8 bytes updates 6, then 4.
      while(remaining > 0L) {
         int toUpdate = (int)Math.min(remaining, (long)(sourceHead.limit - sourceHead.pos));
         this.crc.update(sourceHead.data, sourceHead.pos, toUpdate);
         remaining -= (long)toUpdate;
         sourceHead = sourceHead.next;
         Intrinsics.checkNotNull(sourceHead);
      }

      this.deflaterSink.write(byteCount, source);
   }

   @Override
   public final void close() {
      Deflater deflater = this.deflater;
      RealBufferedSink sink = this.sink;
      if(!this.closed) {
         Throwable thrown;
         // gzip trailer: CRC32 and input size, both little-endian
         trailer: {
            int crcValue;
            boolean sinkClosed;
            try {
               this.deflaterSink.deflater.finish();
               this.deflaterSink.deflate(false);
               // The CRC is read only after finish and the final deflate, once all input has come
               // through write.
               crcValue = (int)this.crc.getValue();
               sinkClosed = sink.closed;
            } catch (Throwable t) {
               thrown = t;
               break trailer;
            }

            Buffer buffer = sink.buffer;
            try {
               if(sinkClosed) {
                  throw new IllegalStateException("closed");
               }

               buffer.writeInt(Util.reverseBytes(crcValue));
               sink.emitCompleteSegments();
               // getBytesRead counts uncompressed input; the int cast keeps its low 32 bits, as
               // the gzip size field holds the length modulo 2^32.
               int bytesRead = (int)deflater.getBytesRead();
               if(sink.closed) {
                  throw new IllegalStateException("closed");
               }

               buffer.writeInt(Util.reverseBytes(bytesRead));
               sink.emitCompleteSegments();
               thrown = null;
            } catch (Throwable t) {
               thrown = t;
            }
         }

         // Ending the deflater and closing the sink run even if the trailer failed, so both are
         // released; only the first Throwable is kept.
         try {
            deflater.end();
         } catch (Throwable t) {
            if(thrown == null) {
               thrown = t;
            }
         }

         try {
            sink.close();
         } catch (Throwable t) {
            if(thrown == null) {
               thrown = t;
            }
         }

         // Set even when an error occurred, so a second close does nothing.
         this.closed = true;
         if(thrown != null) {
            throw sneakyThrow(thrown);
         }
      }

   }

   @Override
   public final Timeout timeout() {
      // Uses the timeout of the sink held inside the buffered wrapper.
      return this.sink.sink.timeout();
   }

   @Override
   public final void flush() {
      this.deflaterSink.flush();
   }

   /**
    * Rethrows any Throwable, checked ones included, without wrapping; the RuntimeException return
    * type only lets callers write throw sneakyThrow(t), and it never returns normally.
    */
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
