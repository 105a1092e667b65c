/*
 * Draw node holding an alpha, a brush and a shape. The constructor builds a lazy scope through
 * ScopeFactory, attaches it to this node as a delegate and keeps it in lazyScope. draw passes the
 * draw scope and the shape to ShapeDrawing, and both invalidation queries return false.
 */
package unnamed;

public final class BrushShapeNode extends DelegatingNode implements DrawModifier {
    public BorderCache animatable;
    public float alpha;
    public Brush brush;
    public OutlineFactory shape;
    public final LazyScope lazyScope;

    public BrushShapeNode(float alpha, Brush brush, OutlineFactory shape) {
        this.alpha = alpha;
        this.brush = brush;
        this.shape = shape;
        LazyScope scope = Lazy.lazy(new ScopeFactory(16, this));
        this.attachNode(scope);
        this.lazyScope = scope;
    }

    @Override
    public final boolean getShouldAutoInvalidate() {
        return false;
    }

    @Override
    public final void draw(DrawScope scope) {
        ShapeDrawing.drawShape(scope, shape);
    }

    @Override
    public final boolean isInvalidated() {
        return false;
    }
}
