/*
 * Composable helpers. renderContent works out which of its arguments changed, then either skips or
 * remembers a state cell and a state holder and provides the bound holder around the content
 * lambda. rememberState keeps one holder per hash function across recompositions and attaches a
 * remembered callback to it. mixBits is a standalone integer reduction step.
 */
package unnamed;

import androidx.compose.runtime.Composer;

public abstract class ComposeUtils {
    public static final void renderContent(ContentBlock content, StateBinder binder, HashFunction hashFunction, Composer composer, int i) {
        int i2;
        composer.startRestartGroup(-714464401);
        // Bits 1 and 2 of i describe the first argument. When both are zero, the composer is asked
        // and 4 (changed) or 2 (unchanged) is recorded. Later arguments use the next bit pairs:
        // 16/32, 128/256 and 1024/2048.
        if ((i & 6) == 0) {
            if (composer.changed(content)) {
                i2 = 4;
            } else {
                i2 = 2;
            }
            i2 |= i;
        } else {
            i2 = i;
        }
        if ((i & 48) == 0) {
            i2 |= composer.changed(binder) ? 32 : 16;
        }
        if ((i & 384) == 0) {
            i2 |= composer.changedInstance(HashFunctions.DEFAULT) ? 256 : 128;
        }
        if ((i & 3072) == 0) {
            if (composer.changedInstance(hashFunction)) {
                i2 |= 2048;
            } else {
                i2 |= 1024;
            }
        }
        // 1170 is 2+16+128+1024, the unchanged marks of all four arguments. The body is skipped
        // only when every argument is unchanged and bit 0 is clear.
        if (composer.shouldExecute(i2 & 1, (i2 & 1171) != 1170)) {
            Object remembered = composer.rememberedValue();
            if (remembered == Composer.Companion.getEmpty()) {
                remembered = new StateCell(null, StatePolicy.DEFAULT);
                composer.updateRememberedValue(remembered);
            }
            MutableBoolState state = (MutableBoolState) remembered;
            // Shifting by 6 brings the third argument's bits into the low positions that
            // rememberState reads through mask 14.
            int i3 = i2 >> 6;
            StateHolder holder = rememberState(HashFunctions.DEFAULT, composer, i3 & 14);
            LocalProvider.provide(binder.bind(holder), ComposableLambdaFactory.composableLambda(274270255, new ContentLambda(content, state, hashFunction, holder, 2), composer), composer, 56);
        } else {
            composer.skipToGroupEnd();
        }
        RestartScope scope = composer.endRestartGroup();
        if (scope != null) {
            // The restart block keeps the original flags i, so a recomposition reruns this
            // function with the same arguments.
            scope.updateBlock = new RestartLambda(content, binder, hashFunction, i, 2);
        }
    }

    public static final StateHolder rememberState(HashFunction hashFunction, Composer composer, int i) {
        // Flags 4 force a new holder. Flags 0 make the composer check the hash function. Flags 2
        // mean unchanged, because 2 XOR 6 is 4, which fails the greater-than-4 test.
        boolean changed = (((i & 14) ^ 6) > 4 && composer.changed(hashFunction)) || (i & 6) == 4;
        Object remembered = composer.rememberedValue();
        if (changed || remembered == Composer.Companion.getEmpty()) {
            remembered = new StateHolder(hashFunction);
            composer.updateRememberedValue(remembered);
        }
        StateHolder holder = (StateHolder) remembered;
        boolean f = composer.changed(holder);
        Object rememberedCallback = composer.rememberedValue();
        if (f || rememberedCallback == Composer.Companion.getEmpty()) {
            rememberedCallback = new HolderCallback(14, holder);
            composer.updateRememberedValue(rememberedCallback);
        }
        Effects.attach(holder, (EventMapper) rememberedCallback, composer);
        return holder;
    }

    /**
     * Since 62209*3329 leaves 1 modulo 65536, the low 16 bits of i - s*3329 cancel and the shift
     * drops only zeros. For i = 3329, s is 1 and the result is 0.
     */
    public static short mixBits(int i) {
        short s = (short) (i * 62209);
        return (short) ((i - (s * 3329)) >> 16);
    }
}
