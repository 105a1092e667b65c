/*
 * Continuation frame for a suspending call to TimeSource.runTimed; it keeps the last result and a
 * state word used on re-entry.
 */
package unnamed;

public final class SuspendCallContinuation2 extends AbstractJobHolder {
    public Object result;
    public final TimeSource timeSource;
    public long savedStart;
    public long savedEnd;
    public int resumeState;

    public SuspendCallContinuation2(TimeSource ticker, AbstractJobHolder confirmationContinuation) {
        this.timeSource = ticker;
        super(confirmationContinuation);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // Setting the sign bit marks the frame as resumed before runTimed is re-entered with zero
        // arguments and this frame.
        this.resumeState |= Integer.MIN_VALUE;
        Object timedResult = this.timeSource.runTimed(0L, 0L, this);
        return timedResult;
    }
}
