/*
 * Holds the suspended locals of a dragTo call. invokeSuspend stores the resumed value, sets the
 * top bit of label and calls dragTo again with placeholder arguments, passing itself so that
 * dragTo continues from these fields.
 */
package unnamed;

public final class SliderDragContinuation extends Continuation2 {
    public SuspendFunction2 action;
    public MutableInteractionSource interactionSource;
    public SliderDragDelegate dragDelegate;
    public CoroutineScope scope;
    public SliderState state;
    public float offset;
    public Object result;
    public int label;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return SliderDragKt.dragTo(null, 0L, null, this);
    }

    public SliderDragContinuation(Continuation continuation) {
        super(continuation);
    }
}
