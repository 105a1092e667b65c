/*
 * Draws one row per server request in a column, marking the row whose id equals the state's active
 * server id and giving each row the shared installing flag, a shape from its position and a
 * remembered callback that hands its request to onSelect. The constructor stores its four
 * arguments untyped and invoke casts them back by position, so their order must match. When the
 * changed bits allow it and the composer can skip, the rows are left as they were.
 */
package unnamed;

import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.State;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

/**
 * The server list, a column's content: a row per server, the active one selected, each tap handing its
 * server to onSelect. (Case 8 of ContentLambda, whose other cases are library code.)
 */
public final class ServerListContent implements Function3<Object, Object, Object, Object> {
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    public ServerListContent(List servers, Function1 onSelect, State selectedState, State isInstalling) {
        this.first = servers;
        this.second = onSelect;
        this.third = selectedState;
        this.fourth = isInstalling;
    }

    @Override
    public final Object invoke(Object receiver, Object composerArg, Object changedArg) {
        // A slot that has never been written reads as empty, so the first pass always builds the
        // callback.
        Object empty = Composer.Companion.getEmpty();
        Unit unit = Unit.INSTANCE;
        int itemIndex = 0;
        List connectRequests = (List) first;
        Function1 onSelect = (Function1) second;
        State selectedState = (State) third;
        State isInstalling = (State) fourth;
        ColumnScope scope = (ColumnScope) receiver;
        Composer composer = (Composer) composerArg;
        int changed = (Integer) changedArg;
        scope.getClass();
        // Rows are drawn unless changed & 0x11 is exactly 16 and the composer is skipping; e.g.
        // changed = 17 gives 17 & 0x11 = 17, so the loop runs.
        if ((changed & 0x11) != 16 || !composer.getSkipping()) {
            for (Object item : connectRequests) {
                int nextIndex = itemIndex + 1;
                // The index goes negative only after wrapping past Integer.MAX_VALUE.
                // If throwIndexOverflow() returns, throw null raises a NullPointerException.
                if (itemIndex < 0) {
                    CollectionsKt.throwIndexOverflow();
                    throw null;
                }
                ConnectRequest req = (ConnectRequest) item;
                // A request counts as selected when the list's active server id matches
                // req.id.
                boolean selected = Intrinsics.areEqual(((ServerListState) selectedState.getValue()).getActiveServerId(), req.id);
                // Read once per row, though every row gets the same value.
                boolean installing = (Boolean) isInstalling.getValue();
                // Row styling depends on the item's position and the list size.
                RowShape styles = ServerRows.shape(itemIndex, connectRequests.size(), composer);
                // The non-short-circuit | makes both checks run every time, which keeps the
                // composer's slot reads in the same order on each pass.
                boolean changedAccept = composer.changed(onSelect) | composer.changedInstance(req);
                Object accept = composer.rememberedValue();
                if (changedAccept || accept == empty) {
                    // One click callback per request, rebuilt when onSelect or the
                    // request changes.
                    accept = (Function0) () -> onSelect.invoke(req);
                    composer.updateRememberedValue(accept);
                }
                Function0 onClick = (Function0) accept;
                ServerRows.row(req, selected, installing, styles, onClick, composer, 0);
                itemIndex = nextIndex;
            }
        } else {
            composer.skipToGroupEnd();
        }
        return unit;
    }
}
