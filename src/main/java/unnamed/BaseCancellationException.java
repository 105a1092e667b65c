package unnamed;

import java.util.concurrent.CancellationException;

public abstract class BaseCancellationException extends CancellationException {
    public final int kind;

    public BaseCancellationException(String string, int n) {
        this.kind = n;
        super(string);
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
