/*
 * Composition edit operation, shared as one instance, that reads a content source, a target node
 * and an anchor from its arguments (slots 0, 1 and 2) and inserts content extracted at that anchor
 * into the node.
 */
package unnamed;

public final class TransformNode extends NodeOperation {
    public static final TransformNode INSTANCE = new TransformNode(0, 3, 1);

    public TransformNode(int i, int i2, int i3) {
        super(i, i2, i3);
    }

    @Override // unnamed.NodeOperation
    public final void apply(OperationArgs transform, NodeApplier applier, SlotEditor context, ObjectResolver resolver, OperationCallback callback) {
        ContentSource src = (ContentSource) transform.get(0);
        SlotAnchor anchor = (SlotAnchor) transform.get(2);
        CompositionNode node = (CompositionNode) transform.get(1);
        node.insertContent(anchor, ContentExtractor.extract(src, anchor, context, null), applier);
    }
}
