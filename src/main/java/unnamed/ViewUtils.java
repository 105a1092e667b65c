/*
 * Compose helpers that make sure content runs under both a state local and a provider local, plus
 * reflection helpers for views. renderAdaptive checks which locals the caller already provides and
 * either lays out the content directly or hands it to the host that supplies whichever is missing.
 * renderContent supplies both when neither exists. The view helpers reach hidden platform members
 * through lookups cached in ReflectionCache.
 */
package unnamed;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import androidx.compose.runtime.Composer;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import kotlin.jvm.internal.Intrinsics;

public abstract class ViewUtils {
    /**
     * Remembers a boolean state and a provider lambda over it, then provides the provider state
     * and a remembered state value around the content.
     */
    public static final void renderContent(UiModifier modifier, ComposeLambdaContent content, wd1 composer, int i) {
        composer.a0(790527681);
        int dirty = i;
        // Mask 6 holds the modifier's status bits and mask 48 the content's; each is filled here
        // only when the caller left it zero.
        if ((i & 6) == 0) {
            dirty |= composer.f(modifier) ? 4 : 2;
        }
        if ((i & 48) == 0) {
            dirty |= composer.h(content) ? 32 : 16;
        }
        // Mask 19 keeps bits 0, 1 and 4. Example: with i = 0 the checks give 2 and 16, so dirty is
        // 18 and false is passed. If the modifier check gives 4 instead, dirty & 19 is 16 and true
        // is passed.
        if (composer.Q(dirty & 1, (dirty & 19) != 18)) {
            // The state is built only when the slot read yields the empty marker. The provider
            // below wraps this state, so the two reads must keep their order.
            Object stateObj = composer.L();
            if (stateObj == Composer.Companion.getEmpty()) {
                SharedOps policy = SharedOps.STATE_POLICY;
                ObservableState state = new ObservableState(null, policy);
                composer.i0(state);
                stateObj = state;
            }
            MutableBoolState mutableBoolState = (MutableBoolState) stateObj;
            Object providerObj = composer.L();
            if (providerObj == Composer.Companion.getEmpty()) {
                providerObj = new IndexedLambda(mutableBoolState, 22);
                composer.i0(providerObj);
            }
            Provider provider = (Provider) providerObj;
            LocalValue[] values = new LocalValue[2];
            LocalKey localKey = ProviderLocalHost.LOCAL_KEY;
            StateValue stateValue = ComposeUtils.rememberState(StateDefaults.DEFAULT, composer, 6);
            ProviderState providerState = StateLocalHost.rememberProvider(provider, composer, 2);
            values[0] = HostLocals.PROVIDER_LOCAL.provides(providerState);
            values[1] = HostLocals.STATE_LOCAL.provides(stateValue);
            LocalsProvider.provideAll(values, ComposableLambdaFactory.composableLambda(1070596993, new ProvidedContentLambda(modifier, mutableBoolState, content, stateValue, provider), composer), composer, 56);
        } else {
            composer.T();
        }
        // The restart block captures the caller's original flags i, not dirty, along with both
        // arguments.
        RestartScope scope = composer.s();
        if (scope != null) {
            scope.updateBlock = new RestartLambda(modifier, content, i, 4, (byte) 0);
        }
    }

