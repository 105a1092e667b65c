/*
 * Continuation that, when resumed with a result, records it in lastResult, sets the top bit of
 * resumeState while keeping its lower bits, and calls SettingsStore.loadSettingsSet again with
 * itself.
 */
package unnamed;

public final class ResumeContinuation extends lk0 {
    public Object lastResult;
    public int resumeState;
    public final SettingsStore source;

    public ResumeContinuation(SettingsStore source, lk0 completion) {
        super(completion);
        this.source = source;
    }

    @Override
    public final Object t(Object result) {
        this.lastResult = result;
        this.resumeState |= -2147483648;
        return this.source.loadSettingsSet(this);
    }
}
