/*
 * Continuation that carries its own CoroutineContext2 but forwards every resume to the wrapped
 * delegate. It reports that delegate as its caller frame, so frame walking continues through the
 * delegate.
 */
package unnamed;

public final class ContextualContinuation implements Continuation, CallerFrame {
    public final DelegateContinuation delegate;
    public final CoroutineContext2 context;

    public ContextualContinuation(DelegateContinuation delegateContinuation, CoroutineContext2 context2) {
        this.delegate = delegateContinuation;
        this.context = context2;
    }

    @Override
    public final CallerFrame getCallerFrame() {
        return this.delegate;
    }

    @Override
    public final CoroutineContext2 getContext() {
        return this.context;
    }

    @Override
    public final void resumeWith(Object obj) {
        this.delegate.resumeWith(obj);
    }
}
