/*
 * Continuation frame for CoroutineMachine.process: its public fields hold state kept between
 * suspensions, and each resume stores the incoming result and re-enters process with this same
 * frame.
 */
package unnamed;

import java.util.LinkedHashMap;

public final class ResumableContinuation extends StepContinuation {
    public CallbackHolder callbackHolder;
    public int index;
    public int label;
    public CoroutineMachine parentState;
    public Object result;
    public LinkedHashMap savedStates;
    public String tag;
    public final CoroutineMachine machine;

    public ResumableContinuation(CoroutineMachine coroutineMachine, ResumeTarget resumeTarget) {
        super(resumeTarget);
        this.machine = coroutineMachine;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        this.result = object;
        // The sign bit is set on label before process is re-entered; the lower bits keep the step
        // that was saved.
        this.label |= Integer.MIN_VALUE;
        return CoroutineMachine.process(this.machine, null, this);
    }
}
