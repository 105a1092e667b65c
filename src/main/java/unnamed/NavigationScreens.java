package unnamed;

import android.content.Context;

import com.belrilix.app.R;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public abstract class NavigationScreens {
    /**
     * Shared by enterTransition and exitTransition.
     */
    public static final xn0 emphasizedEasing = new xn0(0.2f, 0.0f, 0.0f, 1.0f);

    // Top-level routes in the order that indexOfNavItem reports.
    public static final List navClasses = vc0.o(new oa0[]{w43.a(HomeGraph.class), w43.a(LogsGraph.class), w43.a(ShareGraph.class), w43.a(SettingsGraph.class), w43.a(AddGraph.class)});
    /**
     * Kept out of navItems; both icon states use the same drawable.
     */
    public static final NavItem logsNavItem = new NavItem(LogsGraph.INSTANCE, LogsScreen.INSTANCE, R.string.nav_logs, R.drawable.terminal_24px, R.drawable.terminal_24px);

    /**
     * The order here differs from navClasses, which also holds LogsGraph; indexOfNavItem reads
     * navClasses only.
     */
    public static final List navItems = vc0.o(new NavItem[]{new NavItem(HomeGraph.INSTANCE, HomeScreen.INSTANCE, R.string.nav_home, R.drawable.home_24px, R.drawable.home_outlined_24px), new NavItem(ShareGraph.INSTANCE, ShareScreen.INSTANCE, R.string.nav_share, R.drawable.share_24px, R.drawable.share_outlined_24px), new NavItem(SettingsGraph.INSTANCE, SettingsScreen.INSTANCE, R.string.nav_settings, R.drawable.settings_24px, R.drawable.settings_outlined_24px), new NavItem(AddGraph.INSTANCE, AddScreen.INSTANCE, R.string.nav_add, R.drawable.add_24px, R.drawable.add_24px)});

    public static final void navHostContent(uf2 navController, ScopedViewModel viewModel, StateHolder stateHolder, LogsViewModel logsViewModel, ServerViewModel serverViewModel, wd1 composer, int i) {
        composer.a0(923658958);
        // Each parameter takes a 3-bit slot from bit 1 up, and the upper value marks it changed,
        // e.g. navController 4 versus 2, serverViewModel 16384 versus 8192.
        int partial = i | (composer.h(navController) ? 4 : 2) | (composer.h(viewModel) ? 32 : 16) | (composer.h(stateHolder) ? 256 : 128) | (composer.h(logsViewModel) ? 2048 : 1024);
        int dirty = (composer.h(serverViewModel) ? 16384 : 8192) | partial;
        // 9362 is the sum of every unchanged bit, 2+16+128+1024+8192; with bit 0 clear and all
        // parameters unchanged, the body is skipped.
        if (!composer.Q(dirty & 1, (dirty & 9363) != 9362)) {
            composer.T();
        } else {
            // Each transition is cached and rebuilt only when skipAnimations changes.
            boolean skipAnimations = (Boolean) composer.j(x54.a);
            p05 emptyMarker = ug0.a;
            boolean changed1 = composer.g(skipAnimations);
            Object obj = composer.L();
            if (changed1 || obj == emptyMarker) {
                obj = new li(0, skipAnimations);
                composer.i0(obj);
            }
            hc1 enterTransition = (hc1) obj;
            boolean changed2 = composer.g(skipAnimations);
            Object obj2 = composer.L();
            if (changed2 || obj2 == emptyMarker) {
                obj2 = new li(1, skipAnimations);
                composer.i0(obj2);
            }
            hc1 exitTransition = (hc1) obj2;
            boolean changed3 = composer.g(skipAnimations);
            Object obj3 = composer.L();
            if (changed3 || obj3 == emptyMarker) {
                obj3 = new li(2, skipAnimations);
                composer.i0(obj3);
            }
            hc1 popEnterTransition = (hc1) obj3;
            boolean changed4 = composer.g(skipAnimations);
            Object obj4 = composer.L();
            if (changed4 || obj4 == emptyMarker) {
                obj4 = new li(3, skipAnimations);
                composer.i0(obj4);
            }
            hc1 popExitTransition = (hc1) obj4;
            boolean changed5 = composer.g(skipAnimations);
            Object obj5 = composer.L();
            if (changed5 || obj5 == emptyMarker) {
                obj5 = new CallLinkArguments(skipAnimations, 0, (byte) 0);
                composer.i0(obj5);
            }
            vc1 transform = (vc1) obj5;
            boolean changed6 = composer.g(skipAnimations);
            Object obj6 = composer.L();
            if (changed6 || obj6 == emptyMarker) {
                obj6 = new CallLinkArguments(skipAnimations, 1, (byte) 0);
                composer.i0(obj6);
            }
            vc1 popTransform = (vc1) obj6;
            // A slot already marked changed in dirty, e.g. (dirty & 112) == 32, counts without
            // asking the composer; navController is always checked through composer.h.
            boolean graphChanged = composer.h(navController) | ((dirty & 112) == 32 || composer.h(viewModel)) | ((57344 & dirty) == 16384 || composer.h(serverViewModel)) | ((dirty & 896) == 256 || composer.h(stateHolder)) | ((dirty & 7168) == 2048 || composer.h(logsViewModel));
            Object objL = composer.L();
            if (graphChanged || objL == emptyMarker) {
                objL = new ni(navController, viewModel, serverViewModel, stateHolder, logsViewModel);
                composer.i0(objL);
            }
            // HomeGraph is the start destination; the cached lambdas built above are passed in.
            ek5.b(navController, HomeGraph.INSTANCE, pk5.g(kq3.c, pk5.a), null, null, enterTransition, exitTransition, popEnterTransition, popExitTransition, transform, popTransform, (hc1) objL, composer, (dirty & 14) | 48);
        }
        // Recomposition restarts through ri, built from the same arguments and i.
        a43 restartScope = composer.s();
        if (restartScope != null) {
            restartScope.d = new ri(navController, viewModel, stateHolder, logsViewModel, serverViewModel, i);
        }
    }

    public static final void setupScreen(ScopedViewModel scopedViewModel, StateHolder stateHolder, LogsViewModel logsViewModel, ServerViewModel serverViewModel, wd1 composer, int i) {
        composer.a0(-845747462);
        // 1170 = 2+16+128+1024 marks all four parameter slots unchanged, so the check below
        // depends only on bit 0 of i.
        int dirty = i | 1170;
        if (composer.Q(dirty & 1, (dirty & 1171) != 1170)) {
            composer.V();
            // With bit 0 of i clear, or when composer.y() holds, all four view models are fetched
            // from the current ViewModelStoreOwner and replace the passed ones.
            if ((i & 1) == 0 || composer.y()) {
                mh4 owner = s32.a(composer);
                if (owner == null) {
                    t6.d("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner");
                    return;
                }
                mn0 extras = oz4.a(owner);
                fc3 viewModel = lv1.a(composer);
                scopedViewModel = (ScopedViewModel) g75.g(w43.a(ScopedViewModel.class), owner.e(), extras, viewModel);
                mh4 owner2 = s32.a(composer);
                if (owner2 == null) {
                    t6.d("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner");
                    return;
                }
                mn0 extras2 = oz4.a(owner2);
                fc3 viewModel2 = lv1.a(composer);
                stateHolder = (StateHolder) g75.g(w43.a(StateHolder.class), owner2.e(), extras2, viewModel2);
                mh4 owner3 = s32.a(composer);
                if (owner3 == null) {
                    t6.d("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner");
                    return;
                }
                mn0 extras3 = oz4.a(owner3);
                fc3 viewModel3 = lv1.a(composer);
                logsViewModel = (LogsViewModel) g75.g(w43.a(LogsViewModel.class), owner3.e(), extras3, viewModel3);
                mh4 owner4 = s32.a(composer);
                if (owner4 == null) {
                    t6.d("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner");
                    return;
                }
                mn0 extras4 = oz4.a(owner4);
                fc3 viewModel4 = lv1.a(composer);
                serverViewModel = (ServerViewModel) g75.g(w43.a(ServerViewModel.class), owner4.e(), extras4, viewModel4);
            } else {
                composer.T();
            }
            composer.r();
            // Until isReady is true nothing is composed; only the restart scope, variant 0, is
            // registered.
            if (!((Boolean) l55.c(scopedViewModel.isReady, composer).getValue())) {
                a43 restartScope = composer.s();
                if (restartScope != null) {
                    restartScope.d = new ki(scopedViewModel, stateHolder, logsViewModel, serverViewModel, i, 0);
                }
                return;
            }
            boolean showNotice = (Boolean) l55.c(scopedViewModel.showSetupNotice, composer).getValue();
            p05 emptyMarker = ug0.a;
            // The setup notice replaces the whole screen; acknowledge is cached per
            // scopedViewModel instance.
            if (showNotice) {
                composer.Z(-1383822083);
                boolean viewModelChanged = composer.h(scopedViewModel);
                Object acknowledge = composer.L();
                if (viewModelChanged || acknowledge == emptyMarker) {
                    // The strings name ScopedViewModel.acknowledgeV5SetupNotice and its
                    // descriptor; keep them in step if the method is renamed.
                    acknowledge = new t7(0, scopedViewModel, ScopedViewModel.class, "acknowledgeV5SetupNotice", "acknowledgeV5SetupNotice()V", 0, 0, 2);
                    composer.i0(acknowledge);
                }
                SetupNoticeScreenKt.SetupNoticeScreen((fc1) (gd1) acknowledge, composer, 0);
                composer.q(false);
                a43 restartScope = composer.s();
                if (restartScope != null) {
                    restartScope.d = new ki(scopedViewModel, stateHolder, logsViewModel, serverViewModel, i, 1);
                }
                return;
            }
            composer.Z(-1383719256);
            composer.q(false);
            rv3 dialog = l55.c(stateHolder.dialogState, composer);
            be2 showPrompt = l55.c(scopedViewModel.showPrompt, composer);
            be2 promptAvailable = l55.c(scopedViewModel.promptAvailable, composer);
            rv3 enabledState = l55.c(scopedViewModel.enabledState, composer);
            rv3 serverState = l55.c(serverViewModel.serverState, composer);
            // Enabled only when both the view model's enabledState and the server state say so.
            boolean enabled = true;
            if (!(Boolean) enabledState.getValue() || !((ServerState) serverState.getValue()).enabled) {
                enabled = false;
            }
            yh2[] navigators = new yh2[0];
            cw3 localContext = j8.b;
            Context context = (Context) composer.j(localContext);
            Object[] inputs = Arrays.copyOf(navigators, navigators.length);
            tf0 saveState = new tf0(17);
            bp1 restoreState = new bp1(context, 2);
            he2 saver = new he2(12, saveState, restoreState);
            boolean contextChanged = composer.h(context);
            Object factory = composer.L();
            if (contextChanged || factory == emptyMarker) {
                factory = new v60(context, 2);
                composer.i0(factory);
            }
            uf2 navController = (uf2) ho5.g(inputs, saver, (fc1) factory, composer, 0);
            ho3 backStack = navController.b.z;
            af2 entry = (af2) sr4.b(new v33(backStack, null), null, composer).getValue();
            mf2 destination;
            // destination stays null until the back stack yields an entry.
            if (entry != null) {
                destination = entry.r;
            } else {
                destination = null;
            }
            Boolean enabledKey = enabled;
            // The effect's lambda is rebuilt when enabled, destination or navController changes,
            // while d65.c is keyed by enabledKey alone.
            boolean effectChanged = composer.g(enabled) | composer.h(destination) | composer.h(navController);
            Object effect = composer.L();
            if (effectChanged || effect == emptyMarker) {
                effect = new ti(enabled, destination, navController, null);
                composer.i0(effect);
            }
            d65.c((vc1) effect, composer, enabledKey);
            // Keyed by navController; its lambda also captures serverViewModel.
            boolean serverEffectChanged = composer.h(serverViewModel) | composer.h(navController);
            Object serverEffect = composer.L();
            if (serverEffectChanged || serverEffect == emptyMarker) {
                serverEffect = new n(serverViewModel, navController, null, 8);
                composer.i0(serverEffect);
            }
            d65.c((vc1) serverEffect, composer, navController);
            Object[] sheetInputs = new Object[0];
            boolean promptChanged = composer.f(showPrompt) | composer.f(promptAvailable);
            Object initialSheet = composer.L();
            if (promptChanged || initialSheet == emptyMarker) {
                initialSheet = new b2(5, showPrompt, promptAvailable);
                composer.i0(initialSheet);
            }
            // showSheet starts from initialSheet, which reads showPrompt and promptAvailable; the
            // factory is re-cached when either state object changes.
            rv3 showSheet = (be2) ho5.e(sheetInputs, (fc1) initialSheet, composer, 0);
            fu labelSource = mh2.a;
            String label = mh2.a(s85.c(0, composer));
            Context currentContext = (Context) composer.j(localContext);
            th2.e(hq4.g(1830111211, new qi(enabled, destination, navController, currentContext, 0), composer), null, label, null, 0L, 0L, null, null, null, null, hq4.g(300690114, new ri(navController, scopedViewModel, serverViewModel, stateHolder, logsViewModel), composer), composer, 6);
            boolean controllerChanged = composer.h(navController);
            Object onBack = composer.L();
            if (controllerChanged || onBack == emptyMarker) {
                onBack = new o3(navController, 3);
                composer.i0(onBack);
            }
            // onBack wraps navController and is re-cached only when the controller changes.
            n85.c((fc1) onBack, null, composer, 0);
            // Message dialog, shown only while the state has a non-empty message.
            if (((DialogState) dialog.getValue()).isActive() && ((DialogState) dialog.getValue()).message.length() > 0 && ((DialogState) dialog.getValue()).showDialog) {
                composer.Z(-1379768802);
                // X opens a group keyed by the dialog's key, so a new key gives MessageDialog
                // fresh state; the two q(false) calls close it and the Z group.
                composer.X(-1014338917, ((DialogState) dialog.getValue()).key);
                String message = ((DialogState) dialog.getValue()).message;
                boolean holderChanged = composer.h(stateHolder);
                Object onDismiss = composer.L();
                if (holderChanged || onDismiss == emptyMarker) {
                    onDismiss = new i4(9, stateHolder);
                    composer.i0(onDismiss);
                }
                MessageDialogKt.MessageDialog(message, (fc1) onDismiss, composer, 0);
                composer.q(false);
                composer.q(false);
            } else {
                composer.Z(-1379543928);
                composer.q(false);
            }
            if ((Boolean) showSheet.getValue()) {
                composer.Z(-1379506573);
                gd4 handler = (gd4) composer.j(lh0.t);
                // onConfirm is rebuilt when the handler, the view model or the showSheet state
                // changes.
                boolean confirmChanged = composer.h(handler) | composer.h(scopedViewModel) | composer.f(showSheet);
                Object onConfirm = composer.L();
                if (confirmChanged || onConfirm == emptyMarker) {
                    onConfirm = new si(handler, scopedViewModel, showSheet, 0);
                    composer.i0(onConfirm);
                }
                fc1 confirm = (fc1) onConfirm;
                boolean dismissChanged = composer.h(scopedViewModel) | composer.f(showSheet);
                Object onSheetDismiss = composer.L();
                if (dismissChanged || onSheetDismiss == emptyMarker) {
                    onSheetDismiss = new b2(6, scopedViewModel, showSheet);
                    composer.i0(onSheetDismiss);
                }
                modalSheet(confirm, (fc1) onSheetDismiss, composer, 0);
                composer.q(false);
            } else {
                composer.Z(-1379086616);
                composer.q(false);
            }
        } else {
            composer.T();
        }
        a43 restartScope = composer.s();
        if (restartScope != null) {
            restartScope.d = new ki(scopedViewModel, stateHolder, logsViewModel, serverViewModel, i, 2);
        }
    }

    public static final void modalSheet(fc1 content, fc1 onDismiss, wd1 composer, int i) {
        composer.a0(-574628017);
        int dirty = i | (composer.h(content) ? 4 : 2) | (composer.h(onDismiss) ? 32 : 16);
        // 19 = 1+2+16; the body is skipped only when bit 0 is clear and both parameters are marked
        // unchanged.
        if (composer.Q(dirty & 1, (dirty & 19) != 18)) {
            // dirty >> 3 & 14 moves onDismiss's slot into the first slot, e.g. 32 >> 3 = 4, since
            // onDismiss is em5.a's first argument.
            em5.a(onDismiss, hq4.g(-1670625273, new h(content, 2), composer), null, hq4.g(2039570373, new h(onDismiss, 3), composer), null, sr4.c, sr4.d, null, 0L, 0L, 0L, 0L, null, composer, dirty >> 3 & 14 | 0x1b0c30, 16276);
        } else {
            composer.T();
        }
        a43 restartScope = composer.s();
        if (restartScope != null) {
            restartScope.d = new v42(i, 5, content, onDismiss);
        }
    }

    // True unless both destinations are known nav items and the target comes before the initial one.
    public static final boolean isOrdered(me scope) {
        Integer initialIndex = indexOfNavItem(((af2) scope.c()).r);
        Integer targetIndex = indexOfNavItem(((af2) scope.d()).r);
        // Equal indices, or an unknown destination on either side, fall through to true.
        if (initialIndex != null && targetIndex != null && !initialIndex.equals(targetIndex)) {
            return targetIndex.intValue() > initialIndex.intValue();
        }
        return true;
    }

    public static final r11 enterTransition(boolean z) {
        // With z set, r11.b is returned and no fade or slide is built.
        if (z) {
            return r11.b;
        }
        xn0 easing = emphasizedEasing;
        // A 180 fade runs alongside a 300 slide; both use emphasizedEasing.
        r11 fade = m11.e(gn5.e(180, 2, easing), 0.0f, 2);
        v94 spec = gn5.e(300, 2, easing);
        b1 offset = new b1(29);
        i11 slide = new i11(0, offset);
        return fade.a(new r11(new d11(null, new oq3(slide, spec), null, null, null, null, 125)));
    }

    public static final s21 exitTransition(boolean z) {
        // With z set, s21.b is returned; otherwise a 120 fade, shorter than the 180 on enter,
        // joins a 300 slide.
        if (z) {
            return s21.b;
        }
        xn0 easing = emphasizedEasing;
        s21 fade = m11.f(gn5.e(120, 2, easing), 0.0f, 2);
        v94 spec = gn5.e(300, 2, easing);
        pi offset = new pi(0);
        i11 slide = new i11(1, offset);
        return fade.a(new s21(new d11(null, new oq3(slide, spec), null, null, null, null, 125)));
    }

    // Index in navClasses of the first destination in the hierarchy that matches one, or null.
    public static final Integer indexOfNavItem(mf2 destination) {
        int i = mf2.Z;
        // Walks uj5.b(destination) and stops at the first element that matches any navClasses
        // entry.
        Iterator iterator = uj5.b(destination).iterator();
        Integer index;
        do {
            index = null;
            if (!iterator.hasNext()) {
                return index;
            }
            mf2 current = (mf2) iterator.next();
            Iterator routes = navClasses.iterator();
            int position = 0;
            while (true) {
                if (!routes.hasNext()) {
                    // -1 marks no match, so the outer loop moves to the next element.
                    position = -1;
                    break;
                }
                oa0 routeClass = (oa0) routes.next();
                int j = mf2.Z;
                if (uj5.c(current, routeClass)) {
                    break;
                }
                position++;
            }
            // For a destination matching ShareGraph, position is 2; with no match anywhere, null
            // is returned.
            if (position >= 0) {
                index = position;
            }
        } while (index == null);
        return index;
    }
}
