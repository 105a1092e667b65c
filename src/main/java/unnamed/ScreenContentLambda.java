/*
 * Bundles twenty-two display values for one screen section and, when composed, hands them on as a
 * single nested composable body. invoke wraps every stored value except content into a
 * ScreenContentBody lambda and calls content with that lambda, so content decides where the body
 * is placed.
 */
package unnamed;

public final class ScreenContentLambda implements Lambda2 {
    /**
     * This is the outer composable that receives the built body. It is the only field that does
     * not get forwarded into ScreenContentBody.
     */
    public final ComposeLambdaContent content;
    public final TextStyle textStyle;
    public final LayoutHolder layoutHolder;
    public final int width;
    public final int height;
    public final boolean enabled;
    public final boolean visible;
    public final ColorSet colors;
    public final Shape shape;
    public final ContentSpec modifier;
    public final Modifier startModifier;
    public final Modifier endModifier;
    public final Modifier topModifier;
    public final Modifier bottomModifier;
    public final Spacing spacing;
    public final Arrangement arrangement;
    public final boolean checked;
    public final boolean loading;
    public final Callbacks callbacks;
    public final CoroutineScope state;
    public final SettingFunction onClick;
    public final ScreenData data;
    public final Extras extras;

    public ScreenContentLambda(ComposeLambdaContent content, TextStyle textStyle, LayoutHolder layoutHolder, int width,
            int height, boolean enabled, boolean visible, ColorSet colors, Shape shape, ContentSpec modifier,
            Modifier startModifier, Modifier endModifier, Modifier topModifier, Modifier bottomModifier,
            Spacing spacing, Arrangement arrangement, boolean checked, boolean loading, Callbacks callbacks,
            CoroutineScope state, SettingFunction onClick, ScreenData data, Extras extras) {
        this.content = content;
        this.textStyle = textStyle;
        this.layoutHolder = layoutHolder;
        this.width = width;
        this.height = height;
        this.enabled = enabled;
        this.visible = visible;
        this.colors = colors;
        this.shape = shape;
        this.modifier = modifier;
        this.startModifier = startModifier;
        this.endModifier = endModifier;
        this.topModifier = topModifier;
        this.bottomModifier = bottomModifier;
        this.spacing = spacing;
        this.arrangement = arrangement;
        this.checked = checked;
        this.loading = loading;
        this.callbacks = callbacks;
        this.state = state;
        this.onClick = onClick;
        this.data = data;
        this.extras = extras;
    }

    /**
     * o is the composer and o1 is the changed-flags integer.
     */
    @Override
    public final Object invoke(Object o, Object o1) {
        Composer composer = (Composer) o;
        int flags = (Integer) o1;
        // The body is skipped only when the low two bits equal 2 and shouldExecute allows it. Any
        // other flag value always rebuilds the body.
        if (composer.shouldExecute(flags & 1, (flags & 3) != 2)) {
            // Wrapping the body through composableLambda under a fixed key ties it to a stable
            // slot, so it is recomposed in place instead of being recreated.
            ComposeLambdaContent lambda = ComposableLambdaFactory.composableLambda(-44346382,
                    new ScreenContentBody(textStyle, layoutHolder, width, height, enabled, visible, colors, shape,
                            modifier, startModifier, endModifier, topModifier, bottomModifier, spacing, arrangement,
                            checked, loading, callbacks, state, onClick, data, extras),
                    composer);
            // Changed flags of 6 are passed along with the body when content is invoked.
            Integer integer = 6;
            content.invoke(lambda, composer, integer);
        } else {
            // On a skip, the composer keeps the output it produced last time.
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
