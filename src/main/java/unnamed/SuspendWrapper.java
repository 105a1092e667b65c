/*
 * Resumes Drainer.drain: it stores the delivered result, sets the sign bit of label, and calls
 * drain again passing itself as the second argument.
 */
package unnamed;

public final class SuspendWrapper extends AbstractJobHolder {
    public final Drainer fsDrainer;
    public int label;
    public Object result;

    public SuspendWrapper(Drainer fsDrainer, SuspendSink completion) {
        super(completion);
        this.fsDrainer = fsDrainer;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.fsDrainer.drain(null, this);
    }
}
