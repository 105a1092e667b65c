/*
 * Continuation frame for FlowTransform.result. On resume it records the result, sets the sign bit
 * of resumeState, re-enters result with null and this frame, and returns what that call returns.
 */
package unnamed;

public final class SuspendWrapperContinuation extends AbstractJobHolder {
    public Object result;
    public final FlowTransform owner;
    public int resumeState;

    public SuspendWrapperContinuation(FlowTransform flowTransform, SuspendSink suspendSink) {
        this.owner = flowTransform;
        super(suspendSink);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        this.resumeState |= Integer.MIN_VALUE;
        Object eventData = this.owner.result(null, this);
        return eventData;
    }
}
