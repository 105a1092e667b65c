/*
 * Composes the server detail screen as an alert dialog: it reads the Android context, keeps a
 * saveable snackbar state, and builds three remembered composable lambdas that Dialogs.alertDialog
 * receives together with onClose and RenameDialogTitle. On recomposition it can skip everything
 * when neither callback changed, and it registers itself to be called again with the same
 * arguments.
 */
package unnamed;

import android.content.Context;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.internal.ComposableLambda;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public abstract class ServerDetailScaffold {

    public static final void ServerDetailScreen(final Function1 onNavigateBack, final Function0 onClose, final Composer composer, final int changed) {
        onNavigateBack.getClass();
        onClose.getClass();
        composer.startRestartGroup(-183663141);
        // Each callback takes a 3-bit slot: 4 or 32 mark it changed, 2 or 16 unchanged; with both
        // unchanged and changed 0, dirty is 18.
        int dirty = changed | (composer.changedInstance(onNavigateBack) ? 4 : 2) | (composer.changedInstance(onClose) ? 32 : 16);
        // The body reruns unless dirty & 0x13 is 18 and the composer is skipping; e.g. a new
        // onClose gives dirty 34, and 34 & 0x13 is 2, so it recomposes.
        if ((dirty & 0x13) != 18 || !composer.getSkipping()) {
            Context context = (Context) composer.consume(AndroidLocals.LOCAL_CONTEXT);
            Object[] inputs = new Object[0];
            Object rememberedValue = composer.rememberedValue();
            // The CompositionLocalDefaults(19) factory is created only when the slot still holds
            // Composer.Companion.getEmpty().
            if (rememberedValue == Composer.Companion.getEmpty()) {
                rememberedValue = new CompositionLocalDefaults(19);
                composer.updateRememberedValue(rememberedValue);
            }
            MutableState snackbarHostState = (MutableState) RememberSaveable.remember(inputs, (Function0) rememberedValue, composer, 48);
            ComposableLambda composableLambda = ComposableLambdas.remember(-696532445, new ServerDetailLambda(context, onNavigateBack, snackbarHostState, 0), composer);
            ComposableLambda composableLambda2 = ComposableLambdas.remember(-1241405019, new ProviderLambda(onClose, 10), composer);
            ComposableLambda composableLambda3 = ComposableLambdas.remember(-2058713880, new ActionLambda(snackbarHostState, 0), composer);
            // dirty >> 3 & 0xe moves the onClose bits into the slot of the dialog's first parameter.
            Dialogs.alertDialog(onClose, composableLambda, composableLambda2, RenameDialogTitle.INSTANCE, composableLambda3, composer, dirty >> 3 & 0xe);
        } else {
            composer.skipToGroupEnd();
        }
        ScopeUpdateScope scope = composer.endRestartGroup();
        // endRestartGroup may return null, and then no update block is registered.
        if (scope != null) {
            // The block holds the original changed value, 2 and both callbacks, so a later
            // recomposition can call this screen again with the same arguments.
            scope.updateScope(new ScopeUpdateBlock(changed, 2, onNavigateBack, onClose));
        }
    }
}
