/*
 * Renders the split-tunnel settings as two Compose functions written against the Composer: a
 * modal-sheet panel and a full screen. The screen reads a mode string, where "all" switches the
 * per-app list off, plus a packages string. It keeps the chosen mode, the search text and the
 * parsed package set in remembered state, and loads installed apps through produceState. It then
 * lays out a header switch, an optional shared-settings row, notices, a mode selector, a search
 * field, and either the app list or a hint. Each node opened with startReusableNode is closed by
 * endNode in nesting order.
 */
package unnamed;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.CompositionLocal;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.State;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.res.StringResources_androidKt;
import androidx.compose.ui.text.TextStyle;

import kotlin.jvm.functions.Function2;

import android.content.Context;

import com.belrilix.app.R;

import java.util.List;
import java.util.Set;
import kotlin.jvm.internal.Intrinsics;

public abstract class SplitTunnelContent {
    /**
     * Shows a modal sheet whose state starts hidden. Its content lambda captures every argument
     * except onDismiss and sheetColor, which go to the sheet itself.
     */
    public static final void AnimatedSplitTunnelPanel(String mode, String apps, boolean locked, EventMapper onModeChange,
            EventMapper onAppsChange, Provider onDismiss, long sheetColor, boolean shared, SharedSession sharedInfo,
            EventMapper onSharedChange, Composer composer, int changed) {
        composer.startRestartGroup(-1249405290);
        // Each parameter gets three bits of change flags. mode adds 4 when the composer reports it
        // changed and 2 when not, apps adds 32 or 16, and each later parameter uses the same pair
        // shifted three bits higher, ending with onSharedChange at 536870912 or 268435456.
        int dirty = changed | (composer.changed(mode) ? 4 : 2) | (composer.changed(apps) ? 32 : 16)
                | (composer.changed(locked) ? 256 : 128) | (composer.changedInstance(onModeChange) ? 2048 : 1024)
                | (composer.changedInstance(onAppsChange) ? 16384 : 8192)
                | (composer.changedInstance(onDismiss) ? 131072 : 65536)
                | (composer.changed(sheetColor) ? 1048576 : 524288)
                | (composer.changed(shared) ? 8388608 : 4194304)
                | (composer.changed(sharedInfo) ? 67108864 : 33554432)
                | (composer.changedInstance(onSharedChange) ? 536870912 : 268435456);
        // The mask keeps bit 0 and the lower "unchanged" bit of all ten slots. The body is skipped
        // only when bit 0 is clear, every slot reports unchanged, and the composer permits
        // skipping. Example: if mode changed it contributes 4 instead of 2, the masked value no
        // longer equals 306783378, and the sheet is recomposed.
        if (((0x12492493 & dirty) != 306783378 || !composer.getSkipping())) {
            composer.startDefaults();
            // With bit 0 set in changed and defaults still valid, the rest of the defaults group
            // is skipped; no defaults are computed inside it, so the group is empty either way.
            if ((changed & 1) != 0 && !composer.getDefaultsInvalid()) {
                composer.skipToGroupEnd();
            }
            composer.endDefaults();
            // In the modalSheet call below, dirty >> 15 & 0xe moves onDismiss's slot (bits 16 to
            // 18) down to bits 1 to 3, which is the sheet's first parameter. dirty & 0x380000
            // keeps sheetColor's slot (bits 19 to 21) in place, which is also the sheet's seventh
            // parameter slot. Together they tell the sheet which of those two arguments changed.
            SheetPosition[] positions = { SheetPosition.Hidden, SheetPosition.Expanded };
            // The sheet starts hidden and may only be hidden or fully expanded
            ModalSheets.modalSheet(onDismiss, null,
                    SheetStateSupport.rememberState(SheetPosition.Hidden, ArrayUtil.setOf(positions), composer, 54, 4),
                    0.0F, false, null, sheetColor, 0L, 0L, null, new SheetOption(2), null,
                    ComposableLambdaFactory.composableLambda(863471220, new SplitTunnelSheetContent(mode, apps, locked,
                            onModeChange, onAppsChange, shared, sharedInfo, onSharedChange), composer),
                    composer, dirty >> 15 & 0xe | dirty & 0x380000, 6074);
        } else {
            // Nothing changed, so the composer keeps what this group emitted last time.
            composer.skipToGroupEnd();
        }
        // endRestartGroup returns a scope only when the body read something that can invalidate
        // it. The registered lambda re-invokes this function with the same arguments and changed
        // value on recomposition.
        ScopeUpdateScope restartScope = composer.endRestartGroup();
        if (restartScope != null) {
            restartScope.updateScope(new InvokeAction(mode, apps, locked, onModeChange, onAppsChange, onDismiss,
                    sheetColor, shared, sharedInfo, onSharedChange, changed));
        }
    }

