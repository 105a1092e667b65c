/*
 * On resumption it keeps the delivered result, sets the sign bit of label and re-enters
 * FlowConsumers.consume, passing itself as the third argument.
 */
package unnamed;

public final class SuspendWrapperWithState extends AbstractJobHolder {
    public FlowState flowState;
    public ConsumerState state;
    public java.lang.Object result;
    public int label;

    public SuspendWrapperWithState(SuspendSink completion) {
        super(completion);
    }

    @Override
    public final java.lang.Object invokeSuspend(java.lang.Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return FlowConsumers.consume(null, null, this);
    }
}
