/*
 * Singleton holding a static map from integer keys 1 to 6 to TableEntry values, built once when
 * the class is initialized.
 */
package unnamed;

public final class LookupTable {

    public static final LookupTable INSTANCE = new LookupTable();

    public static final Object TABLE;

    static {
        EntryFactory first = new EntryFactory(13);
        EntryFactory second = new EntryFactory(15);
        EntryFactory third = new EntryFactory(16);
        // Keys 1 and 4 pair this version with the first factory; keys 2 and 3 use the first
        // factory with no version.
        Long version = Long.valueOf(171302L);

        // One EntryFactory instance is shared by four entries; keys 5 and 6 each get their own
        // factory.
        TABLE = MapUtils.mapOf(new KeyValuePair[] {
                new KeyValuePair(Integer.valueOf(1), new TableEntry(version, first)),
                new KeyValuePair(Integer.valueOf(2), new TableEntry(first)),
                new KeyValuePair(Integer.valueOf(4), new TableEntry(version, first)),
                new KeyValuePair(Integer.valueOf(3), new TableEntry(first)),
                new KeyValuePair(Integer.valueOf(5), new TableEntry(second)),
                new KeyValuePair(Integer.valueOf(6), new TableEntry(third))});
    }
}
