/*
 * Holds a long array whose first size entries count as contents; equals, hashCode and toString
 * look only at those, so spare capacity never affects them. A zero capacity shares
 * EmptyArrays.EMPTY_LONGS instead of allocating a new array.
 */
package unnamed;

public final class LongBitSet {
    public long[] words;
    public int size;

    public LongBitSet(int capacity) {
        this.words = capacity == 0 ? EmptyArrays.EMPTY_LONGS : new long[capacity];
    }

    @Override
    public final boolean equals(Object other) {
        if (!(other instanceof LongBitSet)) {
            return false;
        } else {
            LongBitSet that = (LongBitSet)other;
            // Sizes must match before any words are compared, which keeps otherWords indexed
            // within the words the other set counts.
            if (that.size != this.size) {
                return false;
            } else {
                long[] words = this.words;
                long[] otherWords = that.words;
                // Walks the indices produced by ChannelNames.rangeOf for 0 and size, returning at
                // the first differing word.
                IntProgression indices = ChannelNames.rangeOf(0, this.size);
                int last = indices.last;

                for(int ki = indices.first; ki <= last; ++ki) {
                    if (words[ki] != otherWords[ki]) {
                        return false;
                    }
                }

                return true;
            }
        }
    }

    @Override
    public final int hashCode() {
        long[] words = this.words;
        int size = this.size;
        int hash = 0;

        for (int i = 0; i < size; ++i) {
            // Each counted word adds 31 times its hash, so two sets equal under equals always get
            // the same hash.
            hash += Long.hashCode(words[i]) * 31;
        }

        return hash;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append((CharSequence)"[");
        long[] words = this.words;
        int index = 0;
        int size = this.size;

        while(true) {
            // Builds a comma-separated list of the counted words; size 2 with words 3 and 5 gives
            // "[3, 5]", and size 0 gives "[]".
            if (index < size) {
                long value = words[index];
                int current = index++;
                if (current != -1) {
                    if (current != 0) {
                        builder.append((CharSequence)", ");
                    }

                    builder.append(value);
                    continue;
                }

                builder.append((CharSequence)"...");
            } else {
                builder.append((CharSequence)"]");
            }

            String result = builder.toString();
            Intrinsics.checkNotNullExpressionValue(result, "toString(...)");
            return result;
        }
    }
}
