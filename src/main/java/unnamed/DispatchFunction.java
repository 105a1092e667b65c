/*
 * Wraps one EventMapper and adapts the value around each call according to a kind fixed at
 * construction. The kinds pack a mapped width into an offset, filter gesture nodes, keep only
 * digits of text, replace a ConnectRequest's permission state, snap floats to steps of 5, register
 * a new snapshot as open, or pass a Long through. Kinds outside 0 to 9 take the default branch.
 */
package unnamed;

public final class DispatchFunction implements EventMapper {
    public final EventMapper delegate;
    public final int kind;

    public DispatchFunction(int i, EventMapper function1) {
        this.kind = i;
        this.delegate = function1;
    }

    // The kind given at construction selects which transformation is applied.
    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0: {
                // Only the width is mapped; it becomes the x offset and y stays 0.
                long j = ((PackedSize) obj).packedValue;
                // The high 32 bits of the packed size are read as an int and passed to the
                // delegate; its result shifted left 32 fills the upper half while the lower half
                // stays zero, e.g. a result of 7 gives 7L << 32.
                return new PackedOffset((long) ((Number) this.delegate.invoke(Integer.valueOf((int) (j >> 32)))).intValue() << 32);
            }
            case 1: {
                long j2 = ((PackedSize) obj).packedValue;
                return new PackedOffset((long) ((Number) this.delegate.invoke(Integer.valueOf((int) (j2 >> 32)))).intValue() << 32);
            }
            case 2: {
                TraversableNode node = (TraversableNode) obj;
                Object result = null;
                if (node instanceof GestureNode) {
                    GestureHandler handler = ((GestureNode) node).handler;
                    if (handler != null) {
                        result = handler;
                    }
                    // A GestureNode with a null handler yields TRUE without calling the delegate;
                    // otherwise the delegate decides from the handler. Any other node type goes to
                    // Preconditions.fail, and null is returned if that call comes back.
                    result = result == null ? Boolean.TRUE : Boolean.valueOf(((Boolean) this.delegate.invoke(result)).booleanValue());
                } else {
                    Preconditions.fail("Node is not a GestureNode instance");
                }
                return result;
            }
            case 3: {
                String text = (String) obj;
                text.getClass();
                StringBuilder sb = new StringBuilder();
                // Non-digit characters are dropped, e.g. "(55) 1-2" becomes "5512"; empty or
                // digit-free text passes "" to the delegate.
                for (int i = 0; i < text.length(); i++) {
                    char ch = text.charAt(i);
                    if (Character.isDigit(ch)) {
                        sb.append(ch);
                    }
                }
                this.delegate.invoke(sb.toString());
                return Unit.INSTANCE;
            }
            case 4: {
                ConnectRequest connectRequest = (ConnectRequest) obj;
                // The delegate maps the current permission state to a new one, and
                // ConnectRequest.copy builds the result from the original request, that state and
                // the fixed argument 119.
                return ConnectRequest.copy(connectRequest, null, null, null, (PermissionState) this.delegate.invoke(connectRequest.permissionState), null, null, null, 119);
            }
            case 5: {
                ConnectRequest connectRequest2 = (ConnectRequest) obj;
                return ConnectRequest.copy(connectRequest2, null, null, null, (PermissionState) this.delegate.invoke(connectRequest2.permissionState), null, null, null, 119);
            }
            case 6: {
                // Rounds to the nearest multiple of 5.
                this.delegate.invoke(Integer.valueOf(MathUtils.roundToInt((Float) obj / 5.0f) * 5));
                return Unit.INSTANCE;
            }
            case 7: {
                String text = (String) obj;
                text.getClass();
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < text.length(); i++) {
                    char ch = text.charAt(i);
                    if (Character.isDigit(ch)) {
                        sb.append(ch);
                    }
                }
                this.delegate.invoke(sb.toString());
                return Unit.INSTANCE;
            }
            case 8: {
                // The delegate creates the snapshot from the given id set; its id is then added to
                // Snapshots.openSnapshots while Snapshots.lock is held, so this read-modify-write
                // cannot interleave with other code taking the same lock.
                StateSnapshot snapshot = (StateSnapshot) this.delegate.invoke((SnapshotIdSet) obj);
                synchronized (Snapshots.lock) {
                    Snapshots.openSnapshots = Snapshots.openSnapshots.set(snapshot.getId());
                }
                return snapshot;
            }
            case 9: {
                String text = (String) obj;
                text.getClass();
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < text.length(); i++) {
                    char ch = text.charAt(i);
                    if (Character.isDigit(ch)) {
                        sb.append(ch);
                    }
                }
                this.delegate.invoke(sb.toString());
                return Unit.INSTANCE;
            }
            default: {
                Long value = (Long) obj;
                // getClass() only rejects null before the Long is forwarded unchanged.
                value.getClass();
                return this.delegate.invoke(value);
            }
        }
    }
}