    /**
     * Builds the settings screen. A null onSharedChange hides the shared-settings row, and
     * sharedInfo's fields are read only when that row is shown and shared is true.
     */
    public static final void SplitTunnelScreen(String mode, String apps, boolean locked, EventMapper onModeChange,
            EventMapper onAppsChange, boolean shared, SharedSession sharedInfo, EventMapper onSharedChange,
            Composer composer, int changed) {
        composer.startRestartGroup(-1175095132);
        // Uses the same three-bit scheme as the panel, for eight parameters: shared sits in bits
        // 16 to 18 (131072 changed, 65536 not), sharedInfo in bits 19 to 21, and onSharedChange in
        // bits 22 to 24.
        int dirty = changed | (composer.changed(mode) ? 4 : 2) | (composer.changed(apps) ? 32 : 16)
                | (composer.changed(locked) ? 256 : 128) | (composer.changedInstance(onModeChange) ? 2048 : 1024)
                | (composer.changedInstance(onAppsChange) ? 16384 : 8192)
                | (composer.changed(shared) ? 131072 : 65536)
                | (composer.changed(sharedInfo) ? 1048576 : 524288)
                | (composer.changedInstance(onSharedChange) ? 8388608 : 4194304);
        // Skips only when bit 0 is clear, all eight slots report unchanged, and skipping is
        // allowed.
        if (((0x492493 & dirty) != 4793490 || !composer.getSkipping())) {
            // The context comes from the composition local and serves as a key for the app loader
            // and several remembered actions.
            Context context = (Context) composer.consume(AndroidLocals.LOCAL_CONTEXT);
            // A mode of "all" means split tunnelling is off, which disables the list and the
            // search; locked additionally blocks editing while it is on. Example: mode "include"
            // with locked false gives enabled and editable true, while mode "all" gives both
            // false.
            boolean allApps = mode.equals("all");
            boolean enabled = !allApps;
            boolean editable = !allApps && !locked;
            // True only when shared's slot holds its changed value 131072; a change of shared
            // resets the remembered mode below.
            boolean sharedChanged = (dirty & 0x70000) == 131072;
            Object rememberedMode = composer.rememberedValue();
            Object empty = Composer.Companion.getEmpty();
            // The mode state is rebuilt on first composition or when shared changes. It starts
            // from mode unless that is "all", in which case it starts from "exclude", so the
            // selector never starts on "all".
            if (sharedChanged || rememberedMode == empty) {
                rememberedMode = StateHelper.mutableStateOf(!mode.equals("all") ? mode : "exclude");
                composer.updateRememberedValue(rememberedMode);
            }
            // The state holds the selected mode as a String, read back by casting getValue.
            MutableBoolState selectedModeState = (MutableBoolState) rememberedMode;
            Object rememberedQuery = composer.rememberedValue();
            // Created once with an empty query; later passes keep whatever the search field wrote
            // into it.
            if (rememberedQuery == empty) {
                rememberedQuery = StateHelper.mutableStateOf("");
                composer.updateRememberedValue(rememberedQuery);
            }
            MutableBoolState searchQueryState = (MutableBoolState) rememberedQuery;
            // apps occupies bits 4 to 6, and 32 is its changed value. The non-short-circuit |
            // makes composer.changed run on every pass, because each changed call uses its own
            // slot and skipping one would misalign the slots after it.
            boolean packagesChanged = (dirty & 0x70) == 32 | composer.changed((String) selectedModeState.getValue());
            Object rememberedPackages = composer.rememberedValue();
            if (packagesChanged || rememberedPackages == empty) {
                // The set is parsed from the selected mode together with the apps string, so
                // switching mode reparses even when apps is unchanged.
                rememberedPackages = AppSelection.parsePackages((String) selectedModeState.getValue(), apps);
                composer.updateRememberedValue(rememberedPackages);
            }
            // Used directly as a Set, so the list keeps seeing the same instance until apps or the
            // selected mode changes.
            Set packagesState = (Set) rememberedPackages;
            // The loader is rebuilt when enabled flips or a different context instance arrives.
            boolean loaderChanged = composer.changed(enabled) | composer.changedInstance(context);
            Object appsLoader = composer.rememberedValue();
            if (loaderChanged || appsLoader == empty) {
                appsLoader = new InstalledAppsLoader(enabled, context, null);
                composer.updateRememberedValue(appsLoader);
            }
            // The produced value starts as null and is keyed on enabled, so loading restarts each
            // time split tunnelling is switched on or off. Until a list is produced, the app list
            // receives null.
            State appsResourceState = StateHelper.produceState(null, Boolean.valueOf(enabled), (Function2) appsLoader,
                    composer, 6);

            // Outer column
            UiModifier fillWidth = SizeModifiers.FILL_MAX_WIDTH;
            // Window-insets padding is applied over the full width, before the vertical padding of
            // 8 is added.
            UiModifier insetsModifier = InsetsPadding.apply(fillWidth, InsetsPadding.WINDOW_INSETS);
            UiModifier columnPadding = PaddingModifiers.paddingEach(insetsModifier, 0.0F, 8.0F, 0.0F, 8.0F, 5);
            SpacedArrangement verticalArrangement = new SpacedArrangement(16.0F, new ErrorReporter(24));
            HorizontalAnchor horizontalAlignment = Alignments.START;
            ColumnPolicy columnMeasurePolicy2 = ColumnLayout.measurePolicy(verticalArrangement, horizontalAlignment,
                    composer, 0);
            int columnHash = Long.hashCode(composer.getCompoundKeyHash());
            CompositionLocalMap columnLocalMap = composer.getCurrentCompositionLocalMap();
            UiModifier columnModifier = ModifierMaterializer.materialize(composer, columnPadding);
            // On first composition a layout node is created here; otherwise the node already at
            // this position is reused. Each such node needs a matching composer.endNode(); this
            // column's is the last one in the method.
            composer.startReusableNode();
            NodeConstructor nodeConstructor = LayoutNodes.CONSTRUCTOR;
            if (composer.getInserting()) {
                composer.createNode(nodeConstructor);
            } else {
                composer.useNode();
            }
            NodeSetter setMeasurePolicy = NodeSetters.SET_MEASURE_POLICY;
            NodeUpdater.set(setMeasurePolicy, composer, columnMeasurePolicy2);
            NodeSetter setLocalMap = NodeSetters.SET_LOCAL_MAP;
            NodeUpdater.set(setLocalMap, composer, columnLocalMap);
            NodeSetter setKeyHash = NodeSetters.SET_KEY_HASH;
            NodeUpdater.set(setKeyHash, composer, Integer.valueOf(columnHash));
            NodeUpdater.syncKeyHash(composer);
            NodeSetter setModifier = NodeSetters.SET_MODIFIER;
            NodeUpdater.set(setModifier, composer, columnModifier);

            // Header row: title and the on/off switch
            UiModifier headerPadding = PaddingModifiers.padding(fillWidth, 16.0F, 0.0F);
            SpacedArrangement horizontalArrangement = new SpacedArrangement(16.0F, new ErrorReporter(24));
            VerticalAlignment verticalAlignment = Alignments.CENTER_VERTICALLY;
            RowMeasurePolicy measurePolicy = RowLayout.measurePolicy(horizontalArrangement, verticalAlignment, composer, 48);
            int rowHash = Long.hashCode(composer.getCompoundKeyHash());
            CompositionLocalMap localMap = composer.getCurrentCompositionLocalMap();
            UiModifier headerModifier = ModifierMaterializer.materialize(composer, headerPadding);
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(nodeConstructor);
            } else {
                composer.useNode();
            }
            NodeUpdater.set(setMeasurePolicy, composer, measurePolicy);
            NodeUpdater.set(setLocalMap, composer, localMap);
            CommonUtils.applyKeyHash(rowHash, composer, setKeyHash, composer);
            NodeUpdater.set(setModifier, composer, headerModifier);
            // The title column gets the row's weighted modifier, so it takes the width the switch
            // leaves.
            UiModifier weightModifier = RowModifiers.weighted();
            androidx.compose.foundation.layout.Arrangement.Vertical arrangement = Arrangements.TOP;
            ColumnPolicy columnMeasurePolicy3 = ColumnLayout.measurePolicy(arrangement, horizontalAlignment, composer, 0);
            int columnHash3 = Long.hashCode(composer.getCompoundKeyHash());
            CompositionLocalMap columnLocalMap2 = composer.getCurrentCompositionLocalMap();
            UiModifier columnModifier2 = ModifierMaterializer.materialize(composer, weightModifier);
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(nodeConstructor);
            } else {
                composer.useNode();
            }
            NodeUpdater.set(setMeasurePolicy, composer, columnMeasurePolicy3);
            NodeUpdater.set(setLocalMap, composer, columnLocalMap2);
            CommonUtils.applyKeyHash(columnHash3, composer, setKeyHash, composer);
            NodeUpdater.set(setModifier, composer, columnModifier2);
            String title = StringResources_androidKt.stringResource(R.string.split_tunnel_title, composer, 0);
            CompositionLocal localStyles = StreamStateKey.LOCAL;
            Texts.text(title, null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0,
                    ((StreamState) composer.consume(localStyles)).typography.titleStyle, composer, 0, 0, 131070);
            // Closes the title column; the next endNode, after the switch, closes the header row.
            composer.endNode();
            // Both switches are disabled while the settings are locked.
            boolean switchEnabled = !locked;
            boolean contextChanged = composer.changedInstance(context);
            int modeCallbackBits = dirty & 0x1c00;
            // onModeChange occupies bits 10 to 12, and 2048 is its changed value. The toggle
            // action is rebuilt when the context, that callback or the mode state object changes;
            // otherwise the remembered one is reused, so the switch gets a stable callback.
            boolean modeToggleChanged = contextChanged | modeCallbackBits == 2048
                    | composer.changed(selectedModeState);
            Object modeToggle = composer.rememberedValue();
            if (modeToggleChanged || modeToggle == empty) {
                modeToggle = new ContextAction(context, onModeChange, selectedModeState, 10);
                composer.updateRememberedValue(modeToggle);
            }
            EventMapper onModeToggle = (EventMapper) modeToggle;
            // The switch label content is keyed by a fixed number so its slot is matched across
            // recompositions; it captures enabled.
            ComposeLambdaContent composeLambdaContent = ComposableLambdaFactory.composableLambda(843653702,
                    new CallLinkArguments(enabled, 8, (byte) 0), composer);
            // The header switch shows enabled, so it is on whenever mode is not "all".
            ToggleRows.toggleRow(enabled, onModeToggle, null, composeLambdaContent, switchEnabled, null, composer, 3072);
            composer.endNode();

