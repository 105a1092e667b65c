/*
 * Packs several unrelated one-argument callbacks into one class. The kind set at construction
 * picks the branch in apply, and the two stored objects are that branch's captured values, cast to
 * the types it expects. Callers must pair each kind with matching objects and argument, or apply
 * throws a ClassCastException. Every branch except kind 3 returns Unit.
 */
package unnamed;

import android.os.Looper;
import android.view.View;
import kotlin.Unit;

public final class DispatchingFunction implements ValueFunction {
    public final int kind;
    public final Object first;
    public final Object second;

    public DispatchingFunction(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object apply(Object arg) {
        switch (this.kind) {
            case 0:
                Object owner = this.first;
                TaskScope scope = (TaskScope) this.second;
                Provider provider = (Provider) arg;
                // Kind 0 runs the provider inline when called on the owner thread, and otherwise
                // launches it as a task in the stored scope.
                if (owner == Thread.currentThread()) {
                    provider.call();
                } else {
                    TaskLauncher.launch(scope, null, null, new ProviderTask(provider, null, 3), 3);
                }
                return Unit.INSTANCE;
            case 1:
                FrameDeltaState deltaState = (FrameDeltaState) this.first;
                ValueFunction callback = (ValueFunction) this.second;
                ((Long) arg).getClass();
                // Kind 1 takes the accumulated delta and zeroes it before the callback runs, so
                // any amount added during the callback stays pending for the next call; with 2.5
                // pending, the callback gets 2.5 and pending becomes 0.
                float delta = deltaState.pending;
                deltaState.pending = 0.0f;
                callback.apply(Float.valueOf(delta));
                return Unit.INSTANCE;
            case 2:
                JobRegistry registry = (JobRegistry) this.first;
                Coroutine coroutine = (Coroutine) this.second;
                Throwable error = (Throwable) arg;
                // Kind 2 removes the coroutine from the registry's job collection while holding
                // the registry's lock.
                synchronized (registry.lock) {
                    registry.jobs.remove(coroutine);
                }
                return Unit.INSTANCE;
            case 3:
                ViewAttacher attacher = (ViewAttacher) this.first;
                View view = (View) this.second;
                EffectScope effectScope = (EffectScope) arg;
                // Kind 3 attaches the view and returns a handle over the same attacher and view.
                attacher.attach(view);
                return new AttachedViewHandle(12, attacher, view);
            case 4:
                ViewComposition composition = (ViewComposition) this.first;
                HashFunction hashFunction = (HashFunction) this.second;
                AttachedOwners owners = (AttachedOwners) arg;
                // Kind 4 does nothing once the composition is disposed. Otherwise it records the
                // new content. Before a lifecycle is known, it registers as an observer, either
                // directly on the view's looper thread or through a posted task. Once a lifecycle
                // exists, it pushes the content to the wrapped composition only if that lifecycle
                // is at least CREATED.
                if (!composition.disposed) {
                    LifecycleHolder holder = owners.lifecycleHolder();
                    View hostView = owners.view;
                    LifecycleTracker tracker = holder.lifecycle();
                    composition.content = hashFunction;
                    if (composition.lifecycle == null) {
                        // The observer is registered on the view's looper thread.
                        if (EqualsKt.equal(Looper.myLooper(), hostView.getHandler().getLooper())) {
                            composition.lifecycle = tracker;
                            tracker.addObserver(composition);
                        } else {
                            hostView.post(new DeferredObserverTask(1, composition, tracker));
                        }
                    } else if (tracker.state.compareTo(LifecycleState.CREATED) >= 0) {
                        composition.original.setContent(new HashFunction(-1723985096, true, new ContentLambda(composition, owners, hashFunction, 21)));
                    }
                }
                return Unit.INSTANCE;
            default:
                ((LayoutPlacer) arg).place((PlacedItem) this.first, 0, 0, ((LayerNode) this.second).layerBlock);
                return Unit.INSTANCE;
        }
    }
}
