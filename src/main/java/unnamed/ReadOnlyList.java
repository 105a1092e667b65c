/*
 * Abstract base for lists that reject every mutation, giving List equality, hashing and searches
 * in terms of iterator, size and the list iterators. Positional add, addAll, remove and set throw
 * UnsupportedOperationException; iteration, list iteration and subList are served by
 * ArrayIterator, ReadOnlyListIterator and ReadOnlySubList built over this list.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

public abstract class ReadOnlyList extends AbstractCollection implements List {
    public ReadOnlyList() {}

    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof List) {
            List<?> list = (List) obj;
            int numberOfItems = list.size();
            // Sizes are compared first, so lists of different length are rejected without walking
            // either; after that elements are compared pairwise in order with Intrinsics.areEqual,
            // so any List with the same elements in the same order counts as equal.
            if (size() != numberOfItems) {
                return false;
            }
            Iterator<?> tryIterator2 = list.iterator();
            Iterator iterator = iterator();
            while (iterator.hasNext()) {
                if (!Intrinsics.areEqual(iterator.next(), tryIterator2.next())) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        int hashCode = 1;
        for (Iterator iterator = iterator(); iterator.hasNext(); iterator = iterator) {
            Object next = iterator.next();
            // Uses the java.util.List hash formula, so equal lists hash alike; e.g. [1, 2] gives
            // (31 * 1 + 1) * 31 + 2 = 994, and a null element adds 0.
            hashCode = (hashCode * 31) + (next != null ? next.hashCode() : 0);
        }
        return hashCode;
    }

    @Override
    public int indexOf(Object obj) {
        Iterator iterator = iterator();
        int elementsSize = 0;
        while (iterator.hasNext()) {
            if (Intrinsics.areEqual(iterator.next(), obj)) {
                return elementsSize;
            }
            elementsSize++;
        }
        return -1;
    }

    @Override
    public Iterator iterator() {
        return new ArrayIterator(0, this);
    }

    @Override
    public int lastIndexOf(Object obj) {
        ListIterator<Object> spILI = listIterator(size());
        while (spILI.hasPrevious()) {
            if (Intrinsics.areEqual(spILI.previous(), obj)) {
                // Right after previous(), nextIndex() is the index of the element just returned,
                // so this backward scan reports the last match; -1 means nothing matched.
                return spILI.nextIndex();
            }
        }
        return -1;
    }

    @Override
    public ListIterator listIterator() {
        return new ReadOnlyListIterator(this, 0);
    }

    @Override
    public List subList(int fromIndex, int toIndex) {
        return new ReadOnlySubList(this, fromIndex, toIndex);
    }

    @Override
    public ListIterator listIterator(int index) {
        return new ReadOnlyListIterator(this, index);
    }

    @Override
    public final void add(int index, Object element) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public final boolean addAll(int index, Collection elements) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public final Object remove(int i) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public final Object set(int index, Object element) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    public ReadOnlyList(int i) {}
}
