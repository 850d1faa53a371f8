/*
 * Walks a TransitionStack or an IndexedSet by position, with kind choosing how each element is
 * read: 0 uses get, 1 uses entryAt, and any other value reads the IndexedSet items array directly.
 * index counts the elements already returned and limit is the size captured at construction, so
 * while iterating the source should change only through this iterator's remove.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class ArrayIterator implements Iterator, MutableIteratorMarker {
    public int index;
    public boolean canRemove;
    public int limit;
    public int kind;
    public Object source;

    /**
     * Sets only the bound; source and kind keep their field defaults.
     */
    public ArrayIterator(int limit) {
        this.limit = limit;
    }

    public ArrayIterator(IndexedSet source) {
        this(source.size);
        this.kind = 2;
        this.source = source;
    }

    /**
     * All three branches store the same source; kind alone later selects get or entryAt.
     */
    public ArrayIterator(final TransitionStack source, int kind) {
        this(source.size);
        this.kind = kind;
        switch (kind) {
            case 0:
                this.source = source;
                break;
            case 1:
                this.source = source;
                break;
            default:
                this.source = source;
                break;
        }
    }

    public final boolean hasNext() {
        return this.index < this.limit;
    }

    public final Object next() {
        if (!this.hasNext()) {
            throw new NoSuchElementException();
        } else {
            Object element;
            switch (this.kind) {
                case 0:
                    element = ((TransitionStack)this.source).get(this.index);
                    break;
                case 1:
                    element = ((TransitionStack)this.source).entryAt(this.index);
                    break;
                default:
                    element = ((IndexedSet)this.source).items[this.index];
            }

            ++this.index;
            this.canRemove = true;
            return element;
        }
    }

    public final void remove() {
        if (!this.canRemove) {
            throw new IllegalStateException("Call next() before removing an element.");
        } else {
            // Steps back to the element just returned, so the element that shifts into that slot
            // is returned next; for example with limit 3, one next() leaves index 1, and remove
            // makes index 0 and limit 2.
            --this.index;
            switch (this.kind) {
                case 0:
                    ((TransitionStack)this.source).removeAt(this.index);
                    break;
                case 1:
                    ((TransitionStack)this.source).removeAt(this.index);
                    break;
                default:
                    ((IndexedSet)this.source).removeAt(this.index);
            }

            --this.limit;
            // Clearing canRemove makes a second remove without an intervening next() throw.
            this.canRemove = false;
        }
    }
}
