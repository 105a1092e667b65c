package unnamed;

public final class SuspendContinuation extends AbstractJobHolder {
    public String L$0;
    public Parent L$1;
    public ChannelProvider L$2;
    public int I$0;
    public long J$0;
    public Object result;
    public int label;
    public final CoroutineOwner this$0;

    public SuspendContinuation(CoroutineOwner coroutineOwner, AbstractJobHolder completion) {
        super(completion);
        this.this$0 = coroutineOwner;
    }

    @Override // unnamed.AbstractJobHolder
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit of label marks this call as a resumption. The saved state is held in the
        // L$, I$ and J$ fields.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.suspendStep(null, 0, 0L, null, null, this);
    }
}
