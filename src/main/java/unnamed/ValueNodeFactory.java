/*
 * Describes a modifier element carrying one EventMapper. createNode builds a CallbackNode holding
 * it, and updateNode moves the new value onto an existing node, invalidating it only when the
 * reference differs.
 */
package unnamed;

final class ValueNodeFactory extends NodeElement {
    public final EventMapper value;

    public ValueNodeFactory(EventMapper value) {
        this.value = value;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ValueNodeFactory node)) return false;

        // Equality is by reference, matching updateNode's check; equal elements share one value,
        // so hashCode stays consistent.
        return node.value == value;
    }

    @Override
    public final ElementNode createNode() {
        CallbackNode n = new CallbackNode();
        n.callback = value;
        return n;
    }

    @Override
    public final void updateNode(ElementNode n) {
        CallbackNode node = (CallbackNode) n;
        EventMapper previousValue = node.callback;
        EventMapper currentValue = value;
        node.callback = currentValue;
        
        if (currentValue != previousValue) {
            node.invalidateNode();
        }
    }

    @Override
    public final int hashCode() {
        return value.hashCode();
    }
}
