/*
 * Represents a coroutine context with no elements: folding returns the initial value without
 * calling the operation, lookups find nothing, removing a key changes nothing, and adding a
 * context returns that context, making this the identity for plus.
 */
package unnamed;

import java.io.Serializable;

public final class EmptyCoroutineContext implements CoroutineContext2, Serializable {
    public static final EmptyCoroutineContext INSTANCE = new EmptyCoroutineContext();

    @Override
    public final Object fold(Function2 operation, Object initial) {
        return initial;
    }

    @Override
    public final CoroutineContextElement get(CoroutineContextKey key) {
        key.getClass();
        return null;
    }

    @Override
    public final CoroutineContext2 minusKey(CoroutineContextKey key) {
        key.getClass();
        return this;
    }

    @Override
    public final CoroutineContext2 plus(CoroutineContext2 context) {
        context.getClass();
        return context;
    }

    public final int hashCode() {
        return 0;
    }

    public final String toString() {
        return "EmptyCoroutineContext";
    }
}
