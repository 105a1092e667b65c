/*
 * A Provider whose invoke chooses its result by the fixed kind given at construction. Kinds 4 to 7
 * read the global Koin application: kinds 4 and 5 return lazies that resolve later through kinds 6
 * and 7, which give the root scope and the application itself. Other kinds return a Boolean, an
 * object serializer, a new state holder, a default StreamState or a random UUID. Kinds 2, 3, 11
 * and 14 always throw IllegalStateException, and the remaining kinds, including any unknown value,
 * return null.
 */
package unnamed;

import android.os.Build;

import androidx.compose.runtime.CompositionLocal;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;
import androidx.lifecycle.compose.LocalLifecycleOwnerKt;

import kotlin.LazyKt;

import kotlinx.serialization.internal.ObjectSerializer;

import org.koin.core.KoinApplication;
import org.koin.core.context.GlobalContext;

import java.lang.annotation.Annotation;
import java.util.UUID;

public final class ProviderSwitch implements Provider {
    public final int kind;

    public ProviderSwitch(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {

        switch (this.kind) {
            case 0:
                return null;
            case 1:
                // True only when the device brand string exactly equals the fixed value; the
                // comparison is case-sensitive.
                return Build.BRAND.equals("google");
            case 2:
                throw new IllegalStateException("should not be used in favor of LocalKoinScopeContext");
            case 3:
                throw new IllegalStateException("should not be used in favor of getKoin()");
            case 4:
                KoinApplication scopeApplication = GlobalContext.INSTANCE.getKoinApplicationOrNull();
                // Kinds 4 to 7 need a started KoinApplication; without one they throw
                // IllegalStateException.
                if (scopeApplication != null) {
                    // The application is checked now and checked again when the lazy is first
                    // read, because kind 6 repeats the lookup. If the global application is gone
                    // by then, reading the lazy throws.
                    return LazyKt.lazy(new ProviderSwitch(6));
                }
                throw new IllegalStateException("KoinApplication has not been started");
            case 5:

                KoinApplication lazyApplication = GlobalContext.INSTANCE.getKoinApplicationOrNull();
                if (lazyApplication != null) {
                    // Same pattern, resolving to the KoinApplication itself through kind 7.
                    return LazyKt.lazy(new ProviderSwitch(7));
                }
                throw new IllegalStateException("KoinApplication has not been started");
            case 6:
                KoinApplication rootApplication = GlobalContext.INSTANCE.getKoinApplicationOrNull();
                if (rootApplication != null) {
                    // Resolves to the root scope held in the current application's scope registry.
                    return rootApplication.getKoin().getScopeRegistry().getRootScope();
                }
                throw new IllegalStateException("KoinApplication has not been started");
            case 7:
                KoinApplication application = GlobalContext.INSTANCE.getKoinApplicationOrNull();
                if (application != null) {
                    return application;
                }
                throw new IllegalStateException("KoinApplication has not been started");
            case 8:
                return null;
            case 9:
                return null;
            case 10:
                CompositionLocal LocalLifecycleOwner = LocalLifecycleOwnerKt.getLocalLifecycleOwner();
                return null;
            case 11:
                throw new IllegalStateException("CompositionLocal LocalLifecycleOwner not present");

            case 12:
                CompositionLocal LocalSavedStateRegistryOwner = AndroidCompositionLocals_androidKt.getLocalSavedStateRegistryOwner();
                return null;
            case 13:
                return null;
            case 14:
                throw new IllegalStateException("CompositionLocal LocalSavedStateRegistryOwner not present");
            case 15:
                // Serializer for the singleton LogsScreen object, built with a fixed serial name
                // and no annotations.
                return new ObjectSerializer("com.belrilix.app.ui.navigation.Logs", LogsScreen.INSTANCE, new Annotation[0]);
            case 16:
                return null;
            case 17:
                // Same construction for the LogsGraph singleton.
                return new ObjectSerializer("com.belrilix.app.ui.navigation.LogsGraph", LogsGraph.INSTANCE, new Annotation[0]);
            case 18:
                // Each call creates a new state holder; this one starts at false, and kind 19
                // starts at an empty string.
                return StateHelper.of(Boolean.FALSE);
            case 19:
                return StateHelper.of("");
            case 20:
                CompositionLocal LocalAnimationWarningShown = StreamStateKey.LocalAnimationWarningShown;
                return Boolean.FALSE;
            case 21:
                // Builds a StreamState from a color set with every color argument set to 0 plus
                // two trailing values, the default typography, and new motion and text-style
                // objects.
                return new StreamState(
                        ThemeColors.create(
                                0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L,
                                0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L,
                                0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L,
                                -1, 65535
                        ),
                        ThemeTypography.DEFAULT, new ThemeMotion(), new ThemeTextStyles()
                );
            case 22:
                // Returns a fresh random UUID on each call.
                return UUID.randomUUID();
            case 23:
                return null;
            case 24:
                return null;
            case 25:
                return null;
            case 26:
                return null;
            case 27:
                return null;
            case 28:
                return null;
            // Any kind not listed, including negative values, ends here with null.
            default:
                return null;
        }
    }
}
