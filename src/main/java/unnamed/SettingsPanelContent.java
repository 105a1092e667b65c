/*
 * Composable-lambda object that draws a settings panel inside the given padding. A box holds a
 * vertically scrolling column capped at width 840. The column shows a status header with a connect
 * toggle, a nested column of status details with a ping refresh action and, when the settings
 * report restrictions, a scope banner. Values are read from the State fields on each composition.
 * Actions handed to child composables are remembered and rebuilt only when their inputs change.
 * The three nested layout nodes opened here are closed in reverse order at the end.
 */
package unnamed;

import android.content.Context;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

public final class SettingsPanelContent implements Lambda3 {
    public final Context context;
    public final String title;
    public final StateHolder stateHolder;
    public final State statusState;
    public final State isLoading;
    public final State settingsState;
    public final AppNavigator navigator;
    public final State connectionState;
    /**
     * Passed, together with the context, to the ScopeAction built for the banner.
     */
    public final MutableState allowAll;
    public final State pingState;

    public SettingsPanelContent(String title, State statusState, Context context, StateHolder stateHolder, State settingsState, AppNavigator navigator, State isLoading, MutableState allowAll, State pingState, State connectionState) {
        this.title = title;
        this.statusState = statusState;
        this.context = context;
        this.stateHolder = stateHolder;
        this.settingsState = settingsState;
        this.navigator = navigator;
        this.isLoading = isLoading;
        this.allowAll = allowAll;
        this.pingState = pingState;
        this.connectionState = connectionState;
    }

