/*
 * Composable lambda object that captures every slider setting at construction. When invoked with a
 * Composer, it passes all of them to SliderKt.Slider and returns Unit. The second argument must be
 * a boxed Integer, but the change flags handed to Slider are always derived from a fixed mask
 * through ChangedFlags, not from that argument.
 */
package unnamed;

public final class SliderComposable implements SuspendFunction2 {
    public final ComposeLambdaContent content;
    public final InteractionSource interactionSource;
    public final SliderThumb thumb;
    public final float startSize;
    public final float endSize;
    public final OutlineFactory shape;
    public final long containerColor;
    public final long contentColor;
    public final float elevation;
    public final SuspendFunction2 composableAction;
    public final boolean enabled;
    public final ComposeLambdaContent labelContent;
    public final long activeColor;
    public final long inactiveColor;
    public final ComposeLambdaContent trailingContent;

    /**
     * Parameters map to fields out of order: f and f3 become startSize and endSize, and f2 becomes
     * elevation. j and j2 become the container and content colors, j3 and j4 become the active and
     * inactive colors, and the last int is not stored.
     */
    public SliderComposable(ComposeLambdaContent composeLambdaContent1, InteractionSource mutableInteractionSource, SliderThumb thumbInfo, float f, float f3, OutlineFactory shape, long j, long j2, float f2, SuspendFunction2 composableAction, boolean enabled, ComposeLambdaContent composeLambdaContent2, long j3, long j4, ComposeLambdaContent composeLambdaContent3, int i) {

        this.content = composeLambdaContent1;
        this.interactionSource = mutableInteractionSource;
        this.thumb = thumbInfo;
        this.startSize = f;
        this.endSize = f3;
        this.shape = shape;
        this.containerColor = j;
        this.contentColor = j2;
        this.elevation = f2;
        this.composableAction = composableAction;
        this.enabled = enabled;
        this.labelContent = composeLambdaContent2;
        this.activeColor = j3;
        this.inactiveColor = j4;
        this.trailingContent = composeLambdaContent3;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // A first argument that is not a Composer throws ClassCastException here, and the second
        // argument must unbox as an Integer.
        Composer composer = (Composer) obj;

        ((Integer) obj2).intValue();
        int changed = ChangedFlags.updateChangedFlags(3079);
        // Arguments are passed in field order, followed by the composer and the flags.
        SliderKt.Slider(this.content, this.interactionSource, this.thumb, this.startSize, this.endSize, this.shape, this.containerColor, this.contentColor, this.elevation, this.composableAction, this.enabled, this.labelContent, this.activeColor, this.inactiveColor, this.trailingContent, composer, changed);
        return Unit.INSTANCE;
    }
}
