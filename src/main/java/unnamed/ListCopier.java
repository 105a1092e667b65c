/*
 * Copies an indexed buffer element by element into the empty copy the source makes of itself,
 * looping over the copy's length.
 */
package unnamed;

public abstract class ListCopier {
    public static final IndexedBuffer copyList(IndexedBuffer value) {
        IndexedBuffer copy = value.emptyCopy();
        int length = copy.length();
        for (int i = 0; i < length; i++) {
            Object element = value.get(i);
            copy.set(element, i);
        }
        return copy;
    }
}