            // Shared-settings row, only when the caller can change it
            if (onSharedChange != null) {
                // Each branch opens a replace group with its own key, and an empty branch opens an
                // empty one, so the composer can tell which branch produced the slots that follow.
                composer.startReplaceGroup(-2001582973);
                UiModifier sharedRowModifier = PaddingModifiers.padding(fillWidth, 16.0F, 0.0F);
                RowMeasurePolicy rowMeasurePolicy = RowLayout.measurePolicy(
                        new SpacedArrangement(16.0F, new ErrorReporter(24)), verticalAlignment, composer, 48);
                int sharedRowHash = Long.hashCode(composer.getCompoundKeyHash());
                CompositionLocalMap sharedLocalMap = composer.getCurrentCompositionLocalMap();
                UiModifier sharedModifier = ModifierMaterializer.materialize(composer, sharedRowModifier);
                composer.startReusableNode();
                if (composer.getInserting()) {
                    composer.createNode(nodeConstructor);
                } else {
                    composer.useNode();
                }
                NodeUpdater.set(setMeasurePolicy, composer, rowMeasurePolicy);
                NodeUpdater.set(setLocalMap, composer, sharedLocalMap);
                CommonUtils.applyKeyHash(sharedRowHash, composer, setKeyHash, composer);
                NodeUpdater.set(setModifier, composer, sharedModifier);
                UiModifier checkboxModifier = RowModifiers.weighted();
                ColumnPolicy checkboxColumnPolicy = ColumnLayout.measurePolicy(arrangement, horizontalAlignment,
                        composer, 0);
                int checkboxHash = Long.hashCode(composer.getCompoundKeyHash());
                CompositionLocalMap checkboxLocalMap = composer.getCurrentCompositionLocalMap();
                UiModifier checkboxContent = ModifierMaterializer.materialize(composer, checkboxModifier);
                composer.startReusableNode();
                if (composer.getInserting()) {
                    composer.createNode(nodeConstructor);
                } else {
                    composer.useNode();
                }
                NodeUpdater.set(setMeasurePolicy, composer, checkboxColumnPolicy);
                NodeUpdater.set(setLocalMap, composer, checkboxLocalMap);
                CommonUtils.applyKeyHash(checkboxHash, composer, setKeyHash, composer);
                NodeUpdater.set(setModifier, composer, checkboxContent);
                Texts.text(StringResources_androidKt.stringResource(R.string.split_tunnel_shared, composer, 0), null, 0L, 0L, null, 0L,
                        null, 0L, 0, false, 0, 0,
                        ((StreamState) composer.consume(localStyles)).typography.subtitleStyle, composer, 0, 0,
                        131070);
                String sharedText;
                // The shared branch formats a message from sharedInfo's label and detail, so
                // sharedInfo must be non-null whenever shared is true here. The other branch shows
                // a plain description. Each string gets its own replace group because the two
                // paths use different slots.
                if (shared) {
                    composer.startReplaceGroup(1525598746);
                    sharedText = Strings.formatResource(R.string.split_tunnel_shared_users,
                            new Object[]{sharedInfo.label, sharedInfo.detail}, composer);
                    composer.endReplaceGroup();
                } else {
                    composer.startReplaceGroup(1525868384);
                    sharedText = StringResources_androidKt.stringResource(R.string.split_tunnel_shared_desc, composer, 0);
                    composer.endReplaceGroup();
                }
                TextStyle captionStyle = ((StreamState) composer.consume(localStyles)).typography.captionStyle;
                Texts.text(sharedText, null, ((StreamState) composer.consume(localStyles)).colors.secondaryText, 0L, null,
                        0L, null, 0L, 0, false, 0, 0, captionStyle, composer, 0, 0, 131066);
                // Closes the text column; the endNode after the toggle closes the shared row.
                composer.endNode();
                // onSharedChange occupies bits 22 to 24, and 8388608 is its changed value.
                boolean sharedToggleChanged = composer.changedInstance(context) | (dirty & 0x1c00000) == 8388608;
                Object sharedToggle = composer.rememberedValue();
                if (sharedToggleChanged || sharedToggle == empty) {
                    sharedToggle = new SharedToggleAction(context, onSharedChange, 1);
                    composer.updateRememberedValue(sharedToggle);
                }
                // dirty >> 15 & 0xe moves shared's slot (bits 16 to 18) into bits 1 to 3,
                // toggleRow's first parameter, so the row knows whether its checked value changed.
                ToggleRows.toggleRow(shared, (EventMapper) sharedToggle, null,
                        ComposableLambdaFactory.composableLambda(636565707, new CallLinkArguments(shared, 9, (byte) 0), composer),
                        switchEnabled, null, composer, dirty >> 15 & 0xe | 0xc00);
                composer.endNode();
                composer.endReplaceGroup();
            } else {
                composer.startReplaceGroup(-2000059788);
                composer.endReplaceGroup();
            }
            ModifierRoot modifierRoot = ModifierRoot.INSTANCE;
            // The locked notice appears only while editing is blocked.
            if (locked) {
                composer.startReplaceGroup(-2000032663);
                Notices.notice(StringResources_androidKt.stringResource(R.string.split_tunnel_locked, composer, 0),
                        PaddingModifiers.padding(modifierRoot, 16.0F, 0.0F), composer, 48, 0);
                composer.endReplaceGroup();
            } else {
                composer.startReplaceGroup(-1999837580);
                composer.endReplaceGroup();
            }
            // Warns when split tunnelling is on in include mode with an empty package set; exclude
            // mode with no packages gets no notice.
            if (!allApps && Intrinsics.areEqual((String) selectedModeState.getValue(), "include")
                    && packagesState.isEmpty()) {
                composer.startReplaceGroup(-1999745758);
                Notices.notice(StringResources_androidKt.stringResource(R.string.split_tunnel_include_empty, composer, 0),
                        PaddingModifiers.padding(modifierRoot, 16.0F, 0.0F), composer, 48, 0);
                composer.endReplaceGroup();
            } else {
                composer.startReplaceGroup(-1999543948);
                composer.endReplaceGroup();
            }

