/*
 * Composes a mode settings screen inside a column scope. A full-size scrolling column holds a form
 * column capped at 840 wide, which shows a two-option segmented selector, a mode description and
 * one of two sections chosen by vpnEnabled. With it false, the forward section's toggle card and
 * list editor appear only while dnsState holds true. With it true, address and port fields plus a
 * split tunnel card appear. The state holders are shared with remembered callbacks, and remembered
 * slots are read in call order, so each branch's sequence of remember blocks must stay fixed
 * across recompositions.
 */
package unnamed;

import androidx.compose.ui.res.StringResources_androidKt;
import com.belrilix.app.R;

import java.util.List;
import kotlin.Unit;

public final class VpnModeContent implements Lambda3 {
    public final boolean vpnEnabled;
    public final MutableValueState proxyState;
    public final String profileName;
    public final ValueState serverConfig;
    public final SettingsController settings;
    public final MutableValueState proxyAddress;
    public final MutableValueState proxyPortState;
    public final MutableValueState dnsState;
    public final WgPeer callbacks;
    public final MutableValueState forwardList;
    public final MutableValueState appList;
    public final SplitTunnelPolicy splitTunnelPolicy;
    public final boolean wideLayout;
    public final MutableValueState forwardEnabledState;
    public final ValueState splitTunnelEnabled;
    public final boolean splitTunnelExpanded;
    public final MutableValueState splitTunnelApps;

