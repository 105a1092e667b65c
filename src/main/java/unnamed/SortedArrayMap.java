/*
 * Keeps a sorted map of Comparable keys in an array-backed list of at most 16 entries in key
 * order, with larger keys spilling into a TreeMap. Lookups binary-search the list and then fall
 * back to the overflow map. A put whose insertion point is 16 or more goes straight to overflow,
 * and a put into a full list evicts the list's largest entry there. Removing from the list pulls
 * the smallest overflow entry back, so list keys stay below overflow keys and the list stays full
 * while overflow has entries. Mutators first call checkMutable.
 */
package unnamed;

import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

public final class SortedArrayMap extends AbstractMap {
    public static final int FIRST_INDEX = 0;
    /**
     * When true, checkMutable makes every mutator throw UnsupportedOperationException.
     */
    public boolean isImmutable;
    public volatile EntrySetView entrySetCache;
    /**
     * Descending view of the overflow TreeMap, refreshed whenever getOverflowMap installs a new
     * one.
     */
    public Map descendingMapCache;
    public List entryList;
    public Map overflowEntries;

    /**
     * Starts with the shared immutable empty collections. The first put swaps in an ArrayList and
     * the first overflow swaps in a TreeMap, so no storage is allocated until it is needed.
     */
    public static SortedArrayMap empty() {
        SortedArrayMap sortedArrayMap = new SortedArrayMap();
        sortedArrayMap.entryList = Collections.EMPTY_LIST;
        Map emptyMap = Collections.EMPTY_MAP;
        sortedArrayMap.overflowEntries = emptyMap;
        sortedArrayMap.descendingMapCache = emptyMap;
        return sortedArrayMap;
    }

    /**
     * Returns the index of key, or -(insertionPoint + 1) when it is absent. Example: with keys 1,
     * 3, 5, key 4 checks mid 1 (3, go right), then mid 2 (5, go left), so low is 2 and the result
     * is -3.
     */
    public final int binarySearch(Comparable key) {
        int size = this.entryList.size();
        int high = size - 1;
        // Checking the last entry first lets ascending appends return at once as -(size + 1). An
        // empty list skips the loop and returns -1.
        if (high >= 0) {
            int cmp = key.compareTo(((ArrayMapEntry) this.entryList.get(high)).key);
            if (cmp > 0) {
                return -(size + 1);
            }
            if (cmp == 0) {
                return high;
            }
        }
        int low = 0;
        while (low <= high) {
            int mid = (low + high) / 2;
            int cmp = key.compareTo(((ArrayMapEntry) this.entryList.get(mid)).key);
            if (cmp < 0) {
                high = mid - 1;
            } else {
                if (cmp <= 0) {
                    return mid;
                }
                low = mid + 1;
            }
        }
        return -(low + 1);
    }

    public final void checkMutable() {
        if (this.isImmutable) {
            throw new UnsupportedOperationException();
        }
    }

    public final Map.Entry getArrayEntry(int index) {
        return (Map.Entry) this.entryList.get(index);
    }

    @Override
    public final void clear() {
        checkMutable();
        if (!this.entryList.isEmpty()) {
            this.entryList.clear();
        }
        if (this.overflowEntries.isEmpty()) {
            return;
        }
        this.overflowEntries.clear();
    }

    @Override
    public final boolean containsKey(Object obj) {
        Comparable comparable = (Comparable) obj;
        // A negative search result means the key is not in the list, so the overflow map is
        // consulted.
        return binarySearch(comparable) >= 0 || this.overflowEntries.containsKey(comparable);
    }

    public final Set getOverflowEntrySet() {
        return this.overflowEntries.isEmpty() ? Collections.EMPTY_SET : this.overflowEntries.entrySet();
    }

    public final SortedMap getOverflowMap() {
        checkMutable();
        // Only the TreeMap ever receives entries, so only the shared empty map has to be replaced.
        if (!this.overflowEntries.isEmpty() || (this.overflowEntries instanceof TreeMap)) {
            return (SortedMap) this.overflowEntries;
        }
        TreeMap treeMap = new TreeMap();
        this.overflowEntries = treeMap;
        this.descendingMapCache = treeMap.descendingMap();
        return (SortedMap) this.overflowEntries;
    }

