package unnamed;

import java.util.concurrent.CancellationException;

public abstract class BaseCancellationException extends CancellationException {
    public final int kind;

    public BaseCancellationException(String string, int n) {
        super(string);
        this.kind = n;
        // Throwable's constructor filled the stack trace before kind was set, so it is filled again now.
        fillInStackTrace();
    }

    @Override
    public final Throwable fillInStackTrace() {
        int n = this.kind;
        switch (n) {
            case 0: {
                this.setStackTrace(NoStackTrace.ELEMENTS);
                return this;
            }
            default: {
                this.setStackTrace(EmptyStackTrace.ELEMENTS);
                return this;
            }
        }
    }
}
