/*
 * Builds the app's top-level navigation shell in Jetpack Compose. setupScreen resolves four view
 * models through Koin from the current ViewModelStoreOwner, draws nothing until isReady is true,
 * shows a setup notice while one is pending, and otherwise composes a navigation-suite scaffold
 * around navHostContent together with two launched effects, a back handler, a message dialog and
 * the prompt dialog from modalSheet. navHostContent remembers the enter, exit and pop transitions
 * keyed on the reduce-motion setting and hands them, with the graph builder, to Navigation.host.
 * isOrdered and indexOfNavItem compare positions in navClasses, and enterTransition and
 * exitTransition build their animations on emphasizedEasing.
 */
package unnamed;

import android.content.Context;
import androidx.compose.animation.AnimatedContentTransitionScope;
import androidx.compose.animation.EnterExitTransitionKt;
import androidx.compose.animation.EnterTransition;
import androidx.compose.animation.ExitTransition;
import androidx.compose.animation.core.AnimationSpecKt;
import androidx.compose.animation.core.CubicBezierEasing;
import androidx.compose.animation.core.FiniteAnimationSpec;
import androidx.activity.compose.BackHandlerKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocal;
import androidx.compose.runtime.EffectsKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.runtime.State;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;
import androidx.compose.ui.platform.CompositionLocalsKt;
import androidx.compose.ui.platform.UriHandler;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner;
import androidx.navigation.NavBackStackEntry;
import androidx.navigation.NavDestination;
import androidx.navigation.NavHostController;
import androidx.navigation.Navigator;
import androidx.navigation.compose.NavHostControllerKt;
import com.belrilix.app.viewmodel.ServerState;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.JvmClassMappingKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.reflect.KClass;
import org.koin.compose.KoinApplicationKt;
import org.koin.core.scope.Scope;
import org.koin.viewmodel.CreationExtrasExtKt;
import org.koin.viewmodel.GetViewModelKt;

