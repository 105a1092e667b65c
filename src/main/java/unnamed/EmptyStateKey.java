/*
 * A single-instance node element whose nodes carry no state: it only creates empty nodes, and
 * equality is identity.
 */
package unnamed;

final class EmptyStateKey extends NodeElement {
    public static final EmptyStateKey INSTANCE = new EmptyStateKey();

    private EmptyStateKey() {
    }

    @Override
    public final boolean equals(Object obj) {
        return obj == this;
    }

    @Override
    public final NodeChain create() {
        return new EmptyStateNode();
    }

    @Override
    public final void update(NodeChain node) {
        // Nothing to update; the cast only checks the node type.
        EmptyStateNode emptyNode = (EmptyStateNode) node;
    }

    @Override
    public final int hashCode() {
        // A fixed hash fits identity equality, because the private constructor allows only the one
        // instance.
        return 1019320052;
    }
}
