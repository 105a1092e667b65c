/*
 * Continuation for a suspended call on a SuspendOwner. invokeSuspend records the resumed value,
 * sets the top bit of label and re-enters owner.invoke with a null first argument and itself as
 * the continuation.
 */
package unnamed;

public final class SuspendInvocation extends Continuation2 {
    public final SuspendOwner owner;
    public SettingFunction context2;
    public Object result;
    public int label;

    public SuspendInvocation(SuspendOwner suspendOwner, Continuation continuation) {
        super(continuation);
        this.owner = suspendOwner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return owner.invoke(null, this);
    }
}