import com.belrilix.app.R;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public abstract class NavigationScreens {
    /**
     * Shared by enterTransition and exitTransition, so fades and slides in both directions follow
     * the same curve.
     */
    public static final CubicBezierEasing emphasizedEasing = new CubicBezierEasing(0.2f, 0.0f, 0.0f, 1.0f);

    // Top-level routes in the order that indexOfNavItem reports.
    public static final List navClasses = CollectionsKt.listOf(new KClass[]{JvmClassMappingKt.getKotlinClass(HomeGraph.class), JvmClassMappingKt.getKotlinClass(LogsGraph.class), JvmClassMappingKt.getKotlinClass(ShareGraph.class), JvmClassMappingKt.getKotlinClass(SettingsGraph.class), JvmClassMappingKt.getKotlinClass(AddGraph.class)});
    /**
     * Kept out of navItems, which holds the other four routes. It passes terminal_24px for both
     * drawable arguments.
     */
    public static final NavItem logsNavItem = new NavItem(LogsGraph.INSTANCE, LogsScreen.INSTANCE, R.string.nav_logs, R.drawable.terminal_24px, R.drawable.terminal_24px);

    /**
     * The order differs from navClasses because Logs is absent. Share sits at position 1 here, but
     * indexOfNavItem reports 2 for it, so the two lists can't be indexed interchangeably.
     */
    public static final List navItems = CollectionsKt.listOf(new NavItem[]{new NavItem(HomeGraph.INSTANCE, HomeScreen.INSTANCE, R.string.nav_home, R.drawable.home_24px, R.drawable.home_outlined_24px), new NavItem(ShareGraph.INSTANCE, ShareScreen.INSTANCE, R.string.nav_share, R.drawable.share_24px, R.drawable.share_outlined_24px), new NavItem(SettingsGraph.INSTANCE, SettingsScreen.INSTANCE, R.string.nav_settings, R.drawable.settings_24px, R.drawable.settings_outlined_24px), new NavItem(AddGraph.INSTANCE, AddScreen.INSTANCE, R.string.nav_add, R.drawable.add_24px, R.drawable.add_24px)});

    public static final void navHostContent(NavHostController navController, ScopedViewModel viewModel, StateHolder stateHolder, LogsViewModel logsViewModel, ServersViewModel serverViewModel, Composer composer, int i) {
        composer.startRestartGroup(923658958);
        // Each parameter owns a slot in the change mask: navController uses 2 or 4, viewModel 16
        // or 32, stateHolder 128 or 256, logsViewModel 1024 or 2048 and serverViewModel 8192 or
        // 16384. The larger value is set when composer.changedInstance reports a different
        // instance, and the caller's bits in i are ORed in as well.
        int partial = i | (composer.changedInstance(navController) ? 4 : 2) | (composer.changedInstance(viewModel) ? 32 : 16) | (composer.changedInstance(stateHolder) ? 256 : 128) | (composer.changedInstance(logsViewModel) ? 2048 : 1024);
        int dirty = (composer.changedInstance(serverViewModel) ? 16384 : 8192) | partial;
        // Mask 9363 covers bit 0 and every slot's "same" bit. The body is skipped only when the
        // result is exactly 9362, meaning bit 0 is clear, all five arguments are unchanged and the
        // composer allows skipping. For example, a new viewModel contributes 32 instead of 16, the
        // masked value becomes 9346, and the body runs.
        if (!((dirty & 9363) != 9362 || !composer.getSkipping())) {
            composer.skipToGroupEnd();
        } else {
            // Each remembered transition below is rebuilt when this reduce-motion flag flips,
            // because each block checks composer.changed(skipAnimations) again.
            boolean skipAnimations = (Boolean) composer.consume(MotionSettings.REDUCE_MOTION);
            Object emptyMarker = Composer.Companion.getEmpty();
            // Each changed check and rememberedValue read takes the next slot in call order, so
            // these six blocks must keep their sequence; reordering them would give one block the
            // value another remembered.
            boolean enterChanged = composer.changed(skipAnimations);
            Object rememberedEnter = composer.rememberedValue();
            if (enterChanged || rememberedEnter == emptyMarker) {
                // NavTransition indices 0 to 3 become enterTransition, exitTransition,
                // popEnterTransition and popExitTransition, in that order.
                rememberedEnter = new NavTransition(0, skipAnimations);
                composer.updateRememberedValue(rememberedEnter);
            }
            Function1 enterTransition = (Function1) rememberedEnter;
            boolean exitChanged = composer.changed(skipAnimations);
            Object rememberedExit = composer.rememberedValue();
            if (exitChanged || rememberedExit == emptyMarker) {
                rememberedExit = new NavTransition(1, skipAnimations);
                composer.updateRememberedValue(rememberedExit);
            }
            Function1 exitTransition = (Function1) rememberedExit;
            boolean popEnterChanged = composer.changed(skipAnimations);
            Object rememberedPopEnter = composer.rememberedValue();
            if (popEnterChanged || rememberedPopEnter == emptyMarker) {
                rememberedPopEnter = new NavTransition(2, skipAnimations);
                composer.updateRememberedValue(rememberedPopEnter);
            }
            Function1 popEnterTransition = (Function1) rememberedPopEnter;
            boolean popExitChanged = composer.changed(skipAnimations);
            Object rememberedPopExit = composer.rememberedValue();
            if (popExitChanged || rememberedPopExit == emptyMarker) {
                rememberedPopExit = new NavTransition(3, skipAnimations);
                composer.updateRememberedValue(rememberedPopExit);
            }
            Function1 popExitTransition = (Function1) rememberedPopExit;
            boolean transformChanged = composer.changed(skipAnimations);
            Object rememberedTransform = composer.rememberedValue();
            if (transformChanged || rememberedTransform == emptyMarker) {
                // The two CallLinkArguments objects, built with 0 and 1, are cast to Function2 and
                // passed to Navigation.host after the four Function1 transitions.
                rememberedTransform = new CallLinkArguments(skipAnimations, 0, (byte) 0);
                composer.updateRememberedValue(rememberedTransform);
            }
            Function2 transform = (Function2) rememberedTransform;
            boolean popTransformChanged = composer.changed(skipAnimations);
            Object rememberedPopTransform = composer.rememberedValue();
            if (popTransformChanged || rememberedPopTransform == emptyMarker) {
                rememberedPopTransform = new CallLinkArguments(skipAnimations, 1, (byte) 0);
                composer.updateRememberedValue(rememberedPopTransform);
            }
            Function2 popTransform = (Function2) rememberedPopTransform;
            // A slot already marked changed in dirty, e.g. (dirty & 112) == 32, counts without
            // asking the composer; navController is always checked through composer.changedInstance.
            boolean graphChanged = composer.changedInstance(navController) | ((dirty & 112) == 32 || composer.changedInstance(viewModel)) | ((57344 & dirty) == 16384 || composer.changedInstance(serverViewModel)) | ((dirty & 896) == 256 || composer.changedInstance(stateHolder)) | ((dirty & 7168) == 2048 || composer.changedInstance(logsViewModel));
            Object rememberedGraph = composer.rememberedValue();
            if (graphChanged || rememberedGraph == emptyMarker) {
                // NavGraphContent captures the controller and all four view models; it is rebuilt
                // whenever any of them is a new instance, so the graph never keeps an old
                // reference.
                rememberedGraph = new NavGraphContent(navController, viewModel, serverViewModel, stateHolder, logsViewModel);
                composer.updateRememberedValue(rememberedGraph);
            }
            // (dirty & 14) passes navController's change bits on as Navigation.host's first slot,
            // and 48 fills the second slot, which belongs to the constant HomeGraph.INSTANCE.
            Navigation.host(navController, HomeGraph.INSTANCE, enterTransition, exitTransition, popEnterTransition, popExitTransition, transform, popTransform, (Function1) rememberedGraph, composer, (dirty & 14) | 48);
        }
        // Recomposition restarts through NavHostContent, built from the same arguments and i.
        ScopeUpdateScope restartScope = composer.endRestartGroup();
        if (restartScope != null) {
            restartScope.updateScope(new NavHostContent(navController, viewModel, stateHolder, logsViewModel, serverViewModel, i));
        }
    }

    public static final void setupScreen(ScopedViewModel scopedViewModel, StateHolder stateHolder, LogsViewModel logsViewModel, ServersViewModel serverViewModel, Composer composer, int i) {
        composer.startRestartGroup(-845747462);
        // 1170 is 2 + 16 + 128 + 1024, the "same" bit of all four parameter slots, so the test
        // below depends only on bit 0 of i and composer.getSkipping(). With i = 0 the masked value
        // is 1170 and the body may be skipped; with i = 1 it is 1171 and the body always runs.
        int dirty = i | 1170;
        if ((dirty & 1171) != 1170 || !composer.getSkipping()) {
            // startDefaults and endDefaults must enclose the view-model resolution below,
            // including its skipToGroupEnd branch.
            composer.startDefaults();
            // With bit 0 of i clear, or when composer.getDefaultsInvalid() holds, all four view models are fetched
            // from the current ViewModelStoreOwner and replace the passed ones.
            if ((i & 1) == 0 || composer.getDefaultsInvalid()) {
                ViewModelStoreOwner owner = LocalViewModelStoreOwner.INSTANCE.getCurrent(composer, 6);
                // Each of the four lookups reads the owner again and throws IllegalStateException
                // when there is none, so this screen can only compose beneath a
                // ViewModelStoreOwner.
                if (owner == null) {
                    throw new IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner");
                }
                CreationExtras extras = CreationExtrasExtKt.defaultExtras(owner);
                Scope viewModel = KoinApplicationKt.currentKoinScope(composer, 0);
                // resolveViewModel receives the owner's ViewModelStore, its default CreationExtras
                // and the current Koin scope. The same steps repeat for StateHolder, LogsViewModel
                // and ServersViewModel.
                scopedViewModel = (ScopedViewModel) GetViewModelKt.resolveViewModel(JvmClassMappingKt.getKotlinClass(ScopedViewModel.class), owner.getViewModelStore(), null, extras, null, viewModel, null);
                ViewModelStoreOwner owner2 = LocalViewModelStoreOwner.INSTANCE.getCurrent(composer, 6);
                if (owner2 == null) {
                    throw new IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner");
                }
                CreationExtras extras2 = CreationExtrasExtKt.defaultExtras(owner2);
                Scope viewModel2 = KoinApplicationKt.currentKoinScope(composer, 0);
                stateHolder = (StateHolder) GetViewModelKt.resolveViewModel(JvmClassMappingKt.getKotlinClass(StateHolder.class), owner2.getViewModelStore(), null, extras2, null, viewModel2, null);
                ViewModelStoreOwner owner3 = LocalViewModelStoreOwner.INSTANCE.getCurrent(composer, 6);
                if (owner3 == null) {
                    throw new IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner");
                }
                CreationExtras extras3 = CreationExtrasExtKt.defaultExtras(owner3);
                Scope viewModel3 = KoinApplicationKt.currentKoinScope(composer, 0);
                logsViewModel = (LogsViewModel) GetViewModelKt.resolveViewModel(JvmClassMappingKt.getKotlinClass(LogsViewModel.class), owner3.getViewModelStore(), null, extras3, null, viewModel3, null);
                ViewModelStoreOwner owner4 = LocalViewModelStoreOwner.INSTANCE.getCurrent(composer, 6);
                if (owner4 == null) {
                    throw new IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner");
                }
                CreationExtras extras4 = CreationExtrasExtKt.defaultExtras(owner4);
                Scope viewModel4 = KoinApplicationKt.currentKoinScope(composer, 0);
                serverViewModel = (ServersViewModel) GetViewModelKt.resolveViewModel(JvmClassMappingKt.getKotlinClass(ServersViewModel.class), owner4.getViewModelStore(), null, extras4, null, viewModel4, null);
            } else {
                // When bit 0 of i is set and the defaults are still valid, the defaults group is
                // skipped and the view models passed in are used unchanged.
                composer.skipToGroupEnd();
            }
            composer.endDefaults();
            // The early return must close the restart group itself, because it leaves before the
            // shared endRestartGroup at the end. It registers SetupScreenRestart with 0 so that
            // the screen can be recomposed later.
            if (!((Boolean) SnapshotStateKt.collectAsState(scopedViewModel.isReady, null, composer, 0, 1).getValue())) {
                ScopeUpdateScope restartScope = composer.endRestartGroup();
                if (restartScope != null) {
                    restartScope.updateScope(new SetupScreenRestart(scopedViewModel, stateHolder, logsViewModel, serverViewModel, i, 0));
                }
                return;
            }
            boolean showNotice = (Boolean) SnapshotStateKt.collectAsState(scopedViewModel.showSetupNotice, null, composer, 0, 1).getValue();
            Object emptyMarker = Composer.Companion.getEmpty();
            // A pending setup notice replaces the whole shell. Only SetupNoticeScreen is composed,
            // with a remembered reference to acknowledgeV5SetupNotice, and the method returns
            // after registering its own restart with 1.
            if (showNotice) {
                composer.startReplaceGroup(-1383822083);
                boolean viewModelChanged = composer.changedInstance(scopedViewModel);
                Object acknowledge = composer.rememberedValue();
                if (viewModelChanged || acknowledge == emptyMarker) {
                    acknowledge = new AcknowledgeNoticeReference(0, scopedViewModel, ScopedViewModel.class, "acknowledgeV5SetupNotice", "acknowledgeV5SetupNotice()V", 0, 0, 2);
                    composer.updateRememberedValue(acknowledge);
                }
                SetupNoticeScreenKt.SetupNoticeScreen((Function0) acknowledge, composer, 0);
                composer.endReplaceGroup();
                ScopeUpdateScope restartScope = composer.endRestartGroup();
                if (restartScope != null) {
                    restartScope.updateScope(new SetupScreenRestart(scopedViewModel, stateHolder, logsViewModel, serverViewModel, i, 1));
                }
                return;
            }
            // This empty replace group pairs with the notice branch's group, so both paths open a
            // group here, each with a distinct key.
            composer.startReplaceGroup(-1383719256);
            composer.endReplaceGroup();
            State dialog = SnapshotStateKt.collectAsState(stateHolder.dialogState, null, composer, 0, 1);
            State showPrompt = SnapshotStateKt.collectAsState(scopedViewModel.showPrompt, null, composer, 0, 1);
            State promptAvailable = SnapshotStateKt.collectAsState(scopedViewModel.promptAvailable, null, composer, 0, 1);
            State enabledState = SnapshotStateKt.collectAsState(scopedViewModel.enabledState, null, composer, 0, 1);
            State serverState = SnapshotStateKt.collectAsState(serverViewModel.serverState, null, composer, 0, 1);
            boolean enabled = true;
            // Either flag being false turns enabled off.
            if (!(Boolean) enabledState.getValue() || !((ServerState) serverState.getValue()).getEnabled()) {
                enabled = false;
            }
            CompositionLocal localContext = AndroidCompositionLocals_androidKt.getLocalContext();
            Context context = (Context) composer.consume(localContext);
            NavHostController navController = NavHostControllerKt.rememberNavController(new Navigator[0], composer, 0);
            NavBackStackEntry entry = NavHostControllerKt.currentBackStackEntryAsState(navController, composer, 0).getValue();
            NavDestination destination;
            // Before the controller has a back-stack entry, destination stays null and is passed
            // on as null to the effect and to the nav bar.
            if (entry != null) {
                destination = entry.getDestination();
            } else {
                destination = null;
            }
            Boolean enabledKey = enabled;
            // The effect's lambda is rebuilt when enabled, destination or navController changes,
            // while LaunchedEffect is keyed by enabledKey alone.
            boolean effectChanged = composer.changed(enabled) | composer.changedInstance(destination) | composer.changedInstance(navController);
            Object effect = composer.rememberedValue();
            if (effectChanged || effect == emptyMarker) {
                effect = new StayOnHomeEffect(enabled, destination, navController, null);
                composer.updateRememberedValue(effect);
            }
            // LaunchedEffect restarts only on a key change. A newer lambda built for a new
            // destination or controller is therefore not picked up while the coroutine started for
            // the current enabled value keeps running.
            EffectsKt.LaunchedEffect(enabledKey, (Function2) effect, composer, 0);
            boolean serverEffectChanged = composer.changedInstance(serverViewModel) | composer.changedInstance(navController);
            Object serverEffect = composer.rememberedValue();
            if (serverEffectChanged || serverEffect == emptyMarker) {
                serverEffect = new ServerNavigationEffect(serverViewModel, navController, null, 8);
                composer.updateRememberedValue(serverEffect);
            }
            // Keyed by navController, so this coroutine starts once per controller; a new
            // serverViewModel instance rebuilds the remembered lambda but doesn't restart the
            // coroutine.
            EffectsKt.LaunchedEffect(navController, (Function2) serverEffect, composer, 0);
            Object[] sheetInputs = new Object[0];
            boolean promptChanged = composer.changed(showPrompt) | composer.changed(promptAvailable);
            Object initialSheet = composer.rememberedValue();
            if (promptChanged || initialSheet == emptyMarker) {
                initialSheet = new PromptStateLambda(5, showPrompt, promptAvailable);
                composer.updateRememberedValue(initialSheet);
            }
            // showSheet is a saveable MutableState whose first value comes from
            // PromptStateLambda(5, showPrompt, promptAvailable). It decides below whether the
            // prompt dialog is shown, and both the confirm and the dismiss actions receive it.
            MutableState showSheet = (MutableState) RememberSaveable.remember(sheetInputs, (Function0) initialSheet, composer, 0);
            // label holds NavigationSuite.layoutType's result and becomes the scaffold's second
            // argument.
            Object label = NavigationSuite.layoutType(composer, 0);
            // This consumed context is handed to the nav-bar content.
            Context currentContext = (Context) composer.consume(localContext);
            // The distinct keys 1830111211 and 300690114 keep the nav-bar lambda and the nav-host
            // lambda in separate remembered slots.
            NavigationSuite.scaffold(ComposableLambdas.remember(1830111211, new NavBarContent(enabled, destination, navController, currentContext, 0), composer), label, ComposableLambdas.remember(300690114, new NavHostContent(navController, scopedViewModel, serverViewModel, stateHolder, logsViewModel), composer), composer, 0);
            boolean controllerChanged = composer.changedInstance(navController);
            Object onBack = composer.rememberedValue();
            if (controllerChanged || onBack == emptyMarker) {
                onBack = new ShellBackAction(navController, 3);
                composer.updateRememberedValue(onBack);
            }
            // The trailing 1 is BackHandler's defaults mask for its first parameter, so enabled
            // takes its declared default instead of the false placed there. ShellBackAction is
            // rebuilt only for a new navController.
            BackHandlerKt.BackHandler(false, (Function0) onBack, composer, 0, 1);
            // Message dialog, shown only while the state has a non-empty message.
            if (((DialogState) dialog.getValue()).isActive() && ((DialogState) dialog.getValue()).message.length() > 0 && ((DialogState) dialog.getValue()).showDialog) {
                // The dialog also needs isActive() and showDialog to be true, and this branch's
                // replace-group key differs from the one in the else branch.
                composer.startReplaceGroup(-1379768802);
                // startMovableGroup opens a group keyed by the dialog's key, so a new key gives MessageDialog
                // fresh state; endMovableGroup and endReplaceGroup close it and the replace group.
                composer.startMovableGroup(-1014338917, ((DialogState) dialog.getValue()).key);
                String message = ((DialogState) dialog.getValue()).message;
                boolean holderChanged = composer.changedInstance(stateHolder);
                Object onDismiss = composer.rememberedValue();
                if (holderChanged || onDismiss == emptyMarker) {
                    // Rebuilt only when stateHolder is a new instance, so dismissal goes to the
                    // current holder.
                    onDismiss = new DismissMessageDialog(9, stateHolder);
                    composer.updateRememberedValue(onDismiss);
                }
                MessageDialogKt.MessageDialog(message, (Function0) onDismiss, composer, 0);
                composer.endMovableGroup();
                composer.endReplaceGroup();
            } else {
                composer.startReplaceGroup(-1379543928);
                composer.endReplaceGroup();
            }
            // The prompt dialog follows the saved showSheet state rather than the collected prompt
            // flows.
            if ((Boolean) showSheet.getValue()) {
                composer.startReplaceGroup(-1379506573);
                UriHandler handler = (UriHandler) composer.consume(CompositionLocalsKt.getLocalUriHandler());
                // confirm is rebuilt when the UriHandler, the view model or the showSheet state
                // object changes; the dismiss action below depends only on the last two.
                boolean confirmChanged = composer.changedInstance(handler) | composer.changedInstance(scopedViewModel) | composer.changed(showSheet);
                Object onConfirm = composer.rememberedValue();
                if (confirmChanged || onConfirm == emptyMarker) {
                    onConfirm = new PromptConfirmAction(handler, scopedViewModel, showSheet, 0);
                    composer.updateRememberedValue(onConfirm);
                }
                Function0 confirm = (Function0) onConfirm;
                boolean dismissChanged = composer.changedInstance(scopedViewModel) | composer.changed(showSheet);
                Object onSheetDismiss = composer.rememberedValue();
                if (dismissChanged || onSheetDismiss == emptyMarker) {
                    onSheetDismiss = new PromptStateLambda(6, scopedViewModel, showSheet);
                    composer.updateRememberedValue(onSheetDismiss);
                }
                // modalSheet takes the confirm action as its content argument and the dismiss
                // action as onDismiss.
                modalSheet(confirm, (Function0) onSheetDismiss, composer, 0);
                composer.endReplaceGroup();
            } else {
                composer.startReplaceGroup(-1379086616);
                composer.endReplaceGroup();
            }
        } else {
            composer.skipToGroupEnd();
        }
        ScopeUpdateScope restartScope = composer.endRestartGroup();
        if (restartScope != null) {
            // The normal exit registers SetupScreenRestart with 2, while the not-ready and notice
            // exits passed 0 and 1.
            restartScope.updateScope(new SetupScreenRestart(scopedViewModel, stateHolder, logsViewModel, serverViewModel, i, 2));
        }
    }

    public static final void modalSheet(Function0 content, Function0 onDismiss, Composer composer, int i) {
        composer.startRestartGroup(-574628017);
        // content takes the 2 or 4 slot and onDismiss takes the 16 or 32 slot; the larger value is
        // set when composer.changedInstance reports a new instance.
        int dirty = i | (composer.changedInstance(content) ? 4 : 2) | (composer.changedInstance(onDismiss) ? 32 : 16);
        // Mask 19 holds bit 0 and both "same" bits, and only 18 allows skipping. For example, i =
        // 0 with both lambdas unchanged gives dirty 18, and if the composer is skipping, the
        // dialog isn't rebuilt.
        if ((dirty & 19) != 18 || !composer.getSkipping()) {
            // dirty >> 3 & 14 moves onDismiss's slot into the first slot, e.g. 32 >> 3 = 4, since
            // onDismiss is Dialogs.alertDialog's first argument.
            Dialogs.alertDialog(onDismiss, ComposableLambdas.remember(-1670625273, new PromptDialogPart(content, 2), composer), ComposableLambdas.remember(2039570373, new PromptDialogPart(onDismiss, 3), composer), new PromptDialogPart(null, 4), new PromptDialogPart(null, 5), composer, dirty >> 3 & 14);
        } else {
            composer.skipToGroupEnd();
        }
        ScopeUpdateScope restartScope = composer.endRestartGroup();
        if (restartScope != null) {
            // ModalSheetRestart gets the original i, not dirty, so the next run recomputes the
            // change bits from scratch.
            restartScope.updateScope(new ModalSheetRestart(i, 5, content, onDismiss));
        }
    }

    // True unless both destinations are known nav items and the target comes before the initial one.
    public static final boolean isOrdered(AnimatedContentTransitionScope scope) {
        Integer initialIndex = indexOfNavItem(((NavBackStackEntry) scope.getInitialState()).getDestination());
        Integer targetIndex = indexOfNavItem(((NavBackStackEntry) scope.getTargetState()).getDestination());
        // Example: Home (0) to Share (2) gives true, and Share to Home gives false. Equal indices,
        // or a destination outside navClasses, fall through to true.
        if (initialIndex != null && targetIndex != null && !initialIndex.equals(targetIndex)) {
            return targetIndex.intValue() > initialIndex.intValue();
        }
        return true;
    }

    public static final EnterTransition enterTransition(boolean skipAnimations) {
        // With skipAnimations set, EnterTransition.None is returned and no fade or slide is built.
        if (skipAnimations) {
            return EnterTransition.Companion.getNone();
        }
        CubicBezierEasing easing = emphasizedEasing;
        // fadeIn starts from alpha 0 and lasts 180 ms, alongside a 300 ms horizontal slide; both
        // have no delay and use emphasizedEasing.
        EnterTransition fade = EnterExitTransitionKt.fadeIn(AnimationSpecKt.tween(180, 0, easing), 0.0f);
        FiniteAnimationSpec spec = AnimationSpecKt.tween(300, 0, easing);
        SlideInOffset offset = new SlideInOffset(29);
        // plus joins the fade and the slide into one EnterTransition, so they run together.
        return fade.plus(EnterExitTransitionKt.slideInHorizontally(spec, offset));
    }

    public static final ExitTransition exitTransition(boolean skipAnimations) {
        // With skipAnimations set, ExitTransition.None is returned; otherwise a 120 fade, shorter than the 180 on enter,
        // joins a 300 slide.
        if (skipAnimations) {
            return ExitTransition.Companion.getNone();
        }
        CubicBezierEasing easing = emphasizedEasing;
        // fadeOut targets alpha 0, and plus below joins it with the slide into one ExitTransition.
        ExitTransition fade = EnterExitTransitionKt.fadeOut(AnimationSpecKt.tween(120, 0, easing), 0.0f);
        FiniteAnimationSpec spec = AnimationSpecKt.tween(300, 0, easing);
        SlideOutOffset offset = new SlideOutOffset(0);
        return fade.plus(EnterExitTransitionKt.slideOutHorizontally(spec, offset));
    }

    // Index in navClasses of the first destination in the hierarchy that matches one, or null.
    public static final Integer indexOfNavItem(NavDestination destination) {
        // Walks the hierarchy of destination and stops at the first element that matches any navClasses
        // entry.
        Iterator iterator = NavDestination.Companion.getHierarchy(destination).iterator();
        Integer index;
        do {
            // index is reset on every pass, so an element that matches nothing leaves it null and
            // the loop moves on to the next element of the hierarchy.
            index = null;
            if (!iterator.hasNext()) {
                // Once the hierarchy is exhausted, null is returned, which isOrdered treats as an
                // unknown position.
                return index;
            }
            NavDestination current = (NavDestination) iterator.next();
            Iterator routes = navClasses.iterator();
            int position = 0;
            while (true) {
                if (!routes.hasNext()) {
                    // -1 marks that no entry of navClasses matched this element.
                    position = -1;
                    break;
                }
                KClass routeClass = (KClass) routes.next();
                // position counts up from 0 in navClasses order, so the earliest matching entry
                // wins.
                if (NavDestination.Companion.hasRoute(current, routeClass)) {
                    break;
                }
                position++;
            }
            if (position >= 0) {
                index = position;
            }
        } while (index == null);
        // Example: a destination whose own route is not in navClasses, nested in SettingsGraph,
        // matches nothing itself; its parent matches at position 3, so 3 is returned.
        return index;
    }
}