    @Override
    public final Object invoke(Object scope, Object composerArg, Object changedArg) {
        PaddingValues padding = (PaddingValues) scope;
        Composer composer = (Composer) composerArg;
        int changedFlags = (Integer) changedArg;
        padding.getClass();
        // Fills in the padding's change bits when the caller left them (mask 6) at zero: 4 for a
        // changed padding, 2 for an unchanged one. For example, incoming 16 with an unchanged
        // padding gives 18.
        int dirty = (changedFlags & 6) == 0 ? changedFlags | (composer.changed(padding) ? 4 : 2) : changedFlags;
        // Skips only when dirty & 19 equals 18 and the composer allows skipping. So the 18 from
        // the example above skips on a skipping pass, while a changed padding gives 20, masked to
        // 16, and the body recomposes.
        if (!((dirty & 19) != 18 || !composer.getSkipping())) {
            composer.skipToGroupEnd();
        } else {
            FillModifier fillMaxSize = SizeModifiers.FILL_MAX_SIZE;
            UiModifier paddedModifier = PaddingModifiers.padding(fillMaxSize, padding);
            // The outer box uses top-start alignment and fills the padded area.
            BoxPolicy boxPolicy = BoxLayouts.boxMeasurePolicy(Alignments.TOP_START, false);
            int keyHash = Long.hashCode(composer.getCompoundKeyHash());
            CompositionLocalMap localMap = composer.getCurrentCompositionLocalMap();
            UiModifier boxModifier = ModifierMaterializer.materialize(composer, paddedModifier);
            NodeDefaults.COMPANION.getClass();
            // Creates the node while inserting and reuses it otherwise, then sets its policy,
            // local map, key hash and modifier in that order. The last of the three endNode calls
            // at the bottom closes it.
            composer.startReusableNode();
            boolean inserting = composer.getInserting();
            NodeFactory nodeFactory = LayoutNodes.CONSTRUCTOR;
            if (inserting) {
                composer.createNode(nodeFactory);
            } else {
                composer.useNode();
            }
            NodeSetter setPolicy = NodeSetters.SET_MEASURE_POLICY;
            NodeUpdater.set(setPolicy, composer, boxPolicy);
            NodeSetter setLocalMap = NodeSetters.SET_LOCAL_MAP;
            NodeUpdater.set(setLocalMap, composer, localMap);
            Integer keyHashValue = keyHash;
            NodeSetter setKeyHash = NodeSetters.SET_KEY_HASH;
            NodeUpdater.set(setKeyHash, composer, keyHashValue);
            NodeUpdater.syncKeyHash(composer);
            NodeSetter setModifier = NodeSetters.SET_MODIFIER;
            NodeUpdater.set(setModifier, composer, boxModifier);
            BoxAlignment topCenter = Alignments.TOP_CENTER;
            EmptyModifier emptyModifier = EmptyModifier.INSTANCE;
            // The scroll column sits at the top center of the box, is capped at width 840, fills
            // the size and scrolls with a remembered state. Its children are centered vertically
            // and horizontally.
            UiModifier scrollModifier = ScrollModifiers.verticalScroll(SizeModifiers.widthIn(BoxModifiers.align(emptyModifier, topCenter), 840.0F, 1).then(fillMaxSize), ScrollModifiers.rememberScrollState(composer), false, 14);
            HorizontalAnchor centerHorizontally = Alignments.CENTER_HORIZONTALLY;
            ColumnPolicy columnPolicy = ColumnLayouts.columnMeasurePolicy(VerticalArrangements.CENTER, centerHorizontally, composer, 54);
            int columnKeyHash = Long.hashCode(composer.getCompoundKeyHash());
            CompositionLocalMap columnLocalMap = composer.getCurrentCompositionLocalMap();
            UiModifier columnModifier = ModifierMaterializer.materialize(composer, scrollModifier);
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(nodeFactory);
            } else {
                composer.useNode();
            }
            NodeUpdater.set(setPolicy, composer, columnPolicy);
            NodeUpdater.set(setLocalMap, composer, columnLocalMap);
            CommonUtils.applyKeyHash(columnKeyHash, composer, setKeyHash, composer);
            NodeUpdater.set(setModifier, composer, columnModifier);
            State statusState = this.statusState;
            ServerStatus status = (ServerStatus) statusState.getValue();
            State state = this.settingsState;
            // The header gets true for any mode other than "direct".
            boolean notDirect = !Intrinsics.areEqual(((ServerSettings) state.getValue()).mode, "direct");
            boolean loading = (Boolean) this.isLoading.getValue();
            // The toggle action is rebuilt when statusState, the context, stateHolder,
            // settingsState or navigator changed, or when nothing is remembered yet. Chaining with
            // | rather than || runs every changed call on every pass, so the composer's checks
            // stay in the same order.
            boolean statusChanged = composer.changed(statusState);
            Context context = this.context;
            boolean contextChanged = statusChanged | composer.changedInstance(context);
            StateHolder stateHolder = this.stateHolder;
            boolean holderChanged = contextChanged | composer.changedInstance(stateHolder) | composer.changed(state);
            AppNavigator navigator = this.navigator;
            boolean toggleChanged = holderChanged | composer.changedInstance(navigator);
            Object rememberedToggle = composer.rememberedValue();
            Object empty = Composer.Companion.getEmpty();
            if (toggleChanged || rememberedToggle == empty) {
                rememberedToggle = new ConnectToggleAction(context, stateHolder, statusState, navigator, state, 3);
                composer.updateRememberedValue(rememberedToggle);
            }
            Provider toggle = (Provider) rememberedToggle;
            StatusHeader.show(status, this.title, notDirect, loading, toggle, null, composer, 0);
            // The details go in a nested column arranged from the top and centered horizontally,
            // with no modifier of its own.
            ColumnPolicy detailsPolicy = ColumnLayouts.columnMeasurePolicy(Arrangements.TOP, centerHorizontally, composer, 48);
            int detailsKeyHash = Long.hashCode(composer.getCompoundKeyHash());
            CompositionLocalMap detailsLocalMap = composer.getCurrentCompositionLocalMap();
            UiModifier detailsModifier = ModifierMaterializer.materialize(composer, emptyModifier);
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(nodeFactory);
            } else {
                composer.useNode();
            }
            NodeUpdater.set(setPolicy, composer, detailsPolicy);
            NodeUpdater.set(setLocalMap, composer, detailsLocalMap);
            CommonUtils.applyKeyHash(detailsKeyHash, composer, setKeyHash, composer);
            NodeUpdater.set(setModifier, composer, detailsModifier);
            // The status is read again for the details; both reads come from the same State.
            ServerStatus currentStatus = (ServerStatus) statusState.getValue();
            PingStats pingStats = (PingStats) this.pingState.getValue();
            NetworkInfo networkInfo = (NetworkInfo) this.connectionState.getValue();
            boolean pingChanged = composer.changedInstance(stateHolder);
            Object rememberedRefresh = composer.rememberedValue();
            if (pingChanged || rememberedRefresh == empty) {
                // The refresh action wraps a reference to stateHolder.refreshPing and is rebuilt
                // only when stateHolder changes.
                rememberedRefresh = new ActionTask(0, stateHolder, StateHolder.class, "refreshPing", "refreshPing()V", 0, 0, 9);
                composer.updateRememberedValue(rememberedRefresh);
            }
            // The details get a minimum height of 96 and a padding of 16 in one of their padding
            // slots.
            StatusDetails.show(currentStatus, pingStats, networkInfo, (Provider) rememberedRefresh, PaddingModifiers.paddingEach(SizeModifiers.heightIn(emptyModifier, 96.0F, 2), 0.0F, 16.0F, 0.0F, 0.0F, 13), composer, 0);
            // The banner appears only when the current settings report restrictions; otherwise an
            // empty group with a different key keeps the group structure stable.
            if (((ServerSettings) state.getValue()).hasRestrictions()) {
                composer.startReplaceGroup(1301972483);
                // restricted is true for any split-tunnel mode other than "all", and the mode
                // string itself is also passed to the banner.
                boolean restricted = !Intrinsics.areEqual(((ServerSettings) state.getValue()).splitTunnelMode, "all");
                boolean bannerContextChanged = composer.changedInstance(context);
                MutableState allowAllState = this.allowAll;
                boolean bannerChanged = bannerContextChanged | composer.changed(allowAllState);
                Object rememberedAllowAll = composer.rememberedValue();
                if (bannerChanged || rememberedAllowAll == empty) {
                    // The allow-all action is rebuilt when the context or allowAll changes.
                    rememberedAllowAll = new ScopeAction(context, allowAllState, 2);
                    composer.updateRememberedValue(rememberedAllowAll);
                }
                ScopeBanner.show(0, (Provider) rememberedAllowAll, composer, PaddingModifiers.paddingEach(emptyModifier, 0.0F, 0.0F, 0.0F, 12.0F, 7), restricted, ((ServerSettings) state.getValue()).splitTunnelMode);
                composer.endReplaceGroup();
            } else {
                composer.startReplaceGroup(1302615392);
                composer.endReplaceGroup();
            }
            // Closes the details column, then the scroll column, then the box, matching the three
            // startReusableNode calls.
            composer.endNode();
            composer.endNode();
            composer.endNode();
        }
        return Unit.INSTANCE;
    }
}
