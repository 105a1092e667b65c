/*
 * Tracks one surface slot and one output handle per stream key, guarding both maps and the closed
 * and attached flags with lock. publishSurfaces gathers the surfaces the config's stream outputs
 * need and pushes them to the provided SessionController and its session. attachOutputs creates
 * handles through outputFactory, while detachOutputs and close remove them. Disposal always works
 * on a snapshot taken under the lock and runs after the lock is released. close also clears the
 * surfaces and makes later attach calls fail.
 */
package unnamed;

import android.content.res.TypedArray;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;
import android.view.Surface;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

public final class OutputSurfaceManager implements AutoCloseable {
    public final StreamConfig config;
    public final ObjectProvider surfaceProvider;
    public final OutputFactory outputFactory;
    public final Map sourceMap;
    public final Object lock;
    public final LinkedHashMap surfaces;
    public final LinkedHashMap outputs;
    public boolean closed;
    public boolean attached;

    /**
     * getClass on provider, sourceMap and each entry value acts as a null check, and the cast also
     * requires every value to be a SourceEntry.
     */
    public OutputSurfaceManager(StreamConfig config, LazyProvider provider, OutputFactory outputFactory, Map sourceMap) {
        this.config = config;
        this.surfaceProvider = provider;
        this.outputFactory = outputFactory;
        this.sourceMap = sourceMap;
        provider.getClass();
        sourceMap.getClass();
        this.lock = new Object();
        // Every known stream starts without a surface.
        LinkedHashMap surfaces = new LinkedHashMap();
        Iterator iterator = sourceMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            Object key = entry.getKey();
            ((SourceEntry) entry.getValue()).getClass();
            surfaces.put(key, (Surface) null);
        }
        this.surfaces = surfaces;
        this.outputs = new LinkedHashMap();
        this.attached = true;
    }

    public final void publishSurfaces() {
        Map surfaceMap;
        synchronized (this.lock) {
            surfaceMap = new LinkedHashMap();
            // The label lets a missing required surface abandon the outer stream loop as well as
            // the inner output loop.
            streams:
            for (StreamSpec stream : (List<StreamSpec>) this.config.streams) {
                ArrayList streamOutputs = stream.outputs;
                for (int i = 0; i < streamOutputs.size(); i++) {
                    OutputSpec output = (OutputSpec) streamOutputs.get(i);
                    // Lookups use StreamKey(output.id), so this finds a surface only if the keys
                    // copied from sourceMap are equal to such a StreamKey.
                    Surface surface = (Surface) this.surfaces.get(new StreamKey(output.id));
                    if (surface == null) {
                        // A missing surface without a placeholder makes the whole set unusable.
                        if (stream.placeholder == null) {
                            surfaceMap = EmptyMapValue.INSTANCE;
                            break streams;
                        }
                    } else {
                        surfaceMap.put(new StreamKey(output.id), surface);
                    }
                }
            }
        }
        // Nothing is pushed when no surface was collected.
        if (!surfaceMap.isEmpty()) {
            SessionController controller = (SessionController) this.surfaceProvider.get();
            SurfaceSession session;
            // The controller's map is replaced under its own lock, and a closed controller is left
            // untouched; the session is updated after that lock is released.
            synchronized (controller.lock) {
                if (controller.isClosed()) {
                    return;
                }
                controller.surfaceMap = surfaceMap;
                session = controller.session;
            }
            if (session != null) {
                session.updateSurfaces(surfaceMap);
            }
        }
    }

    @Override
    public final void close() {
        try {
            List arrayList;
            synchronized (this.lock) {
                // Only the first call does any work; later calls return at once.
                if (this.closed) {
                    return;
                }
                this.closed = true;
                this.surfaces.clear();
                // The handles are copied and the map is cleared under the lock, so disposal, which
                // may block, runs without holding it.
                arrayList = CollectionUtils.toList((Iterable) this.outputs.values());
                this.outputs.clear();
            }
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                Object next = it.next();
                if (next instanceof AutoCloseable) {
                    ((AutoCloseable) next).close();
                } else if (next instanceof ExecutorService) {
                    ExecutorService executorService = (ExecutorService) next;
                    // The shared common pool is never shut down. Other executors are shut down and
                    // then awaited in one-day steps until they terminate.
                    if (executorService != ForkJoinPool.commonPool()) {
                        boolean terminated = executorService.isTerminated();
                        if (!terminated) {
                            executorService.shutdown();
                            boolean interrupted = false;
                            while (!terminated) {
                                try {
                                    terminated = executorService.awaitTermination(1L, TimeUnit.DAYS);
                                } catch (InterruptedException e) {
                                    // The first interrupt escalates to shutdownNow; waiting then
                                    // continues, and the thread's interrupt flag is restored once
                                    // termination is seen.
                                    if (!interrupted) {
                                        executorService.shutdownNow();
                                        interrupted = true;
                                    }
                                }
                            }
                            if (interrupted) {
                                Thread.currentThread().interrupt();
                            }
                        }
                    }
                } else if (next instanceof TypedArray) {
                    ((TypedArray) next).recycle();
                } else if (next instanceof MediaMetadataRetriever) {
                    ((MediaMetadataRetriever) next).release();
                } else if (!(next instanceof MediaDrm)) {
                    Unreachable.fail();
                    break;
                } else {
                    ((MediaDrm) next).release();
                }
            }
        } catch (Throwable th) {
            // Any Throwable, checked ones included, propagates unchanged, and a throw from one
            // handle ends the loop before later handles are disposed.
            throw rethrow(th);
        }
    }

    /**
     * Creates one handle per surface slot that has none yet, keyed by that slot's key. Throws
     * IllegalStateException once the manager is closed.
     */
    public final void attachOutputs() {
        synchronized (this.lock) {
            if (!this.closed) {
                for (Object value : this.surfaces.entrySet()) {
                    Map.Entry slot = (Map.Entry) value;
                    // Keys that already have a handle keep it, so repeated attach calls create
                    // handles only for new keys. A slot without a surface passes null to the
                    // factory.
                    if (!this.outputs.containsKey(slot.getKey())) {
                        this.outputs.put(slot.getKey(), this.outputFactory.create((Surface) slot.getValue()));
                    }
                }
                this.attached = true;
                return;
            }
            throw new IllegalStateException("Check failed.");
        }
    }

    /**
     * Unlike close, this leaves closed and the surface slots as they are, so attachOutputs can
     * build handles again afterwards.
     */
    public final void detachOutputs() {
        try {
            List arrayList;
            synchronized (this.lock) {
                this.attached = false;
                // As in close, the snapshot and clear happen under the lock, and the blocking
                // disposal below runs outside it.
                arrayList = CollectionUtils.toList((Iterable) this.outputs.values());
                this.outputs.clear();
            }
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                Object next = it.next();
                if (next instanceof AutoCloseable) {
                    ((AutoCloseable) next).close();
                } else if (next instanceof ExecutorService) {
                    ExecutorService executorService = (ExecutorService) next;
                    if (executorService != ForkJoinPool.commonPool()) {
                        boolean terminated = executorService.isTerminated();
                        if (!terminated) {
                            executorService.shutdown();
                            boolean interrupted = false;
                            while (!terminated) {
                                try {
                                    terminated = executorService.awaitTermination(1L, TimeUnit.DAYS);
                                } catch (InterruptedException e) {
                                    if (!interrupted) {
                                        executorService.shutdownNow();
                                        interrupted = true;
                                    }
                                }
                            }
                            if (interrupted) {
                                Thread.currentThread().interrupt();
                            }
                        }
                    }
                } else if (next instanceof TypedArray) {
                    ((TypedArray) next).recycle();
                } else if (next instanceof MediaMetadataRetriever) {
                    ((MediaMetadataRetriever) next).release();
                } else if (!(next instanceof MediaDrm)) {
                    Unreachable.fail();
                    break;
                } else {
                    ((MediaDrm) next).release();
                }
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to the type parameter is erased and so unchecked. The RuntimeException return
        // type lets callers write throw rethrow(th) to satisfy flow analysis.
        throw (T) thrown;
    }
}