            // Mode selector
            String selectedMode = (String) selectedModeState.getValue();
            UiModifier selectorModifier = PaddingModifiers.padding(fillWidth, 16.0F, 0.0F);
            // Rebuilt when the mode state object or onModeChange changes. This action is separate
            // from the header switch's, although both wrap onModeChange.
            boolean modeSelectChanged = composer.changed(selectedModeState) | modeCallbackBits == 2048;
            Object modeSelect = composer.rememberedValue();
            if (modeSelectChanged || modeSelect == empty) {
                modeSelect = new ModeChangeAction(onModeChange, selectedModeState, 4);
                composer.updateRememberedValue(modeSelect);
            }
            // The selector accepts changes only when editable, meaning mode is not "all" and the
            // settings are not locked.
            ModeSelector.modeSelector(selectedMode, editable, (EventMapper) modeSelect, selectorModifier, composer, 3072);

            // Search field
            long color = ((StreamState) composer.consume(localStyles)).colors.surfaceColor;
            String searchText = (String) searchQueryState.getValue();
            int fieldConfig = TextFieldConfig.DEFAULT;
            OutlineFactory shape = CornerShapes.rounded(6, composer);
            ColorSpaceType colorSpace = ColorSpaceTypes.NONE;
            long focusedTextColor = ColorValues.of(0.0F, 0.0F, 0.0F, 0.0F, colorSpace);
            long unfocusedTextColor = ColorValues.of(0.0F, 0.0F, 0.0F, 0.0F, colorSpace);
            long disabledTextColor = ColorValues.of(0.0F, 0.0F, 0.0F, 0.0F, colorSpace);
            long errorTextColor = ColorValues.of(0.0F, 0.0F, 0.0F, 0.0F, colorSpace);
            long errorContainerColor = ColorValues.of(0.0F, 0.0F, 0.0F, 0.0F, colorSpace);
            long cursorColor = ColorValues.of(0.0F, 0.0F, 0.0F, 0.0F, colorSpace);
            long errorCursorColor = ColorValues.of(0.0F, 0.0F, 0.0F, 0.0F, colorSpace);
            long errorIndicatorColor = ColorValues.of(0.0F, 0.0F, 0.0F, 0.0F, colorSpace);
            long focusedLeadingIconColor = ColorValues.of(0.0F, 0.0F, 0.0F, 0.0F, colorSpace);
            long unfocusedLeadingIconColor = ColorValues.of(0.0F, 0.0F, 0.0F, 0.0F, colorSpace);
            long disabledLeadingIconColor = ColorValues.of(0.0F, 0.0F, 0.0F, 0.0F, colorSpace);
            long errorLeadingIconColor = ColorValues.of(0.0F, 0.0F, 0.0F, 0.0F, colorSpace);
            long focusedTrailingIconColor = ColorValues.of(0.0F, 0.0F, 0.0F, 0.0F, colorSpace);
            long unfocusedTrailingIconColor = ColorValues.of(0.0F, 0.0F, 0.0F, 0.0F, colorSpace);
            long disabledTrailingIconColor = ColorValues.of(0.0F, 0.0F, 0.0F, 0.0F, colorSpace);
            long errorTrailingIconColor = ColorValues.of(0.0F, 0.0F, 0.0F, 0.0F, colorSpace);
            long focusedLabelColor = ColorValues.of(0.0F, 0.0F, 0.0F, 0.0F, colorSpace);
            long unfocusedLabelColor = ColorValues.of(0.0F, 0.0F, 0.0F, 0.0F, colorSpace);
            long disabledLabelColor = ColorValues.of(0.0F, 0.0F, 0.0F, 0.0F, colorSpace);
            long errorLabelColor = ColorValues.of(0.0F, 0.0F, 0.0F, 0.0F, colorSpace);
            long focusedPlaceholderColor = ColorValues.of(0.0F, 0.0F, 0.0F, 0.0F, colorSpace);
            long unfocusedPlaceholderColor = ColorValues.of(0.0F, 0.0F, 0.0F, 0.0F, colorSpace);
            long disabledPlaceholderColor = ColorValues.of(0.0F, 0.0F, 0.0F, 0.0F, colorSpace);
            long errorPlaceholderColor = ColorValues.of(0.0F, 0.0F, 0.0F, 0.0F, colorSpace);
            long focusedSupportingTextColor = ColorValues.of(0.0F, 0.0F, 0.0F, 0.0F, colorSpace);
            long unfocusedSupportingTextColor = ColorValues.of(0.0F, 0.0F, 0.0F, 0.0F, colorSpace);
            long disabledSupportingTextColor = ColorValues.of(0.0F, 0.0F, 0.0F, 0.0F, colorSpace);
            long errorSupportingTextColor = ColorValues.of(0.0F, 0.0F, 0.0F, 0.0F, colorSpace);
            long focusedPrefixColor = ColorValues.of(0.0F, 0.0F, 0.0F, 0.0F, colorSpace);
            long unfocusedPrefixColor = ColorValues.of(0.0F, 0.0F, 0.0F, 0.0F, colorSpace);
            long disabledPrefixColor = ColorValues.of(0.0F, 0.0F, 0.0F, 0.0F, colorSpace);
            long errorPrefixColor = ColorValues.of(0.0F, 0.0F, 0.0F, 0.0F, colorSpace);
            long focusedSuffixColor = ColorValues.of(0.0F, 0.0F, 0.0F, 0.0F, colorSpace);
            long unfocusedSuffixColor = ColorValues.of(0.0F, 0.0F, 0.0F, 0.0F, colorSpace);
            long disabledSuffixColor = ColorValues.of(0.0F, 0.0F, 0.0F, 0.0F, colorSpace);
            long errorSuffixColor = ColorValues.of(0.0F, 0.0F, 0.0F, 0.0F, colorSpace);
            // Only the container colors are overridden; the unspecified ones keep their defaults
            TextFieldColorSet textFieldColors = TextFieldDefaultsHelper.defaultColors(
                    ((StreamState) composer.consume(localStyles)).colors,
                    composer.consume(SelectionColorsKey.LOCAL))
                    .copy(focusedTextColor, unfocusedTextColor, disabledTextColor, errorTextColor, color, color, color,
                    errorContainerColor, cursorColor, errorCursorColor, null, 0L, 0L, 0L, errorIndicatorColor,
                    focusedLeadingIconColor, unfocusedLeadingIconColor, disabledLeadingIconColor,
                    errorLeadingIconColor, focusedTrailingIconColor, unfocusedTrailingIconColor,
                    disabledTrailingIconColor, errorTrailingIconColor, focusedLabelColor, unfocusedLabelColor,
                    disabledLabelColor, errorLabelColor, focusedPlaceholderColor, unfocusedPlaceholderColor,
                    disabledPlaceholderColor, errorPlaceholderColor, focusedSupportingTextColor,
                    unfocusedSupportingTextColor, disabledSupportingTextColor, errorSupportingTextColor,
                    focusedPrefixColor, unfocusedPrefixColor, disabledPrefixColor, errorPrefixColor,
                    focusedSuffixColor, unfocusedSuffixColor, disabledSuffixColor, errorSuffixColor);
            TextFieldOptions textFieldOptions = new TextFieldOptions(0, 3, 119);
            UiModifier searchModifier = PaddingModifiers.padding(fillWidth, 16.0F, 0.0F);
            Object queryUpdater = composer.rememberedValue();
            // Created once with no key, since it captures only the query state, which is itself
            // created once.
            if (queryUpdater == empty) {
                queryUpdater = new SearchQueryUpdater(searchQueryState, 19);
                composer.updateRememberedValue(queryUpdater);
            }
            EventMapper onQueryChange = (EventMapper) queryUpdater;
            // This content lambda, passed after the leading icon, also captures the query state.
            ComposeLambdaContent searchIcon = ComposableLambdaFactory.composableLambda(-1618353451,
                    new SearchFieldIcon(searchQueryState, 13), composer);
            // The field is disabled along with the selector when mode is "all" or the settings are
            // locked.
            OutlinedFields.outlinedTextField(searchText, onQueryChange, searchModifier, editable, null,
                    SearchFieldSlots.PLACEHOLDER, SearchFieldSlots.LEADING_ICON, searchIcon, null, textFieldOptions,
                    null, true, 0, 0, shape, textFieldColors, composer, 918553008);

