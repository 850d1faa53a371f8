/*
 * Immutable set backed by two arrays: table holds the elements in order, and hashTable is an
 * open-addressed lookup table searched by linear probing. The hash code and size are stored
 * precomputed, so hashCode and size take constant time. Copying and asList read the first size
 * entries of table.
 */
package unnamed;

public final class RegularImmutableSet extends ArraySetBase {
    public static final Object[] EMPTY_ARRAY = new Object[0];
    /**
     * Shared empty instance: with a zero-length hashTable, contains returns false before any
     * probing.
     */
    public static final RegularImmutableSet EMPTY = new RegularImmutableSet(EMPTY_ARRAY, 0, EMPTY_ARRAY, 0, 0);
    public final transient Object[] table;
    public final transient int hash;
    public final transient Object[] hashTable;
    /**
     * Combined with the probe index by AND to pick a slot, so it must keep every index inside
     * hashTable's bounds.
     */
    public final transient int mask;
    public final transient int size;

    public RegularImmutableSet(Object[] table, int hash, Object[] hashTable, int mask, int size) {
        this.table = table;
        this.hash = hash;
        this.hashTable = hashTable;
        this.mask = mask;
        this.size = size;
    }

    @Override
    public final int copyIntoArray(Object[] target) {
        Object[] elements = this.table;
        int count = this.size;
        // Copies only the first size elements, so target must have room for that many; the count
        // copied is returned.
        System.arraycopy(elements, 0, target, 0, count);
        return count;
    }

    @Override
    public final Object[] internalArray() {
        return this.table;
    }

    @Override
    public final boolean contains(Object element) {
        // A null element returns false without being hashed.
        if (element != null) {
            Object[] slots = this.hashTable;
            if (slots.length != 0) {
                // Example: with mask 7 and a smeared hash of 13, probing starts at slot 5, then
                // goes to 6 and 7, and wraps to slot 0 because 8 & 7 is 0.
                int index = HashMixer.smear(element.hashCode());
                // linear probing until an empty slot or a match
                while (true) {
                    int slot = index & this.mask;
                    Object candidate = slots[slot];
                    // An empty slot ends the search, so the loop only terminates if hashTable has
                    // at least one null slot or holds the element.
                    if (candidate == null) {
                        return false;
                    }
                    if (candidate.equals(element)) {
                        return true;
                    }
                    index = slot + 1;
                }
            }
        }
        return false;
    }

    @Override
    public final int internalArrayEnd() {
        return this.size;
    }

    @Override
    public final int internalArrayStart() {
        return 0;
    }

    @Override
    public final ReadOnlyIterator listIterator2() {
        return listView().listIterator(0);
    }

    @Override
    public final int hashCode() {
        return this.hash;
    }

    @Override
    public final ImmutableSequence asList() {
        Object[] elements = this.table;
        return ImmutableSequence.ofArray(this.size, elements);
    }

    @Override
    public final int size() {
        return this.size;
    }

    @Override
    public Object writeReplace() {
        return super.writeReplace();
    }
}
