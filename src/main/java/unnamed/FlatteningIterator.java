/*
 * Iterates a segmented collection's elements in order, walking one segment at a time with a cursor
 * over segments and an iterator inside the current one. The count of remaining elements, not the
 * segments, decides hasNext, and removal is unsupported.
 */
package unnamed;

import java.util.Iterator;

public final class FlatteningIterator implements Iterator {
    public final SegmentCursor outer;
    public SegmentIterator inner;
    public int remaining;

    public FlatteningIterator(SegmentedCollection source) {
        this.outer = new SegmentCursor(source);
        Segment first = this.outer.next();
        this.inner = new SegmentIterator(first);
        // Starts at the collection's size, so hasNext turns false after exactly that many next
        // calls, whatever segments the cursor still has.
        this.remaining = source.size;
    }

    @Override
    public final boolean hasNext() {
        return this.remaining > 0;
    }

    @Override
    public final Object next() {
        // Moves to the next segment only once the current one is used up, before the element is
        // taken.
        if (!this.inner.hasNext()) {
            this.inner = new SegmentIterator(this.outer.next());
        }
        this.remaining--;
        return this.inner.nextElement();
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException();
    }
}
