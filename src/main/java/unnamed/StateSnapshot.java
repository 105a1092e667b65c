/*
 * Base class for a snapshot that carries an id, a parent id set, a disposed flag and an index in a
 * global id tracker. The constructor pins the lowest id of the parent set in that tracker under
 * SnapshotGlobals.lock. Later, dispose takes the same lock to clear the id from the global current
 * set and free the index. swapCurrent and unregister work on the thread-local snapshot stack,
 * while subclasses supply validity, observers, nesting and write recording.
 */
package unnamed;

public abstract class StateSnapshot {
    public boolean disposed;
    public SnapshotIdSet internalParent;
    public long id;
    public int index;

    public StateSnapshot(long snapshotId, SnapshotIdSet parentSnapshotIdSet) {
        this.internalParent = parentSnapshotIdSet;
        this.id = snapshotId;
        SnapshotObserver emptyObserver = SnapshotGlobals.emptyObserver;
        int allocatedIndex;
        if (snapshotId != 0L) {
            // Use the lowest id of the parent set, or this snapshot's own id when the set is empty.
            SnapshotIdSet parent = getParentSnapshot();
            long lowerBound = parent.lowerBound;
            long[] belowBound = parent.belowBound;
            if (belowBound != null) {
                // When belowBound is present, its first element becomes the pinned id.
                snapshotId = belowBound[0];
            } else {
                long lowerSet = parent.lowerSet;
                if (lowerSet != 0L) {
                    // Example: lowerBound 128 with only bit 3 set in lowerSet gives 131.
                    snapshotId = Long.numberOfTrailingZeros(lowerSet) + lowerBound;
                } else {
                    long upperSet = parent.upperSet;
                    if (upperSet != 0L) {
                        // upperSet covers the 64 ids after lowerSet's window, so its bit positions
                        // are shifted by another 64. For example, lowerBound 128 with bit 0 set in
                        // upperSet gives 192.
                        lowerBound += 64L;
                        snapshotId = Long.numberOfTrailingZeros(upperSet) + lowerBound;
                    }
                }
            }
            // Allocation happens under the global lock, so concurrent constructors do not race on
            // the tracker; releaseIndex frees the result later.
            synchronized (SnapshotGlobals.lock) {
                allocatedIndex = SnapshotGlobals.idTracker.allocate(snapshotId);
            }
        } else {
            // A snapshot id of 0 gets no tracker slot, and the index -1 makes releaseIndex do
            // nothing.
            allocatedIndex = -1;
        }
        index = allocatedIndex;
    }

    public static void unregister(StateSnapshot snapshot) {
        SnapshotGlobals.stack.push(snapshot);
    }

    public final void dispose() {
        // Advance and release run under one lock, so clearing the id from the global set and
        // freeing the index happen together for other threads.
        synchronized (SnapshotGlobals.lock) {
            advance();
            release();
        }
    }

    public void advance() {
        // The result of clear replaces the global current set, dropping this snapshot's id from
        // it.
        SnapshotGlobals.current = SnapshotGlobals.current.clear(getSnapshotId());
    }

    public SnapshotIdSet getParentSnapshot() {
        return internalParent;
    }

    public long getSnapshotId() {
        return id;
    }

    public int getWriteCount() {
        return 0;
    }

    public final StateSnapshot swapCurrent() {
        SnapshotThreadLocal stack = SnapshotGlobals.stack;
        // The previous value is returned before this snapshot is pushed, so the caller can put it
        // back later; unregister pushes a given snapshot onto the same stack.
        StateSnapshot snapshot = (StateSnapshot) stack.get();
        stack.push(this);
        return snapshot;
    }

    public final void releaseIndex() {
        int index = this.index;
        // The index is non-negative only while a tracker slot is held. Resetting it to -1 makes
        // any repeated release do nothing.
        if (index >= 0) {
            SnapshotGlobals.freeIndex(index);
            this.index = -1;
        }
    }

    public void release() {
        releaseIndex();
    }

    public void setParentSnapshot(SnapshotIdSet value) {
        this.internalParent = value;
    }

    public void setSnapshotId(long value) {
        this.id = value;
    }

    /**
     * The base class reports 0 writes and rejects updates, so a subclass that tracks writes must
     * override both methods.
     */
    public void setWriteCount(int value) {
        throw new IllegalStateException("Updating write count is not supported for this snapshot");
    }

    public abstract void discard();

    public abstract SettingFunction getReadObserver();

    public abstract boolean isValid();

    public abstract SettingFunction getWriteObserver();

    public abstract void reuse();

    public abstract void onNestedActivated();

    public abstract void onNestedDeactivated();

    public abstract void recordModified(StateObject state);

    public abstract StateSnapshot takeNestedSnapshot(SettingFunction readObserver);
}
