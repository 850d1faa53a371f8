/*
 * Walks the nodes of an EntryMap's linked list, starting after the map's header sentinel and
 * stopping when it reaches that sentinel again. Depending on kind it yields each node's key or the
 * node itself. Changes made to the map outside this iterator are detected by comparing the map's
 * modCount with a snapshot taken at construction. remove deletes the last returned node through
 * the map and refreshes the snapshot, so iteration can go on afterwards.
 */
package unnamed;

import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.NoSuchElementException;

public final class EntryIterator2 implements Iterator {
    public EntryNode next;
    public EntryNode lastReturned;
    public int expectedModCount;
    // 1 yields the node keys, anything else the nodes themselves
    public final int kind;
    public final EntryMap map;

    @Override
    public Object next() {
        switch (this.kind) {
            case 1:
                return advance().key;
            default:
                return nextElement();
        }
    }

    @Override
    public final boolean hasNext() {
        // The header marks the end, so if header.next is the header at construction the iterator
        // is empty from the start.
        return this.next != this.map.header;
    }

    @Override
    public final void remove() {
        EntryNode entryNode = this.lastReturned;
        if (entryNode != null) {
            EntryMap entryMap = this.map;
            entryMap.removeInternal(entryNode, true);
            // Clearing lastReturned makes a second remove without a call to next in between throw
            // IllegalStateException.
            this.lastReturned = null;
            // The snapshot is refreshed so this iterator's own removal is not reported as a
            // concurrent modification on the next advance.
            this.expectedModCount = entryMap.modCount;
            return;
        }
        throw new IllegalStateException();
    }

    public final Object nextElement() {
        return advance();
    }

    public final EntryNode advance() {
        EntryNode entryNode = this.next;
        EntryMap entryMap = this.map;
        if (entryNode == entryMap.header) {
            throw new NoSuchElementException();
        } else if (entryMap.modCount == this.expectedModCount) {
            // The cursor moves only after both checks pass, so a failed call leaves the iterator
            // where it was.
            this.next = entryNode.next;
            this.lastReturned = entryNode;
            return entryNode;
        } else {
            throw new ConcurrentModificationException();
        }
    }

    public EntryIterator2(EntryMap map, int i) {
        this.kind = i;
        this.map = map;
        this.next = map.header.next;
        this.lastReturned = null;
        this.expectedModCount = map.modCount;
    }
}
