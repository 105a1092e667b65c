/*
 * Runs a four-argument callback that renders one of two screens, picked by the case index fixed at
 * construction. Index 1 renders ScreenContent with a ScreenViewModel, and every other value
 * renders ListScreen with a ScopedViewModel. Both branches cast the stored receiver and states,
 * null-check the first two call arguments through getClass, and build two callbacks over the
 * lifecycle owner. Each branch then returns wb4.a. The constructor's arguments must match the
 * branch the index selects, or the casts throw ClassCastException.
 */
package unnamed;

import androidx.compose.runtime.Composer;

public final class SwitchLambda implements xc1 {
    /**
     * Chooses the branch in q: only 1 is handled on its own, and any other value takes the
     * default.
     */
    public final int caseIndex;
    public final ViewModelBase receiver;
    public final Object primaryState;
    public final Object secondaryState;

    public SwitchLambda(ViewModelBase viewModelBase, Object obj, Object obj2, int i) {
        this.caseIndex = i;
        this.receiver = viewModelBase;
        this.primaryState = obj;
        this.secondaryState = obj2;
    }

    @Override
    public final Object q(Object obj, Object obj2, Object obj3, Object obj4) {
        switch (this.caseIndex) {
            case 1:
                ScreenViewModel viewModel2 = (ScreenViewModel) this.receiver;
                Object obj5 = this.primaryState;
                StateHolder $this$collectAsStateWithLifecycle = (StateHolder) obj5;
                uf2 lifecycleOwner = (uf2) this.secondaryState;
                LayoutScope layoutScope2 = (LayoutScope) obj;
                af2 it2 = (af2) obj2;
                wd1 $composer2 = (wd1) obj3;
                Integer switchCaseResult2 = (Integer) obj4;
                // These getClass calls throw NullPointerException if the layout scope or the
                // second argument is null, before any composer call runs.
                layoutScope2.getClass();
                it2.getClass();
                boolean changed6 = $composer2.h(lifecycleOwner);
                // A new ViewModelCallback is built only when h reports the lifecycle owner as
                // changed or L returns the empty sentinel, and it is then passed to i0. Otherwise
                // the object L returned is reused.
                Object this_remember = $composer2.L();
                if (changed6 || this_remember == Composer.Companion.getEmpty()) {
                    this_remember = new ViewModelCallback(lifecycleOwner, 15);
                    $composer2.i0(this_remember);
                }
                fc1 function$delegate = (fc1) this_remember;
                boolean changed7 = $composer2.h(lifecycleOwner);
                Object value6 = $composer2.L();
                if (changed7 || value6 == Composer.Companion.getEmpty()) {
                    value6 = new ViewModelCallback(lifecycleOwner, 16);
                    $composer2.i0(value6);
                }
                ScreenContent.render(viewModel2, $this$collectAsStateWithLifecycle, function$delegate, (fc1) value6, $composer2, 72);
                return wb4.a;
            default:
                // Reached for every caseIndex other than 1, including 0 and negative values.
                ScopedViewModel viewModel3 = (ScopedViewModel) this.receiver;
                Object obj6 = this.primaryState;
                StateHolder $this$collectAsStateWithLifecycle2 = (StateHolder) obj6;
                uf2 lifecycleOwner2 = (uf2) this.secondaryState;
                LayoutScope layoutScope3 = (LayoutScope) obj;
                af2 it3 = (af2) obj2;
                wd1 $composer3 = (wd1) obj3;
                Integer switchCaseResult3 = (Integer) obj4;
                layoutScope3.getClass();
                it3.getClass();
                boolean changed8 = $composer3.h(lifecycleOwner2);
                Object this_remember2 = $composer3.L();
                if (changed8 || this_remember2 == Composer.Companion.getEmpty()) {
                    this_remember2 = new ViewModelCallback(lifecycleOwner2, 14);
                    $composer3.i0(this_remember2);
                }
                fc1 function$delegate2 = (fc1) this_remember2;
                boolean changed9 = $composer3.h(lifecycleOwner2);
                Object value7 = $composer3.L();
                if (changed9 || value7 == Composer.Companion.getEmpty()) {
                    // Unlike case 1, which passes two fc1 callbacks, this branch's second object
                    // is a ViewModelListener, handed to ListScreen as a SettingFunction.
                    value7 = new ViewModelListener(lifecycleOwner2, 3);
                    $composer3.i0(value7);
                }
                ListScreen.render(viewModel3, $this$collectAsStateWithLifecycle2, function$delegate2, (SettingFunction) value7, $composer3, 72);
                return wb4.a;
        }
    }
}
