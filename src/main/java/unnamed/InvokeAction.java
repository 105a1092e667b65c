/*
 * Captures the state and callbacks of a split-tunnel panel. When invoked with a Composer and an
 * Integer of change flags, it renders SplitTunnelContent.AnimatedSplitTunnelPanel with the
 * captured values and returns Unit.
 */
package unnamed;

import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class InvokeAction implements Function2 {
    public final String mode;
    public final String apps;
    public final boolean locked;
    public final EventMapper onModeChange;
    public final EventMapper onAppsChange;
    public final Provider onDismiss;
    /**
     * The colour is passed through as a raw long, with no interpretation here.
     */
    public final long sheetColor;
    public final boolean shared;
    public final SharedSession sharedInfo;
    public final EventMapper onSharedChange;

    public InvokeAction(String mode, String apps, boolean locked, EventMapper onModeChange, EventMapper onAppsChange, Provider onDismiss, long sheetColor, boolean shared, SharedSession sharedInfo, EventMapper onSharedChange, int kind) {
        this.mode = mode;
        this.apps = apps;
        this.locked = locked;
        this.onModeChange = onModeChange;
        this.onAppsChange = onAppsChange;
        this.onDismiss = onDismiss;
        this.sheetColor = sheetColor;
        this.shared = shared;
        this.sharedInfo = sharedInfo;
        this.onSharedChange = onSharedChange;
    }

    @Override
    public final Object invoke(Object composerArg, Object changed) {
        Composer composer = (Composer) composerArg;
        ((Integer) changed).getClass();
        // The incoming change flags are only type-checked; the panel always receives
        // CompositionKeys.keyOf(1) as its final argument.
        int key = CompositionKeys.keyOf(1);
        SplitTunnelContent.AnimatedSplitTunnelPanel(this.mode, this.apps, this.locked, this.onModeChange, this.onAppsChange, this.onDismiss, this.sheetColor, this.shared, this.sharedInfo, this.onSharedChange, composer, key);
        return Unit.INSTANCE;
    }
}
