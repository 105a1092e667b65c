/*
 * Implements RunnableAction with a run that does nothing, shared through the INSTANCE built in the
 * static initializer.
 */
package unnamed;

public final class NoOpRunnable implements RunnableAction {
    public NoOpRunnable() {
    }

    @Override // unnamed.RunnableAction
    public final void run() {
    }

    static {
        var noOpRunnable = new NoOpRunnable();
        INSTANCE = noOpRunnable;
    }

    public static final NoOpRunnable INSTANCE;
}
