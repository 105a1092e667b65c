/*
 * Delivers the current value of a shared AtomicReference to a Listener on an Executor. Requests
 * are coalesced so that at most one delivery task is scheduled at a time. requestDelivery raises a
 * version and schedules the task only if none is pending. run notifies the listener only when the
 * value differs from the last one delivered, sending ErrorState to onError with null and
 * everything else to onValue. Once active reads false, requests are ignored and a running task
 * stops before its next delivery.
 */
package unnamed;

import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public final class LatestValueDispatcher implements Runnable {
    /**
     * A private sentinel that equals nothing else, so the first value read, even null, is always
     * delivered.
     */
    public static final Object NOT_SET;
    public final AtomicReference source;
    public final Executor executor;
    public final Listener listener;
    public final AtomicBoolean active;
    public Object lastDelivered;
    public int pendingVersion;
    public boolean scheduled;

    static {
        NOT_SET = new Object();
    }

    public LatestValueDispatcher(AtomicReference source, Executor executor, Listener listener) {
        super();
        this.active = new AtomicBoolean(true);
        this.lastDelivered = LatestValueDispatcher.NOT_SET;
        this.pendingVersion = -1;
        this.scheduled = false;
        this.source = source;
        this.executor = executor;
        this.listener = listener;
    }

    public final void requestDelivery(int version) {
        synchronized(this) {
            if(!this.active.get()) {
                return;
            }

            // Versions must increase: once version 5 is pending, requests for 3 or 5 are dropped.
            if(version <= this.pendingVersion) {
                return;
            }

            this.pendingVersion = version;
            // The scheduled task rereads pendingVersion before it finishes, so it picks up this
            // newer version without a second task.
            if(this.scheduled) {
                return;
            }

            this.scheduled = true;
        }

        try {
            // Called outside the lock, so an executor that runs the task inline does not hold this
            // monitor across listener callbacks.
            this.executor.execute(this);
        }
        catch(Throwable unused_ex) {
            synchronized(this) {
                // If the executor throws, scheduled is reset so a later request can schedule
                // again. pendingVersion stays raised, so that later request must carry a higher
                // version.
                this.scheduled = false;
            }
        }
    }

    @Override
    public final void run() {
        Object sourceValue = null;
        int latestVersion = 0;
        synchronized(this) {
            if(!this.active.get()) {
                this.scheduled = false;
                return;
            }

            sourceValue = this.source.get();
            latestVersion = this.pendingVersion;
        }

        // keep delivering until no newer version was requested meanwhile
        do {
            if(!Objects.equals(this.lastDelivered, sourceValue)) {
                this.lastDelivered = sourceValue;
                if(sourceValue instanceof ErrorState) {
                    this.listener.onError(null);
                }
                else {
                    this.listener.onValue(sourceValue);
                }
            }

            synchronized(this) {
                // scheduled is cleared in the same critical section that confirms there is no
                // newer version. A concurrent request therefore either is seen here or finds
                // scheduled false and schedules a new task.
                if(latestVersion == this.pendingVersion || !this.active.get()) {
                    this.scheduled = false;
                    return;
                }

                sourceValue = this.source.get();
                latestVersion = this.pendingVersion;
            }
        } while(true);
    }
}