            // App list, or a hint while split tunnelling is off
            if (!allApps) {
                composer.startReplaceGroup(-1997621607);
                // The list and the hint below both use a fixed height of 360 and full width, so
                // switching mode keeps the area's height.
                Modifier listModifier = SizeModifiers.height(modifierRoot, 360.0F).then(fillWidth);
                // Null until the loader has produced a list.
                List appList = (List) appsResourceState.getValue();
                String query = (String) searchQueryState.getValue();
                // onAppsChange occupies bits 13 to 15, and 16384 is its changed value. A new
                // package set instance also rebuilds the action, because the action captures that
                // set.
                boolean appsToggleChanged = composer.changedInstance(context)
                        | composer.changedInstance(packagesState) | (dirty & 0xe000) == 16384;
                Object appsToggle = composer.rememberedValue();
                if (appsToggleChanged || appsToggle == empty) {
                    appsToggle = new ContextAction(context, packagesState, onAppsChange, 9);
                    composer.updateRememberedValue(appsToggle);
                }
                AppLists.appList(appList, packagesState, query, editable, (EventMapper) appsToggle, listModifier,
                        composer, 196608);
                composer.endReplaceGroup();
            } else {
                composer.startReplaceGroup(-1997048324);
                // Shown in place of the list when mode is "all".
                EmptyStates.emptyState(R.drawable.apps_24px,
                        StringResources_androidKt.stringResource(R.string.split_tunnel_off_hint, composer, 0),
                        SizeModifiers.height(modifierRoot, 360.0F).then(fillWidth), null, null, null, composer, 384, 56);
                composer.endReplaceGroup();
            }
            // Closes the outer column; it must stay the last endNode before the restart group
            // ends.
            composer.endNode();
        } else {
            composer.skipToGroupEnd();
        }
        ScopeUpdateScope restartScope = composer.endRestartGroup();
        if (restartScope != null) {
            // Re-invokes the screen with the same arguments when its scope is invalidated, for
            // example after the remembered mode state it read changes.
            restartScope.updateScope(new SplitTunnelScreenUpdate(mode, apps, locked, onModeChange, onAppsChange,
                    shared, sharedInfo, onSharedChange, changed));
        }
    }
}
