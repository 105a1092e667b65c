package unnamed;

import android.content.Context;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

public final class SettingsPanelContent implements Lambda3 {
    public final Context context;
    public final String title;
    public final StateHolder stateHolder;
    public final State statusState;
    public final State isLoading;
    public final State permissionState;
    public final AppNavigator navigator;
    public final State connectionState;
    public final MutableState allowAll;
    public final State pingState;

    public SettingsPanelContent(String title, State statusState, Context context, StateHolder stateHolder, State permissionState, AppNavigator navigator, State isLoading, MutableState allowAll, State pingState, State connectionState) {
        this.title = title;
        this.statusState = statusState;
        this.context = context;
        this.stateHolder = stateHolder;
        this.permissionState = permissionState;
        this.navigator = navigator;
        this.isLoading = isLoading;
        this.allowAll = allowAll;
        this.pingState = pingState;
        this.connectionState = connectionState;
    }

    @Override
    public final Object invoke(Object scope, Object composer, Object $changed) {
        PaddingValues pathDescriptor = (PaddingValues) scope;
        Composer parseData = (Composer) composer;
        int changedFlags = (Integer) $changed;
        pathDescriptor.getClass();
        int i2 = (changedFlags & 6) == 0 ? changedFlags | (parseData.changed(pathDescriptor) ? 4 : 2) : changedFlags;
        if (!((i2 & 19) != 18 || !parseData.getSkipping())) {
            parseData.skipToGroupEnd();
        } else {
            FillModifier fillMaxSize = SizeModifiers.FILL_MAX_SIZE;
            UiModifier paddedModifier = PaddingModifiers.padding(fillMaxSize, pathDescriptor);
            BoxPolicy boxPolicy = BoxLayouts.boxMeasurePolicy(Alignments.TOP_START, false);
            int keyHash = Long.hashCode(parseData.getCompoundKeyHash());
            CompositionLocalMap localMap = parseData.getCurrentCompositionLocalMap();
            UiModifier boxModifier = ModifierMaterializer.materialize(parseData, paddedModifier);
            NodeDefaults.COMPANION.getClass();
            parseData.startReusableNode();
            boolean z = parseData.getInserting();
            NodeFactory nodeFactory = LayoutNodes.CONSTRUCTOR;
            if (z) {
                parseData.createNode(nodeFactory);
            } else {
                parseData.useNode();
            }
            NodeSetter setPolicy = NodeSetters.SET_MEASURE_POLICY;
            NodeUpdater.set(setPolicy, parseData, boxPolicy);
            NodeSetter setLocalMap = NodeSetters.SET_LOCAL_MAP;
            NodeUpdater.set(setLocalMap, parseData, localMap);
            Integer keyHashValue = keyHash;
            NodeSetter setKeyHash = NodeSetters.SET_KEY_HASH;
            NodeUpdater.set(setKeyHash, parseData, keyHashValue);
            NodeUpdater.syncKeyHash(parseData);
            NodeSetter setModifier = NodeSetters.SET_MODIFIER;
            NodeUpdater.set(setModifier, parseData, boxModifier);
            BoxAlignment topCenter = Alignments.TOP_CENTER;
            EmptyModifier emptyModifier = EmptyModifier.INSTANCE;
            UiModifier scrollModifier = ScrollModifiers.verticalScroll(SizeModifiers.widthIn(BoxModifiers.align(emptyModifier, topCenter), 840.0F, 1).then(fillMaxSize), ScrollModifiers.rememberScrollState(parseData), false, 14);
            HorizontalAnchor centerHorizontally = Alignments.CENTER_HORIZONTALLY;
            ColumnPolicy columnPolicy = ColumnLayouts.columnMeasurePolicy(VerticalArrangements.CENTER, centerHorizontally, parseData, 54);
            int columnKeyHash = Long.hashCode(parseData.getCompoundKeyHash());
            CompositionLocalMap columnLocalMap = parseData.getCurrentCompositionLocalMap();
            UiModifier columnModifier = ModifierMaterializer.materialize(parseData, scrollModifier);
            parseData.startReusableNode();
            if (parseData.getInserting()) {
                parseData.createNode(nodeFactory);
            } else {
                parseData.useNode();
            }
            NodeUpdater.set(setPolicy, parseData, columnPolicy);
            NodeUpdater.set(setLocalMap, parseData, columnLocalMap);
            CommonUtils.applyKeyHash(columnKeyHash, parseData, setKeyHash, parseData);
            NodeUpdater.set(setModifier, parseData, columnModifier);
            State statusState = this.statusState;
            ServerStatus status = (ServerStatus) statusState.getValue();
            State state = this.permissionState;
            boolean notDirect = !Equality.areEqual(((ServerSettings) state.getValue()).mode, "direct");
            boolean loading = (Boolean) this.isLoading.getValue();
            boolean statusChanged = parseData.changed(statusState);
            Context context = this.context;
            boolean z2 = statusChanged | parseData.changedInstance(context);
            StateHolder stateHolder = this.stateHolder;
            boolean z3 = z2 | parseData.changedInstance(stateHolder) | parseData.changed(state);
            AppNavigator navigator = this.navigator;
            boolean z4 = z3 | parseData.changedInstance(navigator);
            Object objL = parseData.rememberedValue();
            Object empty = Composer.Companion.getEmpty();
            if (z4 || objL == empty) {
                objL = new ConnectToggleAction(context, stateHolder, statusState, navigator, state, 3);
                parseData.updateRememberedValue(objL);
            }
            Provider toggle = (Provider) objL;
            StatusHeader.show(status, this.title, notDirect, loading, toggle, null, parseData, 0);
            ColumnPolicy detailsPolicy = ColumnLayouts.columnMeasurePolicy(Arrangements.TOP, centerHorizontally, parseData, 48);
            int detailsKeyHash = Long.hashCode(parseData.getCompoundKeyHash());
            CompositionLocalMap detailsLocalMap = parseData.getCurrentCompositionLocalMap();
            UiModifier detailsModifier = ModifierMaterializer.materialize(parseData, emptyModifier);
            parseData.startReusableNode();
            if (parseData.getInserting()) {
                parseData.createNode(nodeFactory);
            } else {
                parseData.useNode();
            }
            NodeUpdater.set(setPolicy, parseData, detailsPolicy);
            NodeUpdater.set(setLocalMap, parseData, detailsLocalMap);
            CommonUtils.applyKeyHash(detailsKeyHash, parseData, setKeyHash, parseData);
            NodeUpdater.set(setModifier, parseData, detailsModifier);
            ServerStatus currentStatus = (ServerStatus) statusState.getValue();
            PingStats pingStats = (PingStats) this.pingState.getValue();
            NetworkInfo networkInfo = (NetworkInfo) this.connectionState.getValue();
            boolean z7 = parseData.changedInstance(stateHolder);
            Object objL2 = parseData.rememberedValue();
            if (z7 || objL2 == empty) {
                objL2 = new ActionTask(0, stateHolder, StateHolder.class, "refreshPing", "refreshPing()V", 0, 0, 9);
                parseData.updateRememberedValue(objL2);
            }
            StatusDetails.show(currentStatus, pingStats, networkInfo, (Provider) (BaseTask) objL2, PaddingModifiers.paddingEach(SizeModifiers.heightIn(emptyModifier, 96.0F, 2), 0.0F, 16.0F, 0.0F, 0.0F, 13), parseData, 0);
            if (((ServerSettings) state.getValue()).hasRestrictions()) {
                parseData.startReplaceGroup(1301972483);
                boolean restricted = !Equality.areEqual(((ServerSettings) state.getValue()).splitTunnelMode, "all");
                boolean z9 = parseData.changedInstance(context);
                MutableState allowAllState = this.allowAll;
                boolean z10 = z9 | parseData.changed(allowAllState);
                Object objL3 = parseData.rememberedValue();
                if (z10 || objL3 == empty) {
                    objL3 = new ScopeAction(context, allowAllState, 2);
                    parseData.updateRememberedValue(objL3);
                }
                ScopeBanner.show(0, (Provider) objL3, parseData, PaddingModifiers.paddingEach(emptyModifier, 0.0F, 0.0F, 0.0F, 12.0F, 7), restricted, ((ServerSettings) state.getValue()).splitTunnelMode);
                parseData.endReplaceGroup();
            } else {
                parseData.startReplaceGroup(1302615392);
                parseData.endReplaceGroup();
            }
            parseData.endNode();
            parseData.endNode();
            parseData.endNode();
        }
        return UnitValue.INSTANCE;
    }
}
