/*
 * Draw callback that lets the wrapped content draw first and then draws a rectangle over it, from
 * the holder, timestamp, delay and stroke style captured at construction, and returns Unit.
 */
package unnamed;

import kotlin.Unit;

public final class DeferredLayoutAction implements EventMapper {
    public final long delay;
    public final StrokeStyle animationSpec;
    public final FillBrush holder;
    public final long timestamp;

    public DeferredLayoutAction(FillBrush holder, long timestamp, long delay, StrokeStyle animationSpec) {
        this.holder = holder;
        this.timestamp = timestamp;
        this.delay = delay;
        this.animationSpec = animationSpec;
    }

    @Override
    public final Object invoke(Object object) {
        DrawTarget drawTarget = (DrawTarget)object;
        drawTarget.drawContent();
        // The content is drawn before the rectangle, so the rectangle lands on top; 0.0f and 104
        // are passed through unchanged.
        DrawCommands.drawRectangle(drawTarget, this.holder, this.timestamp, this.delay, 0.0f, this.animationSpec, 104);
        return Unit.INSTANCE;
    }
}