    /**
     * Chooses one of four branches by which locals are already present, each opened with its own
     * fixed key, so no local is provided twice.
     */
    public static final void renderAdaptive(UiModifier modifier, ComposeLambdaContent content, wd1 composer, int i) {
        composer.a0(155925518);
        int dirty = i;
        if ((i & 6) == 0) {
            dirty |= composer.f(modifier) ? 4 : 2;
        }
        if ((i & 48) == 0) {
            dirty |= composer.h(content) ? 32 : 16;
        }
        if (composer.Q(dirty & 1, (dirty & 19) != 18)) {
            boolean hasStateLocal = composer.j(HostLocals.STATE_LOCAL) != null;
            boolean hasProviderLocal = composer.j(HostLocals.PROVIDER_LOCAL) != null;
            if (hasStateLocal && hasProviderLocal) {
                // Both locals already provided: just lay out the content in place.
                composer.Z(-1977187922);
                // The content goes into a stack layout aligned to START. The measure policy, local
                // map, key hash and resolved modifier are set before the content runs.
                LayoutPolicy layoutPolicy = StackLayout.policyFor(AnchorPoints.START, true);
                int compositeKeyHash = Long.hashCode(composer.U);
                LocalMap localMap = composer.l();
                UiModifier materialized = ModifierResolver.resolve(composer, modifier);
                LayoutNodeFactory.INSTANCE.getClass();
                composer.c0();
                if (composer.T) {
                    composer.k(NodeParent.FACTORY);
                } else {
                    composer.l0();
                }
                NodeUpdater.set(SharedOps.SET_MEASURE_POLICY, composer, layoutPolicy);
                NodeUpdater.set(SharedOps.SET_LOCAL_MAP, composer, localMap);
                Integer integer = compositeKeyHash;
                NodeUpdater.set(SharedOps.SET_KEY_HASH, composer, integer);
                NodeUpdater.applyKeyHash(composer);
                NodeUpdater.set(SharedOps.SET_MODIFIER, composer, materialized);
                // Moves the content's status bits to the low positions: for example, dirty 32
                // gives 4.
                content.invoke(composer, (dirty >> 3) & 14);
                composer.q(true);
                composer.q(false);
            } else if (hasStateLocal) {
                composer.Z(-1976997706);
                // Mask 126 passes bits 1 to 6, the status of both parameters, and drops bit 0.
                StateLocalHost.render(modifier, content, composer, dirty & 126);
                composer.q(false);
            } else if (hasProviderLocal) {
                composer.Z(-1976846922);
                ProviderLocalHost.render(modifier, content, composer, dirty & 126);
                composer.q(false);
            } else {
                composer.Z(-1976716505);
                renderContent(modifier, content, composer, dirty & 126);
                composer.q(false);
            }
        } else {
            composer.T();
        }
        RestartScope scope = composer.s();
        if (scope != null) {
            scope.updateBlock = new RestartLambda(modifier, content, i, 3, (byte) 0);
        }
    }

    // Recursively searches the hierarchy for the view with the given accessibility id (before API 29 only).
    public static View findViewByAccessibilityId(View view, int i) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        if (Build.VERSION.SDK_INT < 29) {
            Method method = ReflectionCache.accessibilityViewIdGetter;
            if (method == null) {
                method = Class.forName("android.view.View").getDeclaredMethod("getAccessibilityViewId", null);
                ReflectionCache.accessibilityViewIdGetter = method;
                method.setAccessible(true);
            }
            // Depth-first in pre-order: the view is checked before its children, and the first
            // match in child order wins.
            if (Intrinsics.areEqual(method.invoke(view, null), Integer.valueOf(i))) {
                return view;
            }
            if (view instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) view;
                int childCount = viewGroup.getChildCount();
                for (int i2 = 0; i2 < childCount; i2++) {
                    View found = findViewByAccessibilityId(viewGroup.getChildAt(i2), i);
                    if (found != null) {
                        return found;
                    }
                }
            }
            return null;
        }
        return null;
    }

    /**
     * Reads the debug.layout system property through SystemProperties.getBoolean with a default of
     * false. Any exception, such as a missing class or method, yields false.
     */
    public static boolean isLayoutDebugEnabled() {
        try {
            if (ReflectionCache.systemPropertiesClass == null) {
                ReflectionCache.systemPropertiesClass = Class.forName("android.os.SystemProperties");
            }
            if (ReflectionCache.getBooleanMethod == null) {
                Class cls = ReflectionCache.systemPropertiesClass;
                ReflectionCache.getBooleanMethod = cls != null ? cls.getDeclaredMethod("getBoolean", String.class, Boolean.TYPE) : null;
            }
            Method method = ReflectionCache.getBooleanMethod;
            Object value = method != null ? method.invoke(null, "debug.layout", Boolean.FALSE) : null;
            // Only an actual Boolean TRUE counts; null or any other result gives false.
            return Intrinsics.areEqual(value instanceof Boolean ? (Boolean) value : null, Boolean.TRUE);
        } catch (Exception e) {
            return false;
        }
    }
}
