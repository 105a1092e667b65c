/*
 * Hands out reusable slots from a growable array, with all bookkeeping done under the pool's own
 * monitor. acquire lazily creates the array and its slots, then scans circularly from nextIndex
 * until a slot accepts the pool. release returns a slot and resumes any continuations it hands
 * back. An optional CountFlow created by getCounter mirrors size, and it is adjusted by plus or
 * minus one outside the lock after each acquire and release.
 */
package unnamed;

import java.util.Arrays;
import kotlin.Unit;

public abstract class ObjectPool {
    public ResultProvider[] slots;
    public int size;
    public int nextIndex;
    public CountFlow counter;

    public final ResultProvider acquire() {
        ResultProvider slot;
        CountFlow counterSnapshot;
        synchronized (this) {
            ResultProvider[] slotArray = this.slots;
            if (slotArray == null) {
                slotArray = this.createSlots();
                this.slots = slotArray;
            } else if (this.size >= slotArray.length) {
                Object[] grown = Arrays.copyOf(slotArray, slotArray.length * 2);
                slotArray = (ResultProvider[]) grown;
                this.slots = slotArray;
            }
            // Scan from the last position until a slot can be claimed.
            int index = this.nextIndex;
            // Null entries are filled with createSlot on the way, and the loop exits only when
            // matches returns true. The index after the claimed slot is saved so the next scan
            // starts there.
            while (true) {
                slot = slotArray[index];
                if (slot == null) {
                    slot = this.createSlot();
                    slotArray[index] = slot;
                }
                index++;
                if (index >= slotArray.length) {
                    index = 0;
                }
                if (slot.matches(this)) {
                    break;
                }
            }
            this.nextIndex = index;
            this.size++;
            counterSnapshot = this.counter;
        }
        // The counter is adjusted outside the lock, using the reference read inside it.
        if (counterSnapshot != null) {
            counterSnapshot.adjust(1);
        }
        return slot;
    }

    public final void release(ResultProvider slot) {
        SuspendSink[] waitCancellation;
        CountFlow counterSnapshot;
        synchronized (this) {
            int newSize = --this.size;
            counterSnapshot = this.counter;
            // Once no slot is held, scanning restarts from the front of the array.
            if (newSize == 0) {
                this.nextIndex = 0;
            }
            waitCancellation = slot.resolve(this);
        }
        // Continuations are resumed after the monitor is released, so their code never runs while
        // holding the pool lock.
        for (SuspendSink cont : waitCancellation) {
            if (cont != null) {
                cont.resume(Unit.INSTANCE);
            }
        }
        if (counterSnapshot != null) {
            counterSnapshot.adjust(-1);
        }
    }

    public final CountFlow getCounter() {
        synchronized (this) {
            CountFlow existing = this.counter;
            if (existing == null) {
                int currentSize = this.size;
                // Seeded with the current size so that a counter created late still reflects the
                // slots already handed out.
                CountFlow created = new CountFlow(1, Integer.MAX_VALUE, OverflowPolicy.DROP_OLDEST);
                created.seed(currentSize);
                this.counter = created;
                existing = created;
            }
            return existing;
        }
    }

    public abstract ResultProvider createSlot();

    public abstract ResultProvider[] createSlots();
}
