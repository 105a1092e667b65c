/*
 * Holds the resume state for a suspending call into SettingsStore. On resume it stores the result,
 * sets label's sign bit, and calls setAdvancedCaptchaFlag(false) again with itself.
 */
package unnamed;

public final class SuspendCallContinuation extends AbstractJobHolder {
    public Object result;
    public int label;
    public final SettingsStore this$0;

    public SuspendCallContinuation(SettingsStore $receiver, AbstractJobHolder $completion) {
        this.this$0 = $receiver;
        super($completion);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.setAdvancedCaptchaFlag(false, this);
    }
}
