/*
 * Resume state for a suspended task. resumeStep records the value and re-enters the owner's
 * execute, passing itself so the task continues from label.
 */
package unnamed;

public final class ResultContinuation extends AbstractJobHolder {
    public Object result;
    public int label;
    public final SuspendingTask owner;

    public ResultContinuation(SuspendingTask task, SuspendSink suspendSink) {
        super(suspendSink);
        this.owner = task;
    }

    @Override
    public final Object resumeStep(Object obj) {
        this.result = obj;
        // high bit marks the call as a resumption
        this.label |= Integer.MIN_VALUE;
        return this.owner.execute(null, this);
    }
}
