package unnamed;

import java.util.EnumMap;
import java.util.HashMap;

public final class TypeTables {
  public final EnumMap enumMap;
  public final HashMap hashMap;

  // The second map is accepted but not kept.
  public TypeTables(EnumMap typeTable, HashMap indexedTypeTable, HashMap indexWithTypeTable) {
    this.enumMap = typeTable;
    // hashMap holds the third argument, indexWithTypeTable, not indexedTypeTable.
    this.hashMap = indexWithTypeTable;
  }
}
