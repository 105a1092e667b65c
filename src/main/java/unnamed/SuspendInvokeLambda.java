/*
 * Runs a two-argument block as a coroutine step tracked by label. The first call moves label to 1,
 * rethrows any failure in result and invokes block with completion and this. A resumption at label
 * 1 moves it to 2 and returns result, and any later call fails.
 */
package unnamed;

public final class SuspendInvokeLambda extends AbstractJobHolder {
    public int label;
    public final TwoArgFunction block;
    public final SuspendSink completion;

    public SuspendInvokeLambda(SuspendSink parent, ExecutionContext innerContext, TwoArgFunction block, SuspendSink completion) {
        super(parent, innerContext);
        this.block = block;
        this.completion = completion;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        int i = this.label;
        if (i != 0) {
            if (i != 1) {
                ErrorReporter.fail("This coroutine had already completed");
                return null;
            }
            this.label = 2;
            ResultUtils.throwOnFailure(result);
            return result;
        }
        this.label = 1;
        ResultUtils.throwOnFailure(result);
        TwoArgFunction block = this.block;
        TypeChecks.checkArity(2, block);
        return block.invoke(this.completion, this);
    }
}
