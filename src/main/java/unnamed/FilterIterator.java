/*
 * Lazily pulls elements from an upstream iterator and hands out one of two things: the elements
 * whose predicate result equals a wanted flag, or the leading run that satisfies a predicate. The
 * constructor chosen fixes mode, and mode picks which advance method runs. hasNext and next both
 * call that method when state is -1, so either may be called first. state is -1 when the next
 * element is unknown, 1 when pending holds one ready to return, and 0 once nothing more will come.
 * Removal always throws because the view is read-only.
 */
package unnamed;

import java.util.Iterator;

public final class FilterIterator implements Iterator, ReadOnlyMarker {
    public Object pending;
    public final int mode;
    public final FilterSource source;
    public final Iterator iterator;
    /**
     * Starts at -1 so the first hasNext or next call fetches from upstream.
     */
    public int state = -1;

    public FilterIterator(FilteringSequence sequence) {
        this.mode = 0;
        this.source = sequence;
        this.iterator = sequence.upstream.iterator();
    }

    @Override // java.util.Iterator
    public final boolean hasNext() {
        int mode = this.mode;
        if (mode == 0) {
            if (this.state == -1) {
                advanceMatching();
            }
            if (this.state == 1) {
                return true;
            }
            return false;
        }
        if (this.state == -1) {
            advanceFiltered();
        }
        if (this.state == 1) {
            return true;
        }
        return false;
    }

    @Override // java.util.Iterator
    public final Object next() {
        int mode = this.mode;
        Object row = null;
        if (mode == 0) {
            if (this.state == -1) {
                advanceMatching();
            }
            if (this.state == 0) {
                Errors.throwNoSuchElement();
            } else {
                row = this.pending;
                // Clearing pending drops the reference to the handed-out element, and resetting
                // state to -1 makes the next call fetch again.
                this.pending = null;
                this.state = -1;
            }
            return row;
        }
        if (this.state == -1) {
            advanceFiltered();
        }
        if (this.state == 0) {
            Errors.throwNoSuchElement();
        } else {
            row = this.pending;
            this.pending = null;
            this.state = -1;
        }
        return row;
    }

    @Override // java.util.Iterator
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    public FilterIterator(TakeWhileSequence sequence) {
        this.mode = 1;
        this.source = sequence;
        this.iterator = sequence.upstream.iterator();
    }

    public void advanceMatching() {
        FilteringSequence sequence = (FilteringSequence) this.source;
        while (this.iterator.hasNext()) {
            Object next = this.iterator.next();
            // With sendWhen true this keeps matching elements, and with false it keeps the rest.
            // For example, an even test with sendWhen true over 1,2,3 yields 2, then sets state 0.
            if (((Boolean) sequence.predicate.invoke(next)).booleanValue() == sequence.sendWhen) {
                this.pending = next;
                this.state = 1;
                return;
            }
        }
        this.state = 0;
    }

    // Stops for good at the first element that fails the predicate.
    public void advanceFiltered() {
        Iterator upstream = this.iterator;
        // For example, a test for values below 3 over 1,2,5,1 yields 1 and 2; 5 sets state 0 and
        // the final 1 is never read.
        if (upstream.hasNext()) {
            Object next = upstream.next();
            if (((Boolean) ((TakeWhileSequence) this.source).predicate.invoke(next)).booleanValue()) {
                this.state = 1;
                this.pending = next;
                return;
            }
        }
        this.state = 0;
    }
}
