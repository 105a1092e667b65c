package unnamed;

import android.content.Context;

public abstract class ServerDetailScaffold {
    public static final dc0 DEFAULT_CONFIG = new dc0();

    public static final void ServerDetailScreen(final hc1 onNavigateBack, final fc1 onClose, final wd1 composer, final int changed) {
        onNavigateBack.getClass();
        onClose.getClass();
        composer.a0(-183663141);
        // Bits 1-2 record onNavigateBack (4 means changed, 2 means same) and bits 4-5 record
        // onClose (32 or 16). Both same gives changed | 18.
        int dirty = changed | (composer.h(onNavigateBack) ? 4 : 2) | (composer.h(onClose) ? 32 : 16);
        // Under the mask 0x13, the value 18 means both arguments are unchanged and bit 0 is clear.
        if (composer.Q(dirty & 1, (dirty & 0x13) != 18)) {
            Context context = (Context) composer.j(j8.b);
            Object[] inputs = new Object[0];
            Object rememberedValue = composer.L();
            if (rememberedValue == ug0.a) {
                rememberedValue = new CompositionLocalDefaults(19);
                composer.i0(rememberedValue);
            }
            // No inputs are given, so the saved state is keyed only by its position.
            be2 snackbarHostState = (be2) ho5.e(inputs, (fc1) rememberedValue, composer, 48);
            if0 composableLambda = hq4.g(-696532445, new ServerDetailLambda(context, onNavigateBack, snackbarHostState, 0), composer);
            if0 composableLambda2 = hq4.g(-1241405019, new ProviderLambda(onClose, 10), composer);
            if0 composableLambda3 = hq4.g(-2058713880, new ActionLambda(snackbarHostState, 0), composer);
            // dirty >> 3 & 0xe moves the onClose bits into the slot of em5.a's first parameter.
            em5.a(onClose, composableLambda, null, composableLambda2, null, n05.c, composableLambda3, null, 0L, 0L, 0L, 0L, null, composer, dirty >> 3 & 0xe | 0x1b0c30, 16276);
        } else {
            composer.T();
        }
        a43 scope = composer.s();
        if (scope != null) {
            // On restart, the screen is re-invoked with the original changed value.
            scope.d = new ScopeUpdateBlock(changed, 2, onNavigateBack, onClose);
        }
    }
}
