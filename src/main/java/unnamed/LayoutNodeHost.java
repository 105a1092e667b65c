/*
 * Contract for a layout node tied to an owner, exposing depth, parent, measurement and
 * invalidation calls.
 */
package unnamed;

public interface LayoutNodeHost extends ComposeNodeHost {
    void attach(NodeOwner owner);

    void detach();

    int getDepth();

    ComposeMeasurePolicy getMeasurePolicy();

    NodeMeasureResult getMeasureResult();

    LayoutNodeHost getParent();

    void markDirty();

    void requestLayout();
}
