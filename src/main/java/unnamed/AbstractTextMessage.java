/*
 * Gives every subclass one fixed toString, which serializes the object in pretty-printed text
 * format into an in-memory string and returns that string.
 */
package unnamed;

import java.io.IOException;
import java.io.StringWriter;

/** Base class whose string form is written out through a {@link TextFormatWriter}. */
public abstract class AbstractTextMessage {

  @Override
  public final String toString() {
    try {
      StringWriter stringWriter = new StringWriter();
      TextFormatWriter textFormatWriter = new TextFormatWriter(stringWriter);
      textFormatWriter.pretty = true;
      TextValueAdapter builder = STringBuilderHelper.DEFAULT;
      TextFormatSerializer.writeToWriter(textFormatWriter, this);
      return stringWriter.toString();
    } catch (IOException e) {
      // The writer only writes to memory, so an IOException is not expected here and is rethrown
      // as an unchecked AssertionError.
      throw new AssertionError(e);
    }
  }
}
