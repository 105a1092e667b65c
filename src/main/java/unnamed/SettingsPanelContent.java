package unnamed;

import android.content.Context;

public final class SettingsPanelContent implements ContentLambda {
    public final Context context;
    public final String title;
    public final PingController stateHolder;
    public final MutableBoolState statusState;
    public final StateHolder isLoading;
    public final StateHolder permissionState;
    public final AppNavigator navigator;
    public final StateHolder connectionState;
    public final MutableBoolState allowAll;
    public final StateHolder pingState;

    public SettingsPanelContent(String title, MutableBoolState statusState, Context context, PingController stateHolder, MutableBoolState permissionState, AppNavigator navigator, MutableBoolState isLoading, MutableBoolState allowAll, MutableBoolState pingState, MutableBoolState connectionState) {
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
    public final Object invokeContent(Object scope, Object composer, Object $changed) {
        ContentPadding pathDescriptor = (ContentPadding) scope;
        UiComposer parseData = (UiComposer) composer;
        int changedFlags = (Integer) $changed;
        pathDescriptor.getClass();
        int i2 = (changedFlags & 6) == 0 ? changedFlags | (parseData.changed(pathDescriptor) ? 4 : 2) : changedFlags;
        if (!parseData.shouldExecute(i2 & 1, (i2 & 19) != 18)) {
            parseData.skipToGroupEnd();
        } else {
            FillModifier fillMaxSize = SizeModifiers.FILL_MAX_SIZE;
            UiModifier paddedModifier = PaddingModifiers.padding(fillMaxSize, pathDescriptor);
            BoxPolicy boxPolicy = BoxLayouts.boxMeasurePolicy(Alignments.TOP_START, false);
            int keyHash = Long.hashCode(parseData.compoundKeyHash);
            LocalMap localMap = parseData.currentLocalMap();
            UiModifier boxModifier = ModifierMaterializer.materialize(parseData, paddedModifier);
            NodeDefaults.COMPANION.getClass();
            parseData.startReusableNode();
            boolean z = parseData.inserting;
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
            int columnKeyHash = Long.hashCode(parseData.compoundKeyHash);
            LocalMap columnLocalMap = parseData.currentLocalMap();
            UiModifier columnModifier = ModifierMaterializer.materialize(parseData, scrollModifier);
            parseData.startReusableNode();
            if (parseData.inserting) {
                parseData.createNode(nodeFactory);
            } else {
                parseData.useNode();
            }
            NodeUpdater.set(setPolicy, parseData, columnPolicy);
            NodeUpdater.set(setLocalMap, parseData, columnLocalMap);
            CommonUtils.applyKeyHash(columnKeyHash, parseData, setKeyHash, parseData);
            NodeUpdater.set(setModifier, parseData, columnModifier);
            StateHolder statusState = this.statusState;
            ServerStatus status = (ServerStatus) statusState.getValue();
            StateHolder state = this.permissionState;
            boolean notDirect = !Equality.areEqual(((PermissionState) state.getValue()).mode, "direct");
            boolean loading = (Boolean) this.isLoading.getValue();
            boolean statusChanged = parseData.changed(statusState);
            Context context = this.context;
            boolean z2 = statusChanged | parseData.changedInstance(context);
            PingController stateHolder = this.stateHolder;
            boolean z3 = z2 | parseData.changedInstance(stateHolder) | parseData.changed(state);
            AppNavigator navigator = this.navigator;
            boolean z4 = z3 | parseData.changedInstance(navigator);
            Object objL = parseData.rememberedValue();
            SlotMarker empty = ComposeRuntimeKeys.EMPTY;
            if (z4 || objL == empty) {
                objL = new ConnectToggleAction(context, stateHolder, statusState, navigator, state, 3);
                parseData.updateRememberedValue(objL);
            }
            Provider toggle = (Provider) objL;
            StatusHeader.show(status, this.title, notDirect, loading, toggle, null, parseData, 0);
            ColumnPolicy detailsPolicy = ColumnLayouts.columnMeasurePolicy(Arrangements.TOP, centerHorizontally, parseData, 48);
            int detailsKeyHash = Long.hashCode(parseData.compoundKeyHash);
            LocalMap detailsLocalMap = parseData.currentLocalMap();
            UiModifier detailsModifier = ModifierMaterializer.materialize(parseData, emptyModifier);
            parseData.startReusableNode();
            if (parseData.inserting) {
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
                objL2 = new ActionTask(0, stateHolder, PingController.class, "refreshPing", "refreshPing()V", 0, 0, 9);
                parseData.updateRememberedValue(objL2);
            }
            StatusDetails.show(currentStatus, pingStats, networkInfo, (Provider) (BaseTask) objL2, PaddingModifiers.paddingEach(SizeModifiers.heightIn(emptyModifier, 96.0F, 2), 0.0F, 16.0F, 0.0F, 0.0F, 13), parseData, 0);
            if (((PermissionState) state.getValue()).hasRestrictions()) {
                parseData.startReplaceGroup(1301972483);
                boolean restricted = !Equality.areEqual(((PermissionState) state.getValue()).scope, "all");
                boolean z9 = parseData.changedInstance(context);
                MutableBoolState allowAllState = this.allowAll;
                boolean z10 = z9 | parseData.changed(allowAllState);
                Object objL3 = parseData.rememberedValue();
                if (z10 || objL3 == empty) {
                    objL3 = new ScopeAction(context, allowAllState, 2);
                    parseData.updateRememberedValue(objL3);
                }
                ScopeBanner.show(0, (Provider) objL3, parseData, PaddingModifiers.paddingEach(emptyModifier, 0.0F, 0.0F, 0.0F, 12.0F, 7), restricted);
                parseData.end(false);
            } else {
                parseData.startReplaceGroup(1302615392);
                parseData.end(false);
            }
            parseData.end(true);
            parseData.end(true);
            parseData.end(true);
        }
        return UnitValue.INSTANCE;
    }
}
