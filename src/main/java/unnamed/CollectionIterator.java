/*
 * Walks an index-based map or set by position, with the kind fixed at construction: 0 reads map
 * keys, 1 reads map values, and any other value reads set elements. The size is copied at creation
 * and changed only by this iterator's own remove, so changes made to the source by other means are
 * not tracked. remove deletes the slot returned last and moves the cursor back, so the following
 * next() reads that position again.
 */
package unnamed;

import java.util.Iterator;

public final class CollectionIterator implements Iterator, MutableIteratorMarker {
    public int kind;
    public Object source;
    public int size;
    public int cursor = 0;
    public boolean canRemove;

    public CollectionIterator(IndexedMap map, int i) {
        this(map.size);
        this.kind = i;
        this.source = map;
    }

    @Override // java.util.Iterator
    public final boolean hasNext() {
        return this.cursor < this.size;
    }

    @Override // java.util.Iterator
    public final Object next() {
        Object element;
        if (hasNext()) {
            switch (this.kind) {
                case 0:
                    IndexedMap keyMap = (IndexedMap) this.source;
                    element = keyMap.keyAt(this.cursor);
                    break;
                case 1:
                    IndexedMap valueMap = (IndexedMap) this.source;
                    element = valueMap.valueAt(this.cursor);
                    break;
                default:
                    IndexedSet set = (IndexedSet) this.source;
                    element = set.elements[this.cursor];
                    break;
            }
            this.cursor++;
            this.canRemove = true;
            return element;
        }
        // Reached only once the cursor has hit the copied size.
        IterationErrors.noSuchElement();
        return null;
    }

    @Override // java.util.Iterator
    public final void remove() {
        if (!this.canRemove) {
            ErrorReporter.illegalState("Call next() before removing an element.");
            return;
        }
        // Example: after three next() calls the cursor is 3, so index 2 is removed, the cursor
        // drops to 2 and size drops by one, which keeps hasNext correct.
        int i = this.cursor - 1;
        this.cursor = i;
        switch (this.kind) {
            case 0:
                ((IndexedMap) this.source).removeAt(i);
                break;
            case 1:
                ((IndexedMap) this.source).removeAt(i);
                break;
            default:
                ((IndexedSet) this.source).removeAt(i);
                break;
        }
        this.size--;
        // Cleared so that a second remove without a next() in between is rejected.
        this.canRemove = false;
    }

    public CollectionIterator(IndexedSet set) {
        this(set.size);
        this.kind = 2;
        this.source = set;
    }

    public CollectionIterator(int i) {
        this.size = i;
    }
}
