package unnamed;

import android.os.Build;

import java.lang.annotation.Annotation;
import java.util.UUID;

/**
 * One Provider per kind, chosen at construction; kinds not listed fall to the default branch.
 */
public final class ProviderSwitch implements Provider {
    public final int kind;

    public ProviderSwitch(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke() {

        // Kinds 2, 3, 11 and 14 always throw; 10, 12 and the default only read a composition local
        // and return null.
        switch (this.kind) {
            case 0:
                return ProviderDefaults.INSTANCE;
            case 1:
                // True only for an exact, case-sensitive match of the device brand.
                return Build.BRAND.equals("google");
            case 2:
                throw new IllegalStateException("should not be used in favor of LocalKoinScopeContext");
            case 3:
                throw new IllegalStateException("should not be used in favor of getKoin()");
            case 4:
                KoinApplication f = GlobalContext.koinApplication;
                // Kinds 4 to 7 need a started KoinApplication; without one they call fail, and
                // return null only if fail returns.
                if (f != null) {
                    // The LazyProvider wraps kind 6, so the root scope is looked up again when it
                    // is first needed.
                    return new LazyProvider((KoinScope) ((KoinInstance) f.koin).rootScope, new ProviderSwitch(6));
                }
                CoroutineErrors.fail("KoinApplication has not been started");
                return null;
            case 5:

                KoinApplication e1 = GlobalContext.koinApplication;
                if (e1 != null) {
                    // Wraps kind 7, which returns the application itself when first needed.
                    return new LazyProvider(e1, new ProviderSwitch(7));
                }
                CoroutineErrors.fail("KoinApplication has not been started");
                return null;
            case 6:
                KoinApplication c = GlobalContext.koinApplication;
                if (c != null) {
                    return (KoinScope) ((KoinInstance) c.koin).rootScope;
                }
                CoroutineErrors.fail("KoinApplication has not been started");
                return null;
            case 7:
                KoinApplication a = GlobalContext.koinApplication;
                if (a != null) {
                    return a;
                }
                CoroutineErrors.fail("KoinApplication has not been started");
                return null;
            case 8:
                return new NodeParent(3);
            case 9:
                return new Repository(0, 0);
            case 10:
                CompositionLocal LocalLifecycleOwner = LifecycleLocals.LocalLifecycleOwner;
                return null;
            case 11:
                throw new IllegalStateException("CompositionLocal LocalLifecycleOwner not present");

            case 12:
                CompositionLocal LocalSavedStateRegistryOwner = SavedStateLocals.LocalSavedStateRegistryOwner;
                return null;
            case 13:
                CompositionLocalRef LocalViewModelStoreOwner = ViewModelLocals.LocalViewModelStoreOwner;
                return ViewModelStores.DEFAULT;
            case 14:
                throw new IllegalStateException("CompositionLocal LocalSavedStateRegistryOwner not present");
            case 15:
                return new RouteDescriptor("com.belrilix.app.ui.navigation.Logs", LogsRouteSerializer.INSTANCE, new Annotation[0]);
            case 16:
                return new ValueHolder(Defaults.INSTANCE, 0);
            case 17:
                return new RouteDescriptor("com.belrilix.app.ui.navigation.LogsGraph", LogsGraphRouteSerializer.INSTANCE, new Annotation[0]);
            case 18:
                return StateHelper.of(Boolean.FALSE);
            case 19:
                return StateHelper.of("");
            case 20:
                CompositionLocalRef LocalAnimationWarningShown = StreamStateKey.LocalAnimationWarningShown;
                return Boolean.FALSE;
            case 21:
                return new StreamState(
                        StreamStateFactory.create(
                                0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L,
                                0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L,
                                0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L,
                                -1, 65535
                        ),
                        StreamDispatchers.DEFAULT, new StreamBuffer(), new StreamStatus(null, null, 32767)
                );
            case 22:
                // A new random UUID on every call, so separate invocations never share one.
                return UUID.randomUUID();
            case 23:
                return new ModuleRegistry();
            case 24:
                ModuleBuilder b = new ModuleBuilder(20);
                ModuleFactory pl = new ModuleFactory(5);
                // Registers a single factory for ModuleItem before the module set is built.
                b.put(KClasses.of(ModuleItem.class), pl);
                return b.build();
            case 25:
                return new VisibilityState(Visibility.Visible);
            case 26:
                return SharedFlows.SHARED_STATE;
            case 27:
                return new StreamBus();
            case 28:
                return StreamFactory.create();
            default:
                CompositionLocal LocalDefaultViewModelProviderFactory = FallbackLocals.LocalDefaultViewModelProviderFactory;
                return null;
        }
    }
}
