/*
 * Modifier element that creates a DisappearingItemsNode bound to one DisappearingAnimator and
 * later rebinds it. equals and hashCode use only the animator, so two elements with equal
 * animators compare equal. On update, a different animator replaces the old one only while the
 * node is attached, and only after the old one has been cancelled and unlinked.
 */
package unnamed;

final class DisappearingItemsElement extends ModifierNodeElement {
    public final DisappearingAnimator animator;

    public DisappearingItemsElement(DisappearingAnimator animator) {
        this.animator = animator;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof DisappearingItemsElement)) {
            return false;
        }
        DisappearingItemsElement disappearingItemsElement = (DisappearingItemsElement) o;
        if (!Equality.equal(animator, disappearingItemsElement.animator)) {
            return false;
        }
        return true;
    }

    @Override
    public final NodeChain create() {
        DisappearingItemsNode node = new DisappearingItemsNode();
        node.animator = animator;
        return node;
    }

    @Override
    public final void update(NodeChain node) {
        DisappearingItemsNode node2 = (DisappearingItemsNode) node;
        // A detached node keeps its old animator even when a different one is passed in; the swap
        // happens only on an update made while the node is attached.
        if (!Equality.equal(node2.animator, animator) && node2.node.isAttached) {
            DisappearingAnimator previous = node2.animator;
            // The old animator is cancelled and its node link is cleared before the new one is
            // stored, so it stops driving this node.
            previous.cancel();
            previous.node = null;
            DisappearingAnimator animatoritem = animator;
            // A null new animator throws NullPointerException here, after the old one has already
            // been cancelled.
            animatoritem.getClass();
            node2.animator = animatoritem;
        }
    }

    @Override
    public final int hashCode() {
        return animator.hashCode();
    }

    @Override
    public final String toString() {
        return "DisplayingDisappearingItemsElement(animator=" + animator + ")";
    }
}
