/*
 * Provider that, when run, builds a reset action over the confirm and cancel states and passes it
 * to the ServerManager for one server. The server id is the stored message or, if that is null,
 * the serverId of the ResultWrapper held in the pending state.
 */
package unnamed;

import kotlin.Unit;

public final class ShowDialogAction implements Provider {
    public final boolean cancelable;
    public final MutableBoolState onConfirm;
    public final MutableBoolState onCancel;
    public final StateHolder pending;
    public final String message;
    public final ServerManager dialogs;

    public ShowDialogAction(boolean cancelable, MutableBoolState onConfirm, MutableBoolState onCancel, String message, ServerManager dialogs, MutableBoolState pending) {
        this.cancelable = cancelable;
        this.onConfirm = onConfirm;
        this.onCancel = onCancel;
        this.message = message;
        this.dialogs = dialogs;
        this.pending = pending;
    }

    @Override
    public final Object run() {
        StateResetAction resetAction = new StateResetAction(0, this.onConfirm, this.onCancel, this.cancelable);
        StateHolder state = this.pending;
        String str = this.message;
        if (str == null) {
            str = ((ResultWrapper) state.getValue()).serverId;
        }
        // When both the message and the fallback id are null, nothing is dispatched and run still
        // returns Unit.
        if (str != null) {
            this.dialogs.runForServer(str, resetAction);
        }
        return Unit.INSTANCE;
    }
}
