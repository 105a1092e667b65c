/*
 * Continuation frame for SettingsStore.deleteServer. invokeSuspend stores the result, sets the
 * sign bit of resumeState, calls deleteServer again with null and itself, and returns its value.
 */
package unnamed;

public final class SuspendRetryContinuation extends AbstractJobHolder {
    public Object result;
    public final SettingsStore owner;
    public int resumeState;

    public SuspendRetryContinuation(SettingsStore settingsStore, AbstractJobHolder abstractJobHolder) {
        this.owner = settingsStore;
        super(abstractJobHolder);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        this.resumeState |= Integer.MIN_VALUE;
        Object objDeleteServer = this.owner.deleteServer(null, this);
        return objDeleteServer;
    }
}
