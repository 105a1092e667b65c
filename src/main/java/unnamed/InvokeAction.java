package unnamed;

import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class InvokeAction implements Function2 {
    public final String label;
    public final String description;
    public final boolean enabled;
    public final EventMapper onPress;
    public final EventMapper onRelease;
    public final Provider shape;
    public final long timeoutMillis;
    public final boolean selected;
    public final SharedSession interactionSource;
    public final EventMapper onLongPress;

    public InvokeAction(String label, String description, boolean enabled, EventMapper onPress, EventMapper onRelease, Provider shape, long timeoutMillis, boolean selected, SharedSession interactionSource, EventMapper onLongPress, int n) {
        this.label = label;
        this.description = description;
        this.enabled = enabled;
        this.onPress = onPress;
        this.onRelease = onRelease;
        this.shape = shape;
        this.timeoutMillis = timeoutMillis;
        this.selected = selected;
        this.interactionSource = interactionSource;
        this.onLongPress = onLongPress;
    }

    @Override
    public final Object invoke(Object composerObject, Object changed) {
        Composer composer = (Composer) composerObject;
        ((Integer) changed).getClass();
        int key = CompositionKeys.keyOf(1);
        SplitTunnelContent.AnimatedSplitTunnelPanel(this.label, this.description, this.enabled, this.onPress, this.onRelease, this.shape, this.timeoutMillis, this.selected, this.interactionSource, this.onLongPress, composer, key);
        return Unit.INSTANCE;
    }
}
