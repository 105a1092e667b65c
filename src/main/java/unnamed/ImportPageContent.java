package unnamed;

import android.content.Context;

import com.belrilix.app.R;

/**
 * One class serves four composable bodies, chosen by caseIndex, which only the constructor sets.
 * Fields are held as Object or State because each case casts them to different types. A
 * constructor paired with the wrong case fails with ClassCastException in invoke.
 */
public final class ImportPageContent implements Lambda3 {
    public final int caseIndex;
    public final Object viewModel;
    public final Object onAction;
    public final State stateHolder;
    public final Object config;
    public final State flowState;
    public final Object arg;

    public ImportPageContent(ImportViewModel viewModel, Action onAction, MutableValue stateHolder,
            ImportConfig config, String arg, MutableValue flowState) {
        // Case 0 is the import form, or the success screen once the config is saved.
        caseIndex = 0;
        this.viewModel = viewModel;
        this.onAction = onAction;
        this.stateHolder = stateHolder;
        this.config = config;
        this.arg = arg;
        this.flowState = flowState;
    }

    @Override
    public final Object invoke(Object o1, Object o2, Object o3) {
        int caseIdx = this.caseIndex;
        MarkerObject empty = EmptyMarker.INSTANCE;
        Unit unit = Unit.INSTANCE;
        NodeFactory nodeFactory = LayoutNodes.CONSTRUCTOR;
        State flow = this.flowState;
        Object argValue = this.arg;
        Object configValue = this.config;
        Object viewModelValue = this.viewModel;
        State stateValue = this.stateHolder;
        Object onActionValue = this.onAction;
        // caseIndex 3, set by the animation constructor, has no case of its own and runs the
        // default branch.
        switch (caseIdx) {
            case 0: {
                ImportViewModel vm = (ImportViewModel) viewModelValue;
                Action action = (Action) onActionValue;
                MutableValue stateHold = (MutableValue) stateValue;
                ImportConfig cfg = (ImportConfig) configValue;
                String str = (String) argValue;
                PageScope pageScope = (PageScope) o1;
                Composer composer = (Composer) o2;
                int flags = (Integer) o3;
                // Throws NullPointerException when the scope is null. The scope is not otherwise
                // used.
                pageScope.getClass();
                // The body is skipped only when the flag bits under mask 0x11 equal 16 and the
                // composer permits skipping.
                if (composer.shouldExecute(flags & 1, (flags & 0x11) != 16)) {
                    // The saved flag alone decides between the success screen and the editable
                    // form.
                    boolean success = ((ConfigState) stateHold.getValue()).saved;
                    BackgroundStyle backgroundStyle = ColorsKt.surfaceStyle;
                    if (success) {
                        // Each branch opens a replaceable group with its own key, so remembered
                        // slots from one branch are never reused by the other.
                        composer.startReplaceableGroup(-136668087);
                        String title = StringResources.stringResource(R.string.import_success_title, composer);
                        String desc = StringResources.stringResource(R.string.import_success_desc, composer);
                        String goHome = StringResources.stringResource(R.string.import_success_go_home, composer);
                        // Only the last padding value, 16, is non-zero, so padding is added on a
                        // single side.
                        Modifier mod = PaddingKt.padding(ColorsKt.background(SizeKt.FILL_SIZE, backgroundStyle),
                                0.0F, 0.0F, 0.0F, 16.0F, 7);
                        // The callback is rebuilt only when vm or action changes. Otherwise the
                        // same instance is reused, so SuccessContent is not handed a new lambda on
                        // every recomposition.
                        boolean changed = composer.changed(vm) | composer.changedInstance(action);
                        Object next = composer.rememberedValue();
                        if (changed || next == empty) {
                            next = new ImportCallback(27, vm, action);
                            composer.updateRememberedValue(next);
                        }
                        SuccessContentKt.SuccessContent(R.drawable.check_circle_24px, desc, mod, title, goHome,
                                (Action) next, composer, 0, 0);
                        composer.endReplaceableGroup(false);
                    } else {
                        // An empty group is opened and closed here, so this position holds a group
                        // in both branches.
                        composer.startReplaceableGroup(-136046320);
                        composer.endReplaceableGroup(false);
                        FillModifier fillWidth = SizeKt.FILL_WIDTH;
                        Modifier mod = PaddingKt.padding(ColorsKt.background(
                                PaddingKt.paddingWithDefaults(ScrollKt.verticalScroll(
                                        ColorsKt.background(fillWidth, ColorsKt.primaryStyle),
                                        ScrollKt.rememberScrollState(composer), false, 14), 24.0F, 0.0F, 2),
                                backgroundStyle), 0.0F, 0.0F, 0.0F, 16.0F, 7);
                        HorizontalAlignment alignment = Alignments.centerHorizontally;
                        ColumnMeasurePolicy measure = ColumnKt.columnMeasurePolicy(
                                new SpacedArrangement(16.0F, new AlignmentLambda(24)), alignment, composer, 48);
                        int hashCode = Long.hashCode(composer.compositionId);
                        LocalMap content = composer.currentCompositionLocalMap();
                        Modifier mod1 = ComposedModifier.materialize(composer, mod);
                        ComposeUiNode.INSTANCE.getClass();
                        // A node is created only on first insertion. On recomposition the existing
                        // node is reused. The setters below must run after this call, in this
                        // order.
                        composer.startNode();
                        if (composer.inserting) {
                            composer.createNode(nodeFactory);
                        } else {
                            composer.useNode();
                        }
                        NodeUpdater.set(NodeSetters.SET_MEASURE_POLICY, composer, measure);
                        NodeUpdater.set(NodeSetters.SET_LOCAL_MAP, composer, content);
                        Integer integer = hashCode;
                        NodeUpdater.set(NodeSetters.SET_KEY_HASH, composer, integer);
                        NodeUpdater.syncKeyHash(composer);
                        NodeUpdater.set(NodeSetters.SET_MODIFIER, composer, mod1);
                        String titleText = StringResources.stringResource(R.string.import_title, composer);
                        TextStyle textStyleValue = ((SettingState) composer.consume(LocalSettings.INSTANCE))
                                .config.textStyle;
                        TextKt.Text(titleText, null, 0L, 0L, null, 0L, new TextAttribute(3), 0L, 0, false, 0, 0,
                                textStyleValue, composer, 0, 0, 130046);
                        String serverAddress = cfg.serverAddress;
                        String callLink = cfg.callLink;
                        // The address is parsed again only when the serverAddress instance
                        // changes, not on every recomposition.
                        boolean addressChanged = composer.changedInstance(serverAddress);
                        Object addressInfo = composer.rememberedValue();
                        if (addressChanged || addressInfo == empty) {
                            String address = cfg.serverAddress;
                            AddressInfo.Companion.getClass();
                            addressInfo = MarkerObject.parseAddress(address);
                            composer.updateRememberedValue(addressInfo);
                        }
                        // The second argument is true only for a non-empty callLink that is not
                        // the literal "none". A null callLink throws here.
                        AddressCardKt.AddressCard((AddressInfo) addressInfo,
                                callLink.length() > 0 && !callLink.equals("none"), composer, 0);
                        NoticeKt.Summary(SummaryKt.summarize(cfg.settings, (Boolean) flow.getValue()), composer, 0);
                        String serverName = ((ConfigState) stateHold.getValue()).serverName;
                        boolean vmChanged = composer.changed(vm);
                        Object nameSetter = composer.rememberedValue();
                        if (vmChanged || nameSetter == empty) {
                            // The setter is bound to vm and kept while vm is unchanged. A new view
                            // model gets a new method reference.
                            MethodReference reference = new MethodReference(1, vm, ImportViewModel.class,
                                    "setServerName", "setServerName(Ljava/lang/String;)V", 0, 0, 8);
                            composer.updateRememberedValue(reference);
                            nameSetter = reference;
                        }
                        CallableRef nameRef = (CallableRef) nameSetter;
                        // The name field is read-only while a save is in progress.
                        boolean editable = !((ConfigState) stateHold.getValue()).saving;
                        ProxyField.TextField(serverName, (SettingFunction) nameRef, fillWidth, editable, false, null,
                                ImportFieldLabels.serverNameLabel, null, null, null, false, null, null, null, true, 0,
                                0, null, null, composer, 1573248, 12582912, 8257456);
                        // The call-link field appears only for the single config type compared
                        // here. Other types still emit an empty group with a distinct key.
                        if (Checks.areEqual(cfg.type, "vk")) {
                            composer.startReplaceableGroup(673984481);
                            String callText = ((ConfigState) stateHold.getValue()).callLink;
                            boolean linkVmChanged = composer.changed(vm);
                            Object linkSetter = composer.rememberedValue();
                            if (linkVmChanged || linkSetter == empty) {
                                MethodReference reference = new MethodReference(1, vm, ImportViewModel.class,
                                        "setCallLink", "setCallLink(Ljava/lang/String;)V", 0, 0, 9);
                                composer.updateRememberedValue(reference);
                                linkSetter = reference;
                            }
                            CallableRef linkRef = (CallableRef) linkSetter;
                            boolean linkEditable = !((ConfigState) stateHold.getValue()).saving;
                            SettingFunction onLinkChange = (SettingFunction) linkRef;
                            ComposeLambdaContent hint = ComposableLambdaFactory.composableLambda(-667957206,
                                    new CallLinkHint(13, cfg), composer);
                            ProxyField.TextField(callText, onLinkChange, fillWidth, linkEditable, false, null,
                                    ImportFieldLabels.callLinkLabel, null, null, hint, false, null, null, null, true,
                                    0, 0, null, null, composer, 1573248, 12583296, 8253360);
                            composer.endReplaceableGroup(false);
                        } else {
                            composer.startReplaceableGroup(674698938);
                            composer.endReplaceableGroup(false);
                        }
                        // The duplicate-config warning takes priority, so at most one duplicate
                        // warning is shown.
                        if (((ConfigState) stateHold.getValue()).duplicateConfig) {
                            composer.startReplaceableGroup(674740509);
                            NoticeKt.Warning(StringResources.stringResource(R.string.import_duplicate_conf, composer),
                                    composer, 0);
                            composer.endReplaceableGroup(false);
                        } else if (((ConfigState) stateHold.getValue()).duplicateAddress) {
                            composer.startReplaceableGroup(674866586);
                            NoticeKt.Warning(StringResources.stringResource(R.string.import_duplicate_address,
                                    composer), composer, 0);
                            composer.endReplaceableGroup(false);
                        } else {
                            composer.startReplaceableGroup(674958842);
                            composer.endReplaceableGroup(false);
                        }
                        // The save-error caption is independent of the duplicate warnings and can
                        // appear alongside one.
                        if (((ConfigState) stateHold.getValue()).saveError) {
                            composer.startReplaceableGroup(674996383);
                            ErrorCaptionKt.ErrorCaption(StringResources.stringResource(R.string.import_save_error,
                                    composer), composer, 0);
                            composer.endReplaceableGroup(false);
                        } else {
                            composer.startReplaceableGroup(675083834);
                            composer.endReplaceableGroup(false);
                        }
                        ButtonInsets insets = ButtonDefaults.insets;
                        ButtonStyle buttonStyle = ButtonDefaults.style(composer);
                        // The save button is enabled only when the current state reports canSave.
                        boolean canSave = ((ConfigState) stateHold.getValue()).canSave();
                        // The save action is rebuilt when vm or the argument string changes.
                        boolean saveChanged = composer.changed(vm) | composer.changedInstance(str);
                        Object onSave = composer.rememberedValue();
                        if (saveChanged || onSave == empty) {
                            onSave = new ImportCallback(28, vm, str);
                            composer.updateRememberedValue(onSave);
                        }
                        ButtonKt.Button((Action) onSave, buttonStyle, fillWidth, canSave, null, null, null,
                                ComposableLambdaFactory.composableLambda(-1761596328, new ButtonContent(stateHold, 6),
                                        composer), composer, 805306752, 496);
                        // Closes the column node opened by startNode above. The success branch
                        // opens no node and so has no matching close.
                        composer.endReplaceableGroup(true);
                    }
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            // Case 1 fills the available space with a box showing either progress or an error
            // view.
            case 1: {
                PageModel model = (PageModel) viewModelValue;
                Action action = (Action) onActionValue;
                LauncherHandle launcher = (LauncherHandle) configValue;
                Context context = (Context) argValue;
                State busyState = (MutableValue) stateValue;
                State errorState = (MutableValue) flow;
                InnerPadding padding = (InnerPadding) o1;
                Composer composer = (Composer) o2;
                int flags = (Integer) o3;
                padding.getClass();
                // When the caller supplied no change bits for padding (bits 1 and 2 are zero),
                // they are computed here: 4 if changed, 2 if the same.
                if ((flags & 6) == 0) {
                    flags |= composer.changedInstance(padding) ? 4 : 2;
                }
                // The body is skipped only when the bits under mask 0x13 equal 18, meaning padding
                // is unchanged, and the composer permits skipping.
                if (composer.shouldExecute(flags & 1, (flags & 0x13) != 18)) {
                    Modifier mod = PaddingKt.innerPadding(SizeKt.FILL_SIZE, padding);
                    BoxMeasurePolicy measure = BoxKt.boxMeasurePolicy(Alignments.topStart, false);
                    int hashCode = Long.hashCode(composer.compositionId);
                    LocalMap content = composer.currentCompositionLocalMap();
                    Modifier mod1 = ComposedModifier.materialize(composer, mod);
                    ComposeUiNode.INSTANCE.getClass();
                    composer.startNode();
                    if (composer.inserting) {
                        composer.createNode(nodeFactory);
                    } else {
                        composer.useNode();
                    }
                    NodeUpdater.set(NodeSetters.SET_MEASURE_POLICY, composer, measure);
                    NodeUpdater.set(NodeSetters.SET_LOCAL_MAP, composer, content);
                    Integer integer = hashCode;
                    NodeUpdater.set(NodeSetters.SET_KEY_HASH, composer, integer);
                    NodeUpdater.syncKeyHash(composer);
                    NodeUpdater.set(NodeSetters.SET_MODIFIER, composer, mod1);
                    // While busy, only the progress view with its cancel action is shown.
                    // Otherwise the error view gets the failure flag plus retry and open actions.
                    if ((Boolean) busyState.getValue()) {
                        composer.startReplaceableGroup(1626867292);
                        boolean changed = composer.changed(model) | composer.changedInstance(action);
                        Object onCancel = composer.rememberedValue();
                        if (changed || onCancel == empty) {
                            onCancel = new ScreenAction(10, model, action);
                            composer.updateRememberedValue(onCancel);
                        }
                        StatusViewsKt.ProgressView((SettingFunction) onCancel, composer, 0);
                        composer.endReplaceableGroup(false);
                    } else {
                        composer.startReplaceableGroup(1627086369);
                        boolean booleanValue = (Boolean) errorState.getValue();
                        // Each action is keyed only on the object it captures: retry on launcher,
                        // open on context.
                        boolean launcherChanged = composer.changed(launcher);
                        Object onRetry = composer.rememberedValue();
                        if (launcherChanged || onRetry == empty) {
                            onRetry = new LauncherAction(launcher, 2);
                            composer.updateRememberedValue(onRetry);
                        }
                        Action retry = (Action) onRetry;
                        boolean contextChanged = composer.changed(context);
                        Object onOpen = composer.rememberedValue();
                        if (contextChanged || onOpen == empty) {
                            onOpen = new ContextAction(context, 3);
                            composer.updateRememberedValue(onOpen);
                        }
                        StatusViewsKt.ErrorView(booleanValue, retry, (Action) onOpen, composer, 0);
                        composer.endReplaceableGroup(false);
                    }
                    // Closes the box node started above.
                    composer.endReplaceableGroup(true);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            // Case 2 builds a scrolling outer column holding a width-limited inner column of
            // settings sections.
            case 2: {
                ImportScope scope = (ImportScope) viewModelValue;
                State firstState = (State) onActionValue;
                State bannerState = (State) configValue;
                State lastState = (State) argValue;
                InnerPadding padding = (InnerPadding) o1;
                Composer composer = (Composer) o2;
                int flags = (Integer) o3;
                padding.getClass();
                // Change bits for padding are computed the same way as in case 1.
                if ((flags & 6) == 0) {
                    flags |= composer.changedInstance(padding) ? 4 : 2;
                }
                if (composer.shouldExecute(flags & 1, (flags & 0x13) != 18)) {
                    Modifier mod = ScrollKt.verticalScroll(PaddingKt.innerPadding(SizeKt.FILL_SIZE, padding),
                            ScrollKt.rememberScrollState(composer), false, 14);
                    HorizontalAlignment alignment = Alignments.centerHorizontally;
                    ColumnMeasurePolicy measure = ColumnKt.columnMeasurePolicy(Arrangements.top, alignment, composer,
                            48);
                    int hashCode = Long.hashCode(composer.compositionId);
                    LocalMap content = composer.currentCompositionLocalMap();
                    Modifier mod1 = ComposedModifier.materialize(composer, mod);
                    ComposeUiNode.INSTANCE.getClass();
                    composer.startNode();
                    if (composer.inserting) {
                        composer.createNode(nodeFactory);
                    } else {
                        composer.useNode();
                    }
                    ComposeKey measureKey = NodeSetters.SET_MEASURE_POLICY;
                    NodeUpdater.set(measureKey, composer, measure);
                    ComposeKey localMapKey = NodeSetters.SET_LOCAL_MAP;
                    NodeUpdater.set(localMapKey, composer, content);
                    Integer integer = hashCode;
                    ComposeKey keyHashKey = NodeSetters.SET_KEY_HASH;
                    NodeUpdater.set(keyHashKey, composer, integer);
                    NodeUpdater.syncKeyHash(composer);
                    ComposeKey modifierKey = NodeSetters.SET_MODIFIER;
                    NodeUpdater.set(modifierKey, composer, mod1);
                    // The inner column fills the width but is capped at 840, then padded by 16 and
                    // 12.
                    Modifier innerMod = PaddingKt.symmetricPadding(
                            SizeKt.widthIn(EmptyModifier.INSTANCE, 840.0F, 1).then(SizeKt.FILL_WIDTH), 16.0F, 12.0F);
                    ColumnMeasurePolicy innerMeasure = ColumnKt.columnMeasurePolicy(
                            new SpacedArrangement(16.0F, new AlignmentLambda(24)), Alignments.start, composer, 0);
                    int innerHashCode = Long.hashCode(composer.compositionId);
                    LocalMap innerContent = composer.currentCompositionLocalMap();
                    Modifier innerMod1 = ComposedModifier.materialize(composer, innerMod);
                    composer.startNode();
                    if (composer.inserting) {
                        composer.createNode(nodeFactory);
                    } else {
                        composer.useNode();
                    }
                    NodeUpdater.set(measureKey, composer, innerMeasure);
                    NodeUpdater.set(localMapKey, composer, innerContent);
                    // Sets the key hash for the inner node. The outer node does the same with
                    // separate set and sync calls.
                    NodeHelpers.setKeyHash(innerHashCode, composer, keyHashKey, composer);
                    NodeUpdater.set(modifierKey, composer, innerMod1);
                    // The sections render in a fixed order: first row, stateHolder row, banner
                    // toggle row, the optional banner, last row, footer.
                    SectionKt.SettingsGroup(null, ComposableLambdaFactory.composableLambda(992771925,
                            new ImportRowContent(scope, flow, firstState, 1), composer), composer, 48, 1);
                    SectionKt.SettingsGroup(null, ComposableLambdaFactory.composableLambda(-1855080770,
                            new SectionRowContent(scope, stateValue, 9), composer), composer, 48, 1);
                    SectionKt.SettingsGroup(null, ComposableLambdaFactory.composableLambda(-653939427,
                            new SectionRowContent(scope, bannerState, 7), composer), composer, 48, 1);
                    // The banner follows its own toggle section only when bannerState is true.
                    // Both branches emit a group with a distinct key.
                    if ((Boolean) bannerState.getValue()) {
                        composer.startReplaceableGroup(-704835729);
                        ImportBannerKt.ImportBanner(scope, composer, 8);
                        composer.endReplaceableGroup(false);
                    } else {
                        composer.startReplaceableGroup(-704761732);
                        composer.endReplaceableGroup(false);
                    }
                    SectionKt.SettingsGroup(null, ComposableLambdaFactory.composableLambda(547201916,
                            new SectionRowContent(scope, lastState, 8), composer), composer, 48, 1);
                    SectionKt.SettingsGroup(null, SetupSections.footer, composer, 48, 1);
                    // The first call closes the inner column node and the second closes the outer
                    // one. Dropping either leaves a node open.
                    composer.endReplaceableGroup(true);
                    composer.endReplaceableGroup(true);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            // Layout measure step. The child is measured with the incoming constraints, and this
            // layout reports exactly the child's size. Placement is left to ImportScopeLambda.
            default: {
                MutableValue stateHold = (MutableValue) stateValue;
                CoroutineScope scope = (CoroutineScope) viewModelValue;
                AnimState anim = (AnimState) onActionValue;
                MutableValue state1 = (MutableValue) configValue;
                AnimState anim1 = (AnimState) argValue;
                MutableValue state3 = (MutableValue) flow;
                LayoutScope layoutScope = (LayoutScope) o1;
                // o2 must be the measurable and o3 the constraints. Any other types fail the
                // casts.
                PlacedNode placed = ((MeasurableNode) o2).measure(((SizeConstraints) o3).value);
                int placedWidth = placed.width;
                int placedHeight = placed.height;
                ImportScopeLambda lambda = new ImportScopeLambda(placed, stateHold, scope, anim, state1, anim1,
                        state3);
                return layoutScope.layout(placedWidth, placedHeight, LayoutDefaults.noLines, lambda);
            }
        }
    }

    public ImportPageContent(PageModel model, Action onAction, LauncherHandle launcher, Context context,
            MutableValue busy, MutableValue failed) {
        caseIndex = 1;
        this.viewModel = model;
        this.onAction = onAction;
        this.config = launcher;
        this.arg = context;
        this.stateHolder = busy;
        this.flowState = failed;
    }

    public ImportPageContent(MutableValue stateHolder, CoroutineScope scope, AnimState onAction, MutableValue config,
            AnimState arg, MutableValue flowState) {
        caseIndex = 3;
        this.stateHolder = stateHolder;
        this.viewModel = scope;
        this.onAction = onAction;
        this.config = config;
        this.arg = arg;
        this.flowState = flowState;
    }

    public ImportPageContent(ImportScope scope, MutableValue flowState, MutableValue onAction,
            MutableValue stateHolder, MutableValue config, MutableValue arg) {
        caseIndex = 2;
        this.viewModel = scope;
        this.flowState = flowState;
        this.onAction = onAction;
        this.stateHolder = stateHolder;
        this.config = config;
        this.arg = arg;
    }
}
