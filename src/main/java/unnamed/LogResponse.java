package unnamed;

import android.util.JsonReader;
import android.util.JsonToken;

import java.io.BufferedReader;
import java.io.IOException;

/**
 * A response to a log event.
 *
 */
public final class LogResponse {

  public final long nextRequestWaitMillis;

  public LogResponse(long nextRequestWaitMillis) {
    this.nextRequestWaitMillis = nextRequestWaitMillis;
  }

  /**
   * Parses a sequence of {@code char} values and returns a {@code
   * LogResponse}.
   *
   * @return a {@code LogResponse}
   * @throws IOException   if there is an I/O error or the field is missing
   */
  public static LogResponse parse(BufferedReader reader) throws IOException {
    JsonReader jsonReader = new JsonReader(reader);

    try {
      jsonReader.beginObject();
      while (jsonReader.hasNext()) {
        // The first nextRequestWaitMillis field wins. The method returns at once, and later fields
        // are never read.
        if (jsonReader.nextName().equals("nextRequestWaitMillis")) {
          long nextRequestWaitMillis;
          // Accept the value either as a JSON string or as a number.
          if (jsonReader.peek() == JsonToken.STRING) {
            // A non-numeric string throws NumberFormatException, not IOException.
            nextRequestWaitMillis = Long.parseLong(jsonReader.nextString());
          } else {
            nextRequestWaitMillis = jsonReader.nextLong();
          }
          return new LogResponse(nextRequestWaitMillis);
        }

        // Any other field is skipped whole, including nested objects and arrays.
        jsonReader.skipValue();
      }
      // Also reached for an empty object {}.
      throw new IOException("Response is missing nextRequestWaitMillis field.");
    } finally {
      // Closing the JsonReader also closes the BufferedReader passed in, on every path.
      jsonReader.close();
    }
  }

  @Override
  public boolean equals(Object other) {
    return other == this
        || other instanceof LogResponse
        && ((LogResponse) other).nextRequestWaitMillis == this.nextRequestWaitMillis;
  }

  @Override
  public int hashCode() {
    // XOR-folds the long into 32 bits and mixes in 1000003. For example, a value of 0 hashes to
    // 1000003.
    return (int) (this.nextRequestWaitMillis ^ (this.nextRequestWaitMillis >>> 32)) ^ 1000003;
  }

  @Override
  public String toString() {
    return (new StringBuilder("LogResponse{nextRequestWaitMillis=")).append(this.nextRequestWaitMillis).append("}").toString();
  }
}
