/*
 * Builds the tunnel configuration screen in Compose. It reads the server list, current settings, a
 * view model flow and the backend status as State, then picks the profile and peer to edit.
 * Editable copies of the text fields, ARQ settings and enabled switch are held in remembered state
 * keyed on the effective profile id. From these it works out whether Apply is allowed and which
 * message blocks it, builds the apply, reset and sync tasks, and hands everything to a scaffold
 * with a top bar, bottom bar and body. A split-tunnel panel is drawn only when its flag is set and
 * the shown profile is the active one. Remembered slots are read in a fixed order, so calls must
 * not be reordered.
 */
package unnamed;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.State;

import androidx.compose.ui.res.StringResources_androidKt;
import kotlin.Unit;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.StateFlow;

import android.content.Context;

import com.belrilix.app.R;

import java.util.ArrayList;
import java.util.Iterator;

public abstract class TunnelComposables {

    /**
     * Renders the screen for profileId, or for the active server when profileId is null.
     * changedFlags carries the caller's change bits, and the same arguments are captured at the
     * end for restart.
     */
    public static final void TunnelConfigScreen(ScopedViewModel scopedViewModel, SettingsStore configStore, StateHolder backend, String profileId, NoArgFunction router, Composer composer, int changedFlags) {
        String activeId = profileId;
        StateFlow configFlow = configStore.configState;
        composer.startRestartGroup(1346838234);
        // Each parameter gets a flag at its own bit position. The higher value (4, 32, 256, 2048,
        // 16384) means the composer saw that parameter change, and the lower value (2, 16, 128,
        // 1024, 8192) means it did not.
        int dirty = changedFlags | (composer.changedInstance(scopedViewModel) ? 4 : 2) | (composer.changedInstance(configStore) ? 32 : 16)
                | (composer.changedInstance(backend) ? 256 : 128) | (composer.changed(profileId) ? 2048 : 1024)
                | (composer.changedInstance(router) ? 16384 : 8192);
        // 0x2493 masks the low bit plus each parameter's lower flag, and 9362 is
        // 2+16+128+1024+8192. The body is therefore skipped only when all five parameters report
        // unchanged, the low bit is clear and the composer allows skipping.
        if (((dirty & 0x2493) != 9362 || !composer.getSkipping())) {
            // Collecting the four flows into State means reading them here ties this composition
            // to their updates.
            State profilesState = FlowStates.collectAsState(configStore.profilesState, composer);
            State configState = FlowStates.collectAsState(configFlow, composer);
            State readyState = FlowStates.collectAsState(scopedViewModel.stateFlow, composer);
            State backendState = FlowStates.collectAsState(backend.statusFlow, composer);
            ConnectRequest match;
            // Looks up the server whose id equals profileId. The loop ends with match null when no
            // server has that id.
            if (profileId != null) {
                Iterator iterator = ((ServerListState) profilesState.getValue()).getServers().iterator();
                while (true) {
                    Object candidate;
                    if (iterator.hasNext()) {
                        candidate = iterator.next();
                        if (!Intrinsics.areEqual(((ConnectRequest) candidate).id, profileId)) {
                            continue;
                        }
                    } else {
                        candidate = null;
                    }
                    match = (ConnectRequest) candidate;
                    break;
                }
            } else {
                match = null;
            }
            ServerSettings config;
            // Settings fall back to the global config flow when no profile matched or the match
            // has no config of its own.
            if (match == null || (config = match.config) == null) {
                config = (ServerSettings) configState.getValue();
            }
            WgPeer peer;
            // The peer comes from the matched profile, else the active server, else a fresh
            // default WgPeer, so peer is never null below.
            if (match == null || (peer = match.peer) == null) {
                ConnectRequest selected = ((ServerListState) profilesState.getValue()).activeServer();
                if (selected != null) {
                    peer = selected.peer;
                } else {
                    peer = new WgPeer(null, null, 0, null, null, null, null, 0, null, 511);
                }
            }
            boolean isSelected;
            // The screen counts as selected when no id was given or the id equals the active
            // server id. A non-null id that differs gives false.
            if (profileId != null && !profileId.equals(((ServerListState) profilesState.getValue()).getActiveServerId())) {
                isSelected = false;
            } else {
                isSelected = true;
            }
            Context context = (Context) composer.consume(AndroidLocals.LOCAL_CONTEXT);
            // On first composition rememberedValue returns the Empty marker, so the coroutine
            // scope is created once and reused afterward.
            Object scopeValue = composer.rememberedValue();
            Object empty = Composer.Companion.getEmpty();
            if (scopeValue == empty) {
                scopeValue = Effects.rememberScope(composer);
                composer.updateRememberedValue(scopeValue);
            }
            CoroutineScope scope = (CoroutineScope) scopeValue;
            // protocol and enabled are read once from the chosen config and serve as keys for the
            // states below.
            String protocol = config.protocol;
            boolean enabled = config.enabled;
            // idBits isolates profileId's change flag, and 2048 means the composer saw profileId
            // change.
            int idBits = dirty & 0x1c00;
            boolean idChanged = idBits == 2048;
            // The WireGuard override resets to null whenever protocol or profileId changes, so a
            // manual toggle lasts only while both stay the same.
            boolean protocolKey = composer.changed(protocol) | idChanged;
            Object overrideValue = composer.rememberedValue();
            if (protocolKey || overrideValue == empty) {
                overrideValue = StateHelper.mutableStateOf(null);
                composer.updateRememberedValue(overrideValue);
            }
            MutableBoolState protocolOverride = (MutableBoolState) overrideValue;
            Boolean override = (Boolean) protocolOverride.getValue();
            boolean isWireguard;
            // Example: with override null and protocol "wireguard" the result is true, while an
            // override of FALSE wins over the protocol.
            if (override != null) {
                isWireguard = override;
            } else {
                isWireguard = Intrinsics.areEqual(config.protocol, "wireguard");
            }
            // From here activeId is the effective id, which is the active server's id when
            // profileId is null. It keys the per-profile states below, so switching profiles
            // reseeds them.
            if (profileId == null) {
                activeId = ((ServerListState) profilesState.getValue()).getActiveServerId();
            }
            // Both text fields are seeded from config on first composition or when activeId
            // changes, and they keep their edited values across recompositions otherwise.
            boolean primaryKey = composer.changed(activeId);
            Object primaryValue = composer.rememberedValue();
            if (primaryKey || primaryValue == empty) {
                primaryValue = StateHelper.mutableStateOf(config.primaryText);
                composer.updateRememberedValue(primaryValue);
            }
            MutableBoolState primaryText = (MutableBoolState) primaryValue;
            boolean secondaryKey = composer.changed(activeId);
            Object secondaryValue = composer.rememberedValue();
            if (secondaryKey || secondaryValue == empty) {
                secondaryValue = StateHelper.mutableStateOf(config.secondaryText);
                composer.updateRememberedValue(secondaryValue);
            }
            MutableBoolState secondaryText = (MutableBoolState) secondaryValue;
            String peerLabel = peer.label;
            ArqSettings arq = peer.arq;
            // The ARQ switch is reseeded when the id or the peer's label changes, and the ARQ
            // values when the id or the peer's arq object changes.
            boolean arqEnabledKey = composer.changed(activeId) | composer.changed(peerLabel);
            Object arqEnabledValue = composer.rememberedValue();
            if (arqEnabledKey || arqEnabledValue == empty) {
                arqEnabledValue = StateHelper.mutableStateOf(peer.isArqEnabled());
                composer.updateRememberedValue(arqEnabledValue);
            }
            MutableBoolState arqEnabled = (MutableBoolState) arqEnabledValue;
            boolean arqKey = composer.changed(activeId) | composer.changed(arq);
            Object arqValue = composer.rememberedValue();
            if (arqKey || arqValue == empty) {
                arqValue = StateHelper.mutableStateOf(arq);
                composer.updateRememberedValue(arqValue);
            }
            MutableBoolState arqSettings = (MutableBoolState) arqValue;
            // The enabled switch is reseeded when activeId or the config's enabled value changes.
            boolean enabledKey = composer.changed(activeId) | composer.changed(enabled);
            Object enabledValue = composer.rememberedValue();
            if (enabledKey || enabledValue == empty) {
                enabledValue = StateHelper.mutableStateOf(enabled);
                composer.updateRememberedValue(enabledValue);
            }
            MutableBoolState enabledState = (MutableBoolState) enabledValue;
            // modified is true when the ARQ switch, the ARQ values or the enabled switch differs
            // from the peer or config it was seeded from. canApply also requires WireGuard to be
            // off.
            boolean modified = !(((Boolean) arqEnabled.getValue()).booleanValue() == peer.isArqEnabled()
                    && Intrinsics.areEqual((ArqSettings) arqSettings.getValue(), arq)
                    && ((Boolean) enabledState.getValue()).booleanValue() == enabled);
            boolean canApply = !isWireguard && modified;
            // Invalid ARQ settings block applying and show a message
            String blockedMessage;
            if ((Boolean) arqEnabled.getValue()) {
                ArqSettings current = (ArqSettings) arqSettings.getValue();
                int mode = current.mode;
                // Valid settings need mode and subMode in 0..1, a positive count, interval and
                // capacity, a non-negative minimum and a timeout from 300 to 1350. For example, a
                // timeout of 1351 or a count of 0 yields the blocked message.
                if (mode >= 0 && mode < 2) {
                    int subMode = current.subMode;
                    if (subMode >= 0 && subMode < 2 && current.count > 0 && current.minimum >= 0 && current.interval > 0 && current.capacity > 0) {
                        int timeout = current.timeout;
                        if (300 <= timeout && timeout < 1351) {
                            // Each outcome opens a replace group with one of two keys, so the
                            // branch that reads a string resource is kept apart from the empty
                            // one.
                            composer.startReplaceGroup(75532387);
                            composer.endReplaceGroup();
                            blockedMessage = null;
                        } else {
                            composer.startReplaceGroup(1526455684);
                            blockedMessage = StringResources_androidKt.stringResource(R.string.apply_blocked_arq, composer, 0);
                            composer.endReplaceGroup();
                        }
                    } else {
                        composer.startReplaceGroup(1526455684);
                        blockedMessage = StringResources_androidKt.stringResource(R.string.apply_blocked_arq, composer, 0);
                        composer.endReplaceGroup();
                    }
                } else {
                    composer.startReplaceGroup(1526455684);
                    blockedMessage = StringResources_androidKt.stringResource(R.string.apply_blocked_arq, composer, 0);
                    composer.endReplaceGroup();
                }
            } else {
                // With the ARQ switch off, no message is needed.
                composer.startReplaceGroup(75532387);
                composer.endReplaceGroup();
                blockedMessage = null;
            }
            // The factory is remembered once and passed to Saveables.remember with no input keys
            // to produce the split-tunnel flag state.
            Object[] noInputs = new Object[0];
            Object factoryValue = composer.rememberedValue();
            if (factoryValue == empty) {
                factoryValue = new FlagFactory(8);
                composer.updateRememberedValue(factoryValue);
            }
            MutableBoolState showSplitTunnel = (MutableBoolState) Saveables.remember(noInputs, (NoArgFunction) factoryValue, composer, 48);
            Boolean selectedKey = isSelected;
            // The sync task captures isSelected and the flag state, is rebuilt when either
            // changes, and is launched with isSelected as its key.
            boolean syncKey = composer.changed(isSelected) | composer.changed(showSplitTunnel);
            Object syncValue = composer.rememberedValue();
            if (syncKey || syncValue == empty) {
                syncValue = new FlagSyncTask(isSelected, showSplitTunnel, null, 1);
                composer.updateRememberedValue(syncValue);
            }
            Effects.launchedEffect((TwoArgFunction) syncValue, composer, selectedKey);
            // busyState and doneState start false and are recreated as false whenever activeId
            // changes.
            boolean busyKey = composer.changed(activeId);
            Object busyValue = composer.rememberedValue();
            if (busyKey || busyValue == empty) {
                busyValue = StateHelper.mutableStateOf(Boolean.FALSE);
                composer.updateRememberedValue(busyValue);
            }
            MutableBoolState busyState = (MutableBoolState) busyValue;
            boolean doneKey = composer.changed(activeId);
            Object doneValue = composer.rememberedValue();
            if (doneKey || doneValue == empty) {
                doneValue = StateHelper.mutableStateOf(Boolean.FALSE);
                composer.updateRememberedValue(doneValue);
            }
            MutableBoolState doneState = (MutableBoolState) doneValue;
            // The reset task captures config, busyState and both text states, and is launched
            // keyed on activeId and config.
            boolean resetKey = composer.changed(busyState) | composer.changed(primaryText) | composer.changedInstance(config) | composer.changed(secondaryText);
            Object resetValue = composer.rememberedValue();
            if (resetKey || resetValue == empty) {
                resetValue = new FieldResetTask(config, busyState, primaryText, secondaryText, null, 5);
                composer.updateRememberedValue(resetValue);
            }
            Effects.launchedEffectTwoKeys(activeId, config, (TwoArgFunction) resetValue, composer);
            // The plain text values are read here so the launcher key below changes with every
            // edit.
            String primary = (String) primaryText.getValue();
            String secondary = (String) secondaryText.getValue();
            // The apply task is rebuilt when any state it captures changes. idBits == 2048 stands
            // for a changed profileId, and storeBits isolates configStore's flag, where 32 means
            // changed.
            boolean applyStateKey = composer.changed(busyState) | composer.changed(doneState) | composer.changed(isWireguard) | idBits == 2048 | composer.changed(profilesState);
            int storeBits = dirty & 0x70;
            // When the caller's flag does not report configStore as changed, changedInstance
            // checks it directly.
            boolean applyKey = applyStateKey | (storeBits == 32 || composer.changedInstance(configStore)) | composer.changed(primaryText) | composer.changed(secondaryText);
            Object applyValue = composer.rememberedValue();
            if (applyKey || applyValue == empty) {
                applyValue = new ApplyConfigTask(busyState, doneState, isWireguard, primaryText, secondaryText, profileId, configStore, profilesState, null);
                composer.updateRememberedValue(applyValue);
            }
            TwoArgFunction applyTask = (TwoArgFunction) applyValue;
            // The launcher pairs the composer's apply coroutine context with the current apply
            // task.
            CoroutineContext effectContext = composer.getApplyCoroutineContext();
            boolean launcherKey = composer.changed(activeId) | composer.changed(primary) | composer.changed(secondary) | composer.changed(isWireguard);
            Object launcherValue = composer.rememberedValue();
            // The launcher keeps its apply task until the id, the current text values or the WireGuard switch change.
            if (launcherKey || launcherValue == empty) {
                launcherValue = new ScopedLauncher(effectContext, applyTask);
                composer.updateRememberedValue(launcherValue);
            }
            ScopedLauncher launcher = (ScopedLauncher) launcherValue;
            boolean canApplyKey = composer.changed(isWireguard) | idBits == 2048 | composer.changed(profilesState) | (storeBits == 32 || composer.changedInstance(configStore)) | composer.changed(primaryText) | composer.changed(secondaryText);
            Object canApplyValue = composer.rememberedValue();
            if (canApplyKey || canApplyValue == empty) {
                canApplyValue = new ApplyEnabledCheck(isWireguard, primaryText, secondaryText, profileId, configStore, profilesState);
                composer.updateRememberedValue(canApplyValue);
            }
            // Whether Apply is enabled is a derived state computed by ApplyEnabledCheck from the
            // WireGuard flag, both texts, profileId, the store and the profile list. It is rebuilt
            // when any of these changes.
            State canApplyState = States.derivedOf((NoArgFunction) canApplyValue, composer);
            boolean disposeKey = composer.changed(doneState) | composer.changed(canApplyState);
            Object disposeValue = composer.rememberedValue();
            if (disposeKey || disposeValue == empty) {
                disposeValue = new DisposeHandler(doneState, canApplyState, 11);
                composer.updateRememberedValue(disposeValue);
            }
            EventMapper disposeHandler = (EventMapper) disposeValue;
            // The dispose handler is built from doneState and canApplyState and registered with
            // the constant Unit key.
            Effects.disposableEffect(Unit.INSTANCE, disposeHandler, composer);
            ContractCallback contractCallback = new ContractCallback(1);
            // The result handler captures the scope, context, primary text and busy state. The
            // returned launch handle is passed to the body.
            boolean resultKey = composer.changedInstance(scope) | composer.changedInstance(context) | composer.changed(primaryText) | composer.changed(busyState);
            Object resultValue = composer.rememberedValue();
            if (resultKey || resultValue == empty) {
                resultValue = new ResultHandler(scope, context, primaryText, busyState, 3);
                composer.updateRememberedValue(resultValue);
            }
            LaunchHandle resultLauncher = ActivityResults.register(contractCallback, (EventMapper) resultValue, composer);
            AppBarScroll scroll = AppBarScrolls.remember(composer);
            UiModifier scrollModifier = NestedScrolls.modifier(scroll.connection);
            // The top bar, bottom bar and body are remembered lambdas under fixed keys. The bottom
            // bar receives canApply and blockedMessage along with the ARQ and enabled states and
            // the router.
            RecomposableLambda topBar = Lambdas.remember(1599298462, new TopBarContent(scroll, router, 3), composer);
            RecomposableLambda bottomBar = Lambdas.remember(-1521577055,
                    new BottomBarContent(canApply, blockedMessage, context, configStore, profileId, arqEnabled, arqSettings, enabledState, router),
                    composer);
            WindowInsetsValue insets = new WindowInsetsValue();
            ScreenScaffold.show(scrollModifier, topBar, null, null, bottomBar, 0, 0L, 0L, insets,
                    Lambdas.remember(1569151081,
                    new ScreenBody(isWireguard, protocolOverride, profileId, profilesState, configStore, primaryText, secondaryText, arqEnabled,
                            peer, arqSettings, busyState, resultLauncher, canApply, enabledState, readyState, isSelected, showSplitTunnel),
                    composer), composer, 805330992, 236);
            // The panel branch runs in its own replace group, and the else branch opens an empty
            // group with another key, so the slot layout stays consistent whether or not the panel
            // is shown.
            if ((Boolean) showSplitTunnel.getValue() && isSelected) {
                composer.startReplaceGroup(83384843);
                // Collecting configFlow again inside this group gives the panel its own State for
                // the split-tunnel fields.
                State splitConfigState = FlowStates.collectAsState(configFlow, composer);
                String splitMode = ((ServerSettings) splitConfigState.getValue()).splitTunnelMode;
                String splitApps = ((ServerSettings) splitConfigState.getValue()).splitTunnelApps;
                boolean running = ((BackendStatus) backendState.getValue()).isRunning();
                // storeBits == 32 reuses the caller's flag for configStore; otherwise
                // changedInstance checks it directly.
                boolean modeRefKey = storeBits == 32 || composer.changedInstance(configStore);
                Object modeRefValue = composer.rememberedValue();
                if (modeRefKey || modeRefValue == empty) {
                    // These are bound references to configStore's split-tunnel setters, rebuilt
                    // only when configStore changes, and they serve as the panel's change
                    // callbacks.
                    modeRefValue = new MethodRef(1, configStore, SettingsStore.class, "setSplitTunnelMode", "setSplitTunnelMode(Ljava/lang/String;)V", 0, 0,
                            2);
                    composer.updateRememberedValue(modeRefValue);
                }
                FunctionRef modeRef = (FunctionRef) modeRefValue;
                boolean appsRefKey = storeBits == 32 || composer.changedInstance(configStore);
                Object appsRefValue = composer.rememberedValue();
                if (appsRefKey || appsRefValue == empty) {
                    appsRefValue = new MethodRef(1, configStore, SettingsStore.class, "setSplitTunnelApps", "setSplitTunnelApps(Ljava/lang/String;)V", 0,
                            0, 3);
                    composer.updateRememberedValue(appsRefValue);
                }
                FunctionRef appsRef = (FunctionRef) appsRefValue;
                boolean splitShared = ((ServerSettings) splitConfigState.getValue()).splitShared;
                // Split statistics start at (0, 0) until the store's flow provides a value.
                IntPair splitStats = (IntPair) FlowStates.collectWithInitial(configStore.splitStats, new IntPair(0, 0), composer).getValue();
                boolean sharedRefKey = storeBits == 32 || composer.changedInstance(configStore);
                Object sharedRefValue = composer.rememberedValue();
                if (sharedRefKey || sharedRefValue == empty) {
                    sharedRefValue = new MethodRef(1, configStore, SettingsStore.class, "setSplitShared", "setSplitShared(Z)V", 0, 0, 1);
                    composer.updateRememberedValue(sharedRefValue);
                }
                FunctionRef sharedRef = (FunctionRef) sharedRefValue;
                // The panel colour is the surface colour from the StreamState local.
                long color = ((StreamState) composer.consume(StreamStateKey.LOCAL)).colors.surfaceColor;
                EventMapper onModeChange = (EventMapper) modeRef;
                EventMapper onAppsChange = (EventMapper) appsRef;
                boolean dismissKey = composer.changed(showSplitTunnel);
                Object dismissValue = composer.rememberedValue();
                if (dismissKey || dismissValue == empty) {
                    // The dismiss callback captures showSplitTunnel and is rebuilt only when that
                    // state object changes.
                    dismissValue = new DialogDismiss(showSplitTunnel, 13);
                    composer.updateRememberedValue(dismissValue);
                }
                SplitTunnelContent.AnimatedSplitTunnelPanel(splitMode, splitApps, running, onModeChange, onAppsChange, (NoArgFunction) dismissValue, color,
                        splitShared, splitStats, (EventMapper) sharedRef, composer, 0);
                composer.endReplaceGroup();
            } else {
                composer.startReplaceGroup(84120008);
                composer.endReplaceGroup();
            }
        } else {
            // When skipping, the composer jumps over this group and keeps its earlier output.
            composer.skipToGroupEnd();
        }
        ScopeUpdateScope restartScope = composer.endRestartGroup();
        // When the composer returns a restart scope, it receives a ScreenRestart holding the same
        // arguments and changedFlags, so the screen can be recomposed on its own.
        if (restartScope != null) {
            restartScope.updateScope(new ScreenRestart(scopedViewModel, configStore, backend, profileId, router, changedFlags));
        }
    }
}
