/*
 * Composable two-argument function that calls PairedContent.compose with the captured source,
 * target and start and end providers, keyed with CompositionKeys.keyOf(73), and returns Unit. Both
 * variant branches make the same call.
 */
package unnamed;

public final class PairedInvokeAction implements Function2 {
    public final int variant;
    public final SourceSpec source;
    public final TargetSpec target;
    public final Provider onStart;
    public final Provider onEnd;

    public PairedInvokeAction(SourceSpec source, TargetSpec target, Provider onStart, Provider onEnd, int flags, int variant) {
        this.variant = variant;
        this.source = source;
        this.target = target;
        this.onStart = onStart;
        this.onEnd = onEnd;
    }

    @Override
    public final Object invoke(Object composerObject, Object changed) {
        int variant = this.variant;
        Unit unit = Unit.INSTANCE;

        if (variant == 0) {
            Composer composer = (Composer) composerObject;
            ((Integer) changed).getClass();
            // The Integer change flags are only type-checked and not forwarded; the key is fixed.
            int key = CompositionKeys.keyOf(73);
            PairedContent.compose(this.source, this.target, this.onStart, this.onEnd, composer, key);
            return unit;
        } else {
            Composer composer = (Composer) composerObject;
            ((Integer) changed).getClass();
            int key = CompositionKeys.keyOf(73);
            PairedContent.compose(this.source, this.target, this.onStart, this.onEnd, composer, key);

            return unit;
        }
    }
}
