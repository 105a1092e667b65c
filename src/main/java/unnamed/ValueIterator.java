/*
 * Iterator over map entries that yields only each entry's value; hasNext and remove pass straight
 * through to the wrapped iterator.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;

public final class ValueIterator implements Iterator {
    public final Iterator iterator;

    public ValueIterator(Iterator iterator) {
        // Calling getClass() throws NullPointerException at once when iterator is null.
        iterator.getClass();
        this.iterator = iterator;
    }

    @Override
    public final boolean hasNext() {
        return this.iterator.hasNext();
    }

    @Override
    public final Object next() {
        Map.Entry entry = (Map.Entry)this.iterator.next();
        return entry.getValue();
    }

    @Override
    public final void remove() {
        this.iterator.remove();
    }
}