    @Override
    public final Set entrySet() {
        if (this.entrySetCache == null) {
            this.entrySetCache = new EntrySetView(this, 1);
        }
        return this.entrySetCache;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SortedArrayMap)) {
            // For any other Map, AbstractMap compares the maps entry by entry.
            return super.equals(obj);
        }
        SortedArrayMap other = (SortedArrayMap) obj;
        int size = size();
        if (size != other.size()) {
            return false;
        }
        int arraySize = this.entryList.size();
        // The sizes are equal but split differently between list and overflow, so the full entry
        // sets are compared instead.
        if (arraySize != other.entryList.size()) {
            return ((AbstractSet) entrySet()).equals(other.entrySet());
        }
        // With the same split, the sorted lists are compared position by position, and the
        // overflow maps only when there are overflow entries.
        for (int i = 0; i < arraySize; i++) {
            if (!getArrayEntry(i).equals(other.getArrayEntry(i))) {
                return false;
            }
        }
        if (arraySize != size) {
            return this.overflowEntries.equals(other.overflowEntries);
        }
        return true;
    }

    public final Object putInternal(Comparable key, Object value) {
        checkMutable();
        int index = binarySearch(key);
        if (index >= 0) {
            return ((ArrayMapEntry) this.entryList.get(index)).setValue(value);
        }
        checkMutable();
        // The first real insert replaces the immutable empty list with an ArrayList sized for the
        // 16-entry cap.
        if (this.entryList.isEmpty() && !(this.entryList instanceof ArrayList)) {
            this.entryList = new ArrayList(16);
        }
        // Example: a search result of -3 gives insertAt 2. An insertion point of 16 or more means
        // the key lies above all 16 list keys, so it goes to overflow.
        int insertAt = -(index + 1);
        if (insertAt >= 16) {
            return getOverflowMap().put(key, value);
        }
        // The array holds at most 16 entries; the last one moves to the overflow map
        if (this.entryList.size() == 16) {
            ArrayMapEntry evicted = (ArrayMapEntry) this.entryList.remove(15);
            getOverflowMap().put(evicted.key, evicted.value);
        }
        // Inserting at insertAt keeps the list in key order.
        this.entryList.add(insertAt, new ArrayMapEntry(this, key, value));
        return null;
    }

    @Override
    public final Object get(Object obj) {
        Comparable comparable = (Comparable) obj;
        int index = binarySearch(comparable);
        return index >= 0 ? ((ArrayMapEntry) this.entryList.get(index)).value : this.overflowEntries.get(comparable);
    }

    public final Object removeArrayEntry(int index) {
        checkMutable();
        // The freed slot is refilled with the overflow map's first, smallest entry. It is appended
        // at the end because it is larger than every list key.
        Object removed = ((ArrayMapEntry) this.entryList.remove(index)).value;
        if (!this.overflowEntries.isEmpty()) {
            Iterator it = getOverflowMap().entrySet().iterator();
            List list = this.entryList;
            Map.Entry entry = (Map.Entry) it.next();
            list.add(new ArrayMapEntry(this, (Comparable) entry.getKey(), entry.getValue()));
            it.remove();
        }
        return removed;
    }

    @Override
    public final int hashCode() {
        int hash = 0;
        // Sums the list entries' hashes, and adds the overflow map's hash only when that map has
        // entries.
        for (int i = 0; i < this.entryList.size(); i++) {
            hash += ((ArrayMapEntry) this.entryList.get(i)).hashCode();
        }
        return this.overflowEntries.size() > 0 ? hash + this.overflowEntries.hashCode() : hash;
    }

    @Override
    public final Object put(Object obj, Object obj2) {
        return putInternal((Comparable) obj, obj2);
    }

    @Override
    public final Object remove(Object obj) {
        checkMutable();
        Comparable comparable = (Comparable) obj;
        int index = binarySearch(comparable);
        if (index >= 0) {
            return removeArrayEntry(index);
        }
        // A key found in neither part yields null.
        if (this.overflowEntries.isEmpty()) {
            return null;
        }
        return this.overflowEntries.remove(comparable);
    }

    @Override
    public final int size() {
        return this.entryList.size() + this.overflowEntries.size();
    }
}
