/*
 * A pending state that holds no waiters and only records whether it is active; toString renders it
 * as Empty{Active} or Empty{New}.
 */
package unnamed;

public final class EmptyState implements PendingState {
    public final boolean active;

    public EmptyState(boolean active) {
        this.active = active;
    }

    @Override
    public final boolean isActive() {
        return this.active;
    }

    @Override
    public final WaiterList getWaiters() {
        // Null tells callers that this state has no waiter list at all.
        return null;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("Empty{");
        builder.append(this.active ? "Active" : "New");
        builder.append('}');
        return builder.toString();
    }
}