    @Override
    public final Object invoke(Object scopeArg, Object composerArg, Object changedArg) {
        ScopeReceiver columnScope = (ScopeReceiver) scopeArg;
        Composer composer = (Composer) composerArg;
        int intValue = (Integer) changedArg;
        columnScope.getClass();
        // When the low scope bits are still unset, the scope is compared here: 4 marks it changed,
        // 2 unchanged.
        if ((intValue & 6) == 0) {
            intValue |= composer.changed(columnScope) ? 4 : 2;
        }
        // (intValue & 19) equals 18 only when bit 1 is clear, the scope bits are 2 and bit 16 is
        // set; any other mix is passed as a change.
        if (composer.shouldExecute(intValue & 1, (intValue & 19) != 18)) {
            // Outer column: fills the screen and scrolls vertically.
            UiModifier maxSizeColumnModifier = ScrollModifiers.verticalScroll(InsetModifiers.windowInsetsPadding(PaddingModifiers.padding(SizeModifiers.fillMaxSize, columnScope), InsetModifiers.defaultInsets), ScrollModifiers.rememberScrollState(composer), false, 14);
            ColumnMeasurePolicy columnMeasure = ColumnLayout.measurePolicy(Arrangements.TOP, Alignments.centerHorizontally, composer, 48);
            int columnHash = Long.hashCode(composer.compoundKeyHash);
            CompositionLocalValues columnCompositionLocals = composer.currentCompositionLocalMap();
            // The modifier is materialized before startReusableNode, and the node then gets
            // measure policy, locals, key hash and modifier in that order. This outer column is
            // closed by the last endGroup(true).
            UiModifier columnMeasureModifier = ModifierMaterializer.materialize(composer, maxSizeColumnModifier);
            NodeDefaults.COMPANION.getClass();
            composer.startReusableNode();
            if (composer.inserting) {
                composer.createNode(LayoutNodes.CONSTRUCTOR);
            } else {
                composer.useNode();
            }
            NodeSetter columnComposableName = NodeSetters.SET_MEASURE_POLICY;
            NodeUpdater.set(columnComposableName, composer, columnMeasure);
            NodeSetter columnSetCompositionLocals = NodeSetters.SET_LOCAL_MAP;
            NodeUpdater.set(columnSetCompositionLocals, composer, columnCompositionLocals);
            NodeSetter columnSetUpdater = NodeSetters.SET_KEY_HASH;
            NodeUpdater.set(columnSetUpdater, composer, columnHash);
            NodeUpdater.syncKeyHash(composer);
            NodeSetter columnSetModifier = NodeSetters.SET_MODIFIER;
            NodeUpdater.set(columnSetModifier, composer, columnMeasureModifier);
            // Inner form column, at most 840 wide, with spaced children.
            EmptyModifier columnMaxWidthModifier = EmptyModifier.INSTANCE;
            // The 840 cap comes first and full width after it, so the column fills narrow screens
            // but stops at 840 on wide ones; padding is 16 and 12.
            UiModifier formColumnModifier = PaddingModifiers.padding(SizeModifiers.widthIn(columnMaxWidthModifier, 840.0F, 1).then(SizeModifiers.FILL_MAX_WIDTH), 16.0F, 12.0F);
            // Children are spaced 16 apart and start-aligned.
            ColumnMeasurePolicy formColumnMeasure = ColumnLayout.measurePolicy(new SpacedArrangement(16.0F, new ArrangementAlignment(24)), Alignments.START, composer, 0);
            int formColumnHash = Long.hashCode(composer.compoundKeyHash);
            CompositionLocalValues formColumnCompositionLocals = composer.currentCompositionLocalMap();
            UiModifier formColumnMeasureModifier = ModifierMaterializer.materialize(composer, formColumnModifier);
            composer.startReusableNode();
            if (composer.inserting) {
                composer.createNode(LayoutNodes.CONSTRUCTOR);
            } else {
                composer.useNode();
            }
            NodeUpdater.set(columnComposableName, composer, formColumnMeasure);
            NodeUpdater.set(columnSetCompositionLocals, composer, formColumnCompositionLocals);
            CommonUtils.applyKeyHash(formColumnHash, composer, columnSetUpdater, composer);
            NodeUpdater.set(columnSetModifier, composer, formColumnMeasureModifier);
            // The options carry false and true, matching the Boolean form of vpnEnabled passed as
            // the selected value, so the VPN option shows as selected when vpnEnabled is true.
            List<SegmentOption> segmentedOptions = ListUtils.listOf(new SegmentOption[]{new SegmentOption(false, StringResources_androidKt.stringResource(R.string.mode_proxy, composer, 0), null, null, 12), new SegmentOption(true, StringResources_androidKt.stringResource(R.string.mode_vpn, composer, 0), null, null, 12)});
            boolean selectedSegmentIsVpn = this.vpnEnabled;
            Boolean selectedValue = selectedSegmentIsVpn;
            // Every input the listener captures is compared with non-short-circuit ORs, so each
            // comparison runs and records its value; settings and callbacks use changedInstance.
            // Any change, or an empty slot on first composition, builds a new ModeChangeListener
            // so it does not keep stale captured values.
            boolean changedSegment = composer.changed(this.proxyState) | composer.changedBoolean(selectedSegmentIsVpn);
            String profileName = this.profileName;
            boolean changedProfile = changedSegment | composer.changed(profileName);
            ValueState serverConfig = this.serverConfig;
            boolean changedServerConfig = changedProfile | composer.changed(serverConfig);
            SettingsController settings = this.settings;
            boolean changedSettings = changedServerConfig | composer.changedInstance(settings);
            MutableValueState proxyAddress = this.proxyAddress;
            boolean changedAddress = changedSettings | composer.changed(proxyAddress);
            MutableValueState proxyPortState = this.proxyPortState;
            boolean changedPort = changedAddress | composer.changed(proxyPortState);
            MutableValueState dnsState = this.dnsState;
            boolean changedDns = changedPort | composer.changed(dnsState);
            WgPeer callbacks = this.callbacks;
            boolean changedCallbacks = changedDns | composer.changedInstance(callbacks);
            Object rememberedListener = composer.rememberedValue();
            EmptySlot emptyComposableName = ComposerSlots.empty;
            if (changedCallbacks || rememberedListener == emptyComposableName) {
                rememberedListener = new ModeChangeListener(callbacks, settings, profileName, this.proxyState, selectedSegmentIsVpn, proxyAddress, proxyPortState, serverConfig, dnsState);
                composer.updateRememberedValue(rememberedListener);
            }
            SegmentedSelector.render(segmentedOptions, selectedValue, (Lambda1) rememberedListener, null, false, composer, 0, 24);
            // The description string follows the same flag: VPN description when true, proxy
            // description when false.
            String textModeDetail = StringResources_androidKt.stringResource(selectedSegmentIsVpn ? R.string.mode_vpn_desc : R.string.mode_proxy_desc, composer, 0);
            CompositionLocalKey rootMetrics = ThemeLocals.theme;
            TextStyleSpec modeDetailStyle = ((ThemeValues) composer.consume(rootMetrics)).typography.bodyStyle;
            TextViews.text(textModeDetail, null, ((ThemeValues) composer.consume(rootMetrics)).colors.secondaryTextColor, 0L, null, 0L, null, 0L, 0, false, 0, 0, modeDetailStyle, composer, 0, 0, 131066);
            if (!selectedSegmentIsVpn) {
                // Proxy mode: forwarding section.
                composer.startReplaceGroup(-198784957);
                SectionComponents.header(StringResources_androidKt.stringResource(R.string.forward_section, composer, 0), composer, 0);
                // The first card is built around dnsState, and the next check reads that same
                // state, so its value gates the forward card and the list editor.
                SectionComponents.card(null, ComposableLambdas.remember(-2075723151, new SectionContent(dnsState, 3), composer), composer, 48, 1);
                // dnsState must hold a non-null Boolean, or the cast and unboxing fail.
                if ((Boolean) dnsState.getValue()) {
                    composer.startReplaceGroup(-197522761);
                    SectionComponents.card(null, ComposableLambdas.remember(887439414, new SectionContent(this.forwardEnabledState, 4), composer), composer, 48, 1);
                    MutableValueState forwardList = this.forwardList;
                    ForwardListValue forwardsValue = (ForwardListValue) forwardList.getValue();
                    boolean changedForwards = composer.changed(forwardList);
                    Object rememberedForwardsCallback = composer.rememberedValue();
                    if (changedForwards || rememberedForwardsCallback == emptyComposableName) {
                        // The setter over forwardList is rebuilt only when that state holder
                        // changes, so the editor's callback targets the current holder.
                        rememberedForwardsCallback = new StateSetter(forwardList, 2);
                        composer.updateRememberedValue(rememberedForwardsCallback);
                    }
                    Lambda1 forwardsChanged = (Lambda1) rememberedForwardsCallback;
                    ForwardListValue defaultForwards = ForwardListValue.defaultValue;
                    // The editor receives the current list value and the remembered setter
                    // callback.
                    ForwardListEditor.render(forwardsValue, forwardsChanged, composer, 0);
                    // endGroup(false) closes the replace group opened for this inner branch.
                    composer.endGroup(false);
                } else {
                    composer.startReplaceGroup(-197017275);
                    composer.endGroup(false);
                }
                composer.endGroup(false);
            } else {
                // VPN mode: address fields and split tunnel section.
                composer.startReplaceGroup(-196963862);
                // The three remember blocks in this branch run in fixed order, and each is rebuilt
                // only when the inputs it captures change.
                String appsValue = (String) proxyAddress.getValue();
                MutableValueState appList = this.appList;
                // Both the address holder and appList are captured, so a change to either rebuilds
                // the updater.
                boolean changedApps = composer.changed(proxyAddress) | composer.changed(appList);
                Object rememberedAppsCallback = composer.rememberedValue();
                if (changedApps || rememberedAppsCallback == emptyComposableName) {
                    rememberedAppsCallback = new TextFieldUpdater(proxyAddress, appList, 9);
                    composer.updateRememberedValue(rememberedAppsCallback);
                }
                Lambda1 appsChanged = (Lambda1) rememberedAppsCallback;
                String vpnValue = (String) proxyPortState.getValue();
                // Same rule for the port field, which shares appList with the address field.
                boolean changedVpnValue = composer.changed(proxyPortState) | composer.changed(appList);
                Object rememberedVpnCallback = composer.rememberedValue();
                if (changedVpnValue || rememberedVpnCallback == emptyComposableName) {
                    rememberedVpnCallback = new TextFieldUpdater(proxyPortState, appList, 10);
                    composer.updateRememberedValue(rememberedVpnCallback);
                }
                Lambda1 vpnValueChanged = (Lambda1) rememberedVpnCallback;
                // splitTunnelEnabled must hold a non-null Boolean for this unboxing.
                boolean booleanValue = (Boolean) this.splitTunnelEnabled.getValue();
                SplitTunnelPolicy splitTunnelPolicy = this.splitTunnelPolicy;
                boolean changedSplitTunnelPolicy = composer.changedInstance(splitTunnelPolicy);
                Object rememberedSplitTunnelCallback = composer.rememberedValue();
                if (changedSplitTunnelPolicy || rememberedSplitTunnelCallback == emptyComposableName) {
                    // The action over splitTunnelPolicy is rebuilt only when a different policy
                    // instance arrives.
                    rememberedSplitTunnelCallback = new PolicyAction(splitTunnelPolicy, 1);
                    composer.updateRememberedValue(rememberedSplitTunnelCallback);
                }
                ProxyFields.render(appsValue, appsChanged, vpnValue, vpnValueChanged, booleanValue, (Lambda0) rememberedSplitTunnelCallback, composer, 0);
                SectionComponents.header(StringResources_androidKt.stringResource(R.string.split_tunnel_title, composer, 0), composer, 0);
                // The section lambda is remembered under a fixed key and holds splitTunnelExpanded
                // and splitTunnelApps.
                SectionComponents.card(null, ComposableLambdas.remember(-966461368, new SplitTunnelSection(this.splitTunnelExpanded, this.splitTunnelApps, 1), composer), composer, 48, 1);
                composer.endGroup(false);
            }
            // The bottom spacer is 88 high in a wide layout and 24 otherwise, added after either
            // branch.
            Spacers.spacer(composer, SizeModifiers.height(columnMaxWidthModifier, this.wideLayout ? 88.0F : 24.0F));
            // The first endGroup(true) closes the form column node and the second closes the outer
            // column, mirroring the two startReusableNode calls.
            composer.endGroup(true);
            composer.endGroup(true);
        } else {
            // With nothing changed and skipping allowed, the previous output stays as it was.
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * serverConfig and splitTunnelEnabled arrive as MutableValueState but are stored in read-only
     * ValueState fields.
     */
    public VpnModeContent(boolean vpnEnabled, MutableValueState proxyState, String profileName, MutableValueState serverConfig, SettingsController settings, MutableValueState proxyAddress, MutableValueState proxyPortState, MutableValueState dnsState, WgPeer callbacks, MutableValueState forwardList, MutableValueState appList, SplitTunnelPolicy splitTunnelPolicy, boolean wideLayout, MutableValueState forwardEnabledState, MutableValueState splitTunnelEnabled, boolean splitTunnelExpanded, MutableValueState splitTunnelApps) {
        this.vpnEnabled = vpnEnabled;
        this.proxyState = proxyState;
        this.profileName = profileName;
        this.serverConfig = serverConfig;
        this.settings = settings;
        this.proxyAddress = proxyAddress;
        this.proxyPortState = proxyPortState;
        this.dnsState = dnsState;
        this.callbacks = callbacks;
        this.forwardList = forwardList;
        this.appList = appList;
        this.splitTunnelPolicy = splitTunnelPolicy;
        this.wideLayout = wideLayout;
        this.forwardEnabledState = forwardEnabledState;
        this.splitTunnelEnabled = splitTunnelEnabled;
        this.splitTunnelExpanded = splitTunnelExpanded;
        this.splitTunnelApps = splitTunnelApps;
    }
}
