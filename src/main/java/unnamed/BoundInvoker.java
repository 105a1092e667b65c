/*
 * Captures every argument of one LayerGlowSpread.invoke call so that the same call can be replayed
 * later with a fresh Composer. Each invocation rebuilds the two flag words from the stored ones
 * and passes all other stored values through unchanged.
 */
package unnamed;

public final class BoundInvoker implements Function2 {
    public final ItemModel model;
    public final EventMapper onChange;
    public final boolean selected;
    public final boolean enabled;
    public final Function2 content;
    public final ItemStyle primaryStyle;
    public final ItemStyle secondaryStyle;
    public final long containerColor;
    public final long contentColor;
    public final long borderColor;
    public final long glowColor;
    public final int changed;
    public final int defaults;

    public BoundInvoker(ItemModel model, EventMapper onChange, boolean selected,
        boolean enabled, Function2 content, ItemStyle primaryStyle,
        ItemStyle secondaryStyle, long containerColor,
        long contentColor, long borderColor, long glowColor,
        int changed, int defaults) {
        this.model = model;
        this.onChange = onChange;
        this.selected = selected;
        this.enabled = enabled;
        this.content = content;
        this.primaryStyle = primaryStyle;
        this.secondaryStyle = secondaryStyle;
        this.containerColor = containerColor;
        this.contentColor = contentColor;
        this.borderColor = borderColor;
        this.glowColor = glowColor;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // OR-ing with 1 forces the lowest bit of changed on before the conversion; defaults below
        // go through updateChangedFlags without that bit.
        int updatedChanged = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        int updatedDefaults = RecomposeScopeImplKt.updateChangedFlags(this.defaults);

        LayerGlowSpread.invoke(this.model, this.onChange, this.selected, this.enabled, this.content, this.primaryStyle, this.secondaryStyle, this.containerColor, this.contentColor, this.borderColor, this.glowColor, composer, updatedChanged, updatedDefaults);
        // Callers receive Unit rather than any value from the replayed call.
        return Unit.INSTANCE;

    }
}
