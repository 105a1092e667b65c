/*
 * Node element keyed by a NodeCallback. newNode creates a FlowNode collecting into the callback,
 * and updateNode points a reused FlowNode at this element's callback. Two elements are equal only
 * when they hold the very same callback object.
 */
package unnamed;

final class WrapperKey extends NodeElement {
    public final NodeCallback key;

    public WrapperKey(NodeCallback callback) {
        super();
        this.key = callback;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }

        if (!(object instanceof WrapperKey)) {
            return false;
        }

        return this.key == ((WrapperKey) object).key;
    }

    @Override
    public final NodeChain newNode() {
        FlowNode flowNode = new FlowNode();
        flowNode.collector = this.key;
        return flowNode;
    }

    @Override
    public final void updateNode(NodeChain that) {
        ((FlowNode) that).collector = this.key;
    }

    @Override
    public final int hashCode() {
        return this.key.hashCode();
    }
}
