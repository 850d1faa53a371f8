/*
 * Sorted map that keeps up to 16 entries in a key-ordered list searched by binary search and
 * spills larger keys into a TreeMap overflow. Inserting into a full list pushes its largest entry
 * into overflow. Removing from the list pulls the smallest overflow entry back. Together these
 * keep every list key below every overflow key, and overflow stays empty while the list has room.
 * create installs shared empty collections, and these are swapped for mutable ones on first write.
 * clear, put and remove throw UnsupportedOperationException once immutable is true.
 */
package unnamed;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

public final class SmallSortedMap
  extends AbstractMap
{
  public static final int START;
  /**
   * Sorted list part, at most 16 entries; starts as the shared empty list and becomes an ArrayList
   * on first insert.
   */
  public List entries;
  public boolean immutable;
  public Map overflow;
  /**
   * Cached by entrySet so repeated calls return the same view.
   */
  public volatile EntrySetView entrySetView;
  /**
   * Descending view of overflow, refreshed whenever overflow is replaced by a new TreeMap.
   */
  public Map descendingOverflow;

  static {
    START = 0;
  }
  
  public static SmallSortedMap create()
  {
    SmallSortedMap smallSortedMap = new SmallSortedMap();
    smallSortedMap.entries = Collections.EMPTY_LIST;
    smallSortedMap.descendingOverflow = smallSortedMap.overflow = Collections.EMPTY_MAP;
    return smallSortedMap;
  }
  
  /**
   * Returns the list index of the key if present, else -(insertionPoint + 1). Example with keys
   * [2,5,9]: 5 gives 1; 7 ends with start 2 and returns -3; 12 takes the fast path and returns
   * -(2+2) = -4, insertion point 3. An empty list returns -1.
   */
  public final int binarySearch(Comparable other)
  {
    int end = entries.size() - 1;
    int start;
  
    // Fast path: compare against the largest key in the array first.
    if (end >= 0) {
    
      int cmp = other.compareTo(((SmallSortedMapEntry) entries.get(end)).key);
      
      if (cmp > 0) {
      
        return -(end + 2);
      }
      
      if (cmp == 0) {
      
      return end;
    }
    }
    
    start = 0;
    while (start <= end) {
      int mid = (start + end) / 2;
      int cmp = other.compareTo(((SmallSortedMapEntry) entries.get(mid)).key);
      
      if (cmp < 0) {
          end = mid - 1;
          continue;
      } else if (cmp <= 0) {
        return mid;
        
      } else {
          start = mid + 1;
          continue;
        }
    }
    // Not found: start is now the insertion point, encoded as a negative number.
    end = start + 1;
    return -end;
    
    
  }
  
  public final void checkMutable() {
    
    if (immutable) {
      throw new UnsupportedOperationException();
    } else {
      return;
    }
    
  }
  
  @Override
  public final void clear() {
    checkMutable();
    
    if (!entries.isEmpty()) {
      entries.clear();
    }
    
    if (!overflow.isEmpty()) {
      overflow.clear();
    }
    
  }
 
  @Override
  public final boolean containsKey(Object key) {
    // Keys must be Comparable; any other key throws ClassCastException here, as in get, put and
    // remove.
    Comparable comparable = (Comparable) key;
    return (binarySearch(comparable) >= 0) || (overflow.containsKey(comparable));
  }
 
  public final Map.Entry entryAt(int mPos) {
      return (Map.Entry) entries.get(mPos);
    }

  public final Set getOverflowEntries() {
    return overflow.isEmpty() ? Collections.EMPTY_SET : overflow.entrySet();
  }
 
  @Override
  public final Set entrySet() {
    if (entrySetView == null) {
      entrySetView = new EntrySetView(3, this);
    }
    return entrySetView;
  }
  
  @Override
  public final boolean equals(Object obj) {
    
    if (this == obj) {
      return true;
    }
    
    if (!(obj instanceof SmallSortedMap)) {
      return super.equals(obj);
    }
    
    SmallSortedMap otherMap = (SmallSortedMap) obj;
    int thisSize = size();
    if (thisSize != otherMap.size()) {
      return false;
    }
    int entrySize = entries.size();
    // When the list/overflow splits differ, positions don't line up, so the whole entry sets are
    // compared.
    if (entrySize != otherMap.entries.size()) {
      return this.entrySet().equals(otherMap.entrySet());
    }
    // Same split: both lists are sorted by key, so equal maps hold equal entries at each index.
    for (int mPos = 0; mPos < entrySize; mPos++) {
      if (!entryAt(mPos).equals(otherMap.entryAt(mPos))) {
        return false;
      }
    }
    // The overflow maps are compared only when this map has entries beyond the list.
    if (entrySize != thisSize) {
      return overflow.equals(otherMap.overflow);
    }
    return true;
  }
  
  public final SortedMap getSortedOverflow() {
    
    checkMutable();
    // The first overflow write replaces the shared empty map with a TreeMap, keeping overflow
    // sorted; removeAt relies on this to pull back the smallest key.
    if ((overflow.isEmpty()) && (!(overflow instanceof TreeMap))) {
      TreeMap tm = new TreeMap();
      overflow = tm;
      descendingOverflow = tm.descendingMap();
    }
    return (SortedMap) overflow;
    
    
  }
  
  @Override
  public final Object get(Object obj) {
    
    Comparable key = (Comparable) obj;
    int index = binarySearch(key);
    return index >= 0 ?
            ((SmallSortedMapEntry) entries.get(index)).value :
      overflow.get(key);
  }
  

  public final Object insert(Comparable key, Object value) {
    checkMutable();
    int index = binarySearch(key);
    if (index >= 0) {
      return ((SmallSortedMapEntry) entries.get(index)).setValue(value);
    }
    checkMutable();
    // At most 16 entries are kept in the sorted array; the rest go to the overflow map.
    if ((entries.isEmpty()) && (!(entries instanceof ArrayList))) {
      entries = new ArrayList(16);
    }
    // Decodes the search result; for example, -4 gives insertion point 3.
    int insertionPoint = -(index + 1);
    // An insertion point past the 16th slot means the key is larger than every list key, so it
    // goes straight to overflow.
    if (insertionPoint >= 16) {
      return getSortedOverflow().put(key, value);
    }
    // Full list: the largest entry at index 15 moves to overflow before the insert, keeping list
    // keys below overflow keys.
    if (entries.size() == 16) {
      SmallSortedMapEntry lastEntryInList = (SmallSortedMapEntry) entries
        .remove(15);
      getSortedOverflow().put(lastEntryInList.key,
        lastEntryInList.value);
    }
    entries
      .add(insertionPoint, new SmallSortedMapEntry(this, key, value));
    // Null tells the caller no previous value existed.
    return null;
  }
  
  @Override
  public final int hashCode()
  {
    // Sums the list entries' hashes and adds the overflow map's hash, which for a TreeMap is the
    // sum of its entry hashes.
    int h = 0;
    int size = entries.size();
    for (int i = 0; i < size; i++) {
      h += ((SmallSortedMapEntry) entries.get(i)).hashCode();
    }
    if (overflow.size() > 0) {
      h += overflow.hashCode();
    }
    return h;
  }
  
  public final Object removeAt(int index)
  {
    checkMutable();
    
    // Removing shifts later entries left; the freed last slot is then refilled with the smallest
    // overflow entry.
    Object value = ((SmallSortedMapEntry) entries.remove(index)).value;
    if (!overflow.isEmpty())
    {
      Iterator iterator = getSortedOverflow().entrySet().iterator();
      Map.Entry next = (Map.Entry) iterator.next();
      entries.add(new SmallSortedMapEntry(this,
              (Comparable) next.getKey(), next.getValue()));
      iterator.remove();
    }
    
    return value;
  }
  
  @Override
  public final Object put(Object key, Object value)
  {
    return insert((Comparable) key, value);
  }
  
  @Override
  public final Object remove(Object key)
  {
    checkMutable();
    int index = binarySearch((Comparable) key);
    if (index >= 0)
      return removeAt(index);
    // The key is not in the list, so only overflow can hold it.
    if (overflow.isEmpty()) {
      return null;
    }
    return overflow.remove(key);
  }
  
  @Override
  public final int size()
  {
    return entries.size() + overflow.size();
  }
  

}
