/*
 * Iterates read-only over a source whose type is selected by the kind field: a ReadOnlyList (0),
 * an Object array (1), an Iterator whose elements are paired with their position (2), an
 * EnumDescriptor's items (3), an IndexedSource (4), or a byte, int, long or short array (5, 6, 7,
 * and any other value). The byte, int, long and short elements are wrapped in unsigned value
 * objects. hasNext and next switch on the same kind, and index is the only mutable state. index
 * counts up from zero, except for kind 3, where it counts down from the descriptor's count. remove
 * throws for every kind.
 */
package unnamed;

import java.util.Iterator;

public class ArrayIterator implements Iterator, ReadOnlyMarker {
    /**
     * Fixed at construction and must match the runtime type of source, otherwise the casts in
     * hasNext and next throw ClassCastException.
     */
    public final int kind;
    /**
     * Next position to read for most kinds; for kind 3 it is the number of items still to return.
     */
    public int index;
    public final Object source;

    public ArrayIterator(EnumDescriptor enumDescriptor) {
        this.kind = 3;
        this.source = enumDescriptor;
        // Starting at count lets hasNext for kind 3 simply test index > 0.
        this.index = enumDescriptor.count;
    }

    @Override
    public final boolean hasNext() {
        int i = this.kind;
        int i2 = this.index;
        switch (i) {
            case 0:
                return i2 < ((ReadOnlyList) this.source).getSize();
            case 1:
                return i2 < ((Object[]) this.source).length;
            case 2:
                // Kind 2 delegates to the wrapped iterator, so index plays no part in whether more
                // elements exist.
                return ((Iterator) this.source).hasNext();
            case 3:
                return i2 > 0;
            case 4:
                return i2 < ((IndexedSource) this.source).count();
            case 5:
                return i2 < ((byte[]) this.source).length;
            case 6:
                return i2 < ((int[]) this.source).length;
            case 7:
                return i2 < ((long[]) this.source).length;
            default:
                return i2 < ((short[]) this.source).length;
        }
    }

    @Override
    public final Object next() {
        int i = this.kind;
        Object obj = this.source;
        switch (i) {
            case 0: {
                Object element = null;
                // Checking first sends an exhausted list to IteratorErrors.noNext instead of
                // calling get with an out-of-range index.
                if (hasNext()) {
                    element = ((ReadOnlyList) obj).get(this.index++);
                } else {
                    IteratorErrors.noNext();
                }
                return element;
            }
            case 1: {
                Object element = null;
                try {
                    element = ((Object[]) obj)[this.index++];
                } catch (ArrayIndexOutOfBoundsException e) {
                    // Undoes the increment so that a failed call leaves the position where it was.
                    this.index--;
                    ElementErrors.missing(e.getMessage());
                }
                return element;
            }
            case 2: {
                int position = this.index;
                this.index = position + 1;
                // position turns negative only once index has wrapped past Integer.MAX_VALUE; the
                // throw null keeps this branch from continuing if the error call returns.
                if (position < 0) {
                    IndexErrors.overflow();
                    throw null;
                }
                Object element = ((Iterator) obj).next();
                return new IndexedItem(position, element);
            }
            case 3: {
                // Counts down from the size while reading the elements front to back.
                EnumBase enumBase = (EnumDescriptor) obj;
                // Example with count 3: index goes 3, 2, 1, giving positions 0, 1, 2, so the items
                // come out front to back until index reaches 0.
                int position = enumBase.count - this.index--;
                return enumBase.items[position];
            }
            case 4:
                // The postfix increment happens before elementAt runs, so index advances even if
                // that call throws.
                return ((IndexedSource) obj).elementAt(this.index++);
            case 5: {
                int position = this.index;
                byte[] bytes = (byte[]) obj;
                // index advances only after a successful bounds check; an out-of-range read
                // reports the position as text and returns null if the error call returns.
                if (position < bytes.length) {
                    this.index = position + 1;
                    return new UByteValue(bytes[position]);
                }
                ElementErrors.missing(String.valueOf(position));
                return null;
            }
            case 6: {
                int position = this.index;
                int[] ints = (int[]) obj;
                if (position < ints.length) {
                    this.index = position + 1;
                    return new UIntValue(ints[position]);
                }
                ElementErrors.missing(String.valueOf(position));
                return null;
            }
            case 7: {
                int position = this.index;
                long[] longs = (long[]) obj;
                if (position < longs.length) {
                    this.index = position + 1;
                    return new ULongValue(longs[position]);
                }
                ElementErrors.missing(String.valueOf(position));
                return null;
            }
            // Handles kind 8 and any other unlisted value, always treating source as a short
            // array.
            default: {
                int position = this.index;
                short[] shorts = (short[]) obj;
                if (position < shorts.length) {
                    this.index = position + 1;
                    return new UShortValue(shorts[position]);
                }
                ElementErrors.missing(String.valueOf(position));
                return null;
            }
        }
    }

    @Override
    public final void remove() {
        switch (this.kind) {
            case 0:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            case 1:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            case 2:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            case 3:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            case 4:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            case 5:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            case 6:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            case 7:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            default:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
        }
    }

    public ArrayIterator(Object[] objectArr) {
        this.kind = 1;
        // Calling getClass throws NullPointerException for a null array before it is stored.
        objectArr.getClass();
        this.source = objectArr;
    }

    public ArrayIterator(Iterator iterator) {
        this.kind = 2;
        iterator.getClass();
        this.source = iterator;
    }

    /**
     * No null check happens here, and index starts at 0, so a kind-3 iterator built this way
     * reports no elements.
     */
    public ArrayIterator(int kind2, Object obj) {
        this.kind = kind2;
        this.source = obj;
    }
}
