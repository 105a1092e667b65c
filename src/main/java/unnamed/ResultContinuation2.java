/*
 * Continuation that stores the resumed result, sets the top bit of resultState, and calls
 * owner.setLogFlag(false) again with itself.
 */
package unnamed;

public final class ResultContinuation2 extends AbstractJobHolder {
    public final SettingsStore owner;
    public Object result;
    public int resultState;

    public ResultContinuation2(SettingsStore owner, AbstractJobHolder jobHolder) {
        super(jobHolder);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.resultState |= Integer.MIN_VALUE;
        return owner.setLogFlag(false, this);
    }
}
