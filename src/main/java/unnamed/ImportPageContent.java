/*
 * Supplies a three-argument composable body whose behaviour is chosen by caseIndex, which each
 * constructor fixes. Index 1 lays out a full-size box that shows a progress view while the busy
 * state is true and an error view otherwise. Index 2 lays out a vertically scrolling page of
 * settings groups, with an optional banner between them. Any other index, including the 3 set by
 * the scope-and-animation constructor, runs as a layout step that measures one child and places
 * it. The untyped fields hold different values for each index, so each case casts them to its own
 * types, in the order its constructor stored them.
 */
package unnamed;

import android.content.Context;

import com.belrilix.app.R;

public final class ImportPageContent implements Lambda3 {
    /**
     * Picks the branch in invoke. Only the constructors set it, to 1, 2 or 3, so the switch never
     * reaches a case-0 path from this class.
     */
    public final int caseIndex;
    /**
     * This and the following Object and State fields are shared slots whose meaning depends on
     * caseIndex; read the casts at the top of each case to see what each one holds there.
     */
    public final Object viewModel;
    public final Object onAction;
    public final State stateHolder;
    public final Object config;
    public final State flowState;
    public final Object arg;

    /**
     * For cases 1 and 2, o1, o2 and o3 are the inner padding, the composer and the changed flags.
     * For the default case they are the layout scope, the child to measure and the size
     * constraints.
     */
    @Override
    public final Object invoke(Object o1, Object o2, Object o3) {
        int caseIdx = this.caseIndex;
        // This is the sentinel that rememberedValue returns when nothing has been stored in the
        // slot yet. Comparing against it is how each remembered callback below gets built on the
        // first composition.
        MarkerObject empty = EmptyMarker.INSTANCE;
        Unit unit = Unit.INSTANCE;
        // This node factory is passed to createNode whenever a new layout node has to be created.
        NodeFactory nodeFactory = LayoutNodes.CONSTRUCTOR;
        State flow = this.flowState;
        Object argValue = this.arg;
        Object configValue = this.config;
        Object viewModelValue = this.viewModel;
        State stateValue = this.stateHolder;
        Object onActionValue = this.onAction;
        switch (caseIdx) {
            // Case 0, the import page, is ImportFormContent.java.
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
                // Calling getClass dereferences padding, so a null padding fails here with a
                // NullPointerException before anything is emitted.
                padding.getClass();
                // Bits 2 and 4 carry the padding's change state. When the caller left both bits
                // clear, the state is worked out here: 4 if the instance changed, 2 if it is the
                // same.
                if ((flags & 6) == 0) {
                    flags |= composer.changedInstance(padding) ? 4 : 2;
                }
                // Bits 1, 2 and 16 are masked with 0x13. A result of 18 means the padding reads as
                // unchanged (2) and bit 16 is set, and only then may shouldExecute let the body be
                // skipped.
                if (composer.shouldExecute(flags & 1, (flags & 0x13) != 18)) {
                    // The box fills the available size and is then inset by the padding it
                    // received.
                    Modifier mod = PaddingKt.innerPadding(SizeKt.FILL_SIZE, padding);
                    BoxMeasurePolicy measure = BoxKt.boxMeasurePolicy(Alignments.topStart, false);
                    // The hash, the local map and the materialized modifier are all read before
                    // startNode, so they describe the current position and not the new node.
                    int hashCode = Long.hashCode(composer.compositionId);
                    LocalMap content = composer.currentCompositionLocalMap();
                    Modifier mod1 = ComposedModifier.materialize(composer, mod);
                    ComposeUiNode.INSTANCE.getClass();
                    composer.startNode();
                    // While inserting, as on the first composition, a new node is created from the
                    // factory; on later passes the existing node is reused.
                    if (composer.inserting) {
                        composer.createNode(nodeFactory);
                    } else {
                        composer.useNode();
                    }
                    // These setters push the measure policy, the locals, the key hash and the
                    // modifier into the node. syncKeyHash follows the hash setter so that the node
                    // picks up the hash before the modifier is applied.
                    NodeUpdater.set(NodeSetters.SET_MEASURE_POLICY, composer, measure);
                    NodeUpdater.set(NodeSetters.SET_LOCAL_MAP, composer, content);
                    Integer integer = hashCode;
                    NodeUpdater.set(NodeSetters.SET_KEY_HASH, composer, integer);
                    NodeUpdater.syncKeyHash(composer);
                    NodeUpdater.set(NodeSetters.SET_MODIFIER, composer, mod1);
                    // The busy state selects between the two branches. Each branch opens a group
                    // under its own key, so switching between progress and error replaces one
                    // group's contents with the other's.
                    if ((Boolean) busyState.getValue()) {
                        composer.startReplaceableGroup(1626867292);
                        // A bitwise | is used instead of || so that both changed checks always
                        // run. Each check records its value with the composer, and skipping one
                        // would misalign the slots on later passes.
                        boolean changed = composer.changed(model) | composer.changedInstance(action);
                        Object onCancel = composer.rememberedValue();
                        if (changed || onCancel == empty) {
                            // The cancel callback is rebuilt only when the model or the action
                            // changes, or when nothing has been remembered yet. Otherwise the same
                            // instance is handed to ProgressView.
                            onCancel = new ScreenAction(10, model, action);
                            composer.updateRememberedValue(onCancel);
                        }
                        StatusViewsKt.ProgressView((SettingFunction) onCancel, composer, 0);
                        composer.endReplaceableGroup(false);
                    } else {
                        composer.startReplaceableGroup(1627086369);
                        // The error flag is read here and passed to ErrorView as its first
                        // argument, alongside the retry and open callbacks built below.
                        boolean booleanValue = (Boolean) errorState.getValue();
                        boolean launcherChanged = composer.changed(launcher);
                        Object onRetry = composer.rememberedValue();
                        // The retry callback wraps the launcher and is rebuilt only when the
                        // launcher changes. The open callback below follows the same rule for the
                        // context.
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
                    // The true argument closes the group that startNode opened for the box. Case 2
                    // makes two such calls, one for each of its nested nodes.
                    composer.endReplaceableGroup(true);
                } else {
                    // When execution is not needed, the composer skips to the end of this group
                    // and keeps what it emitted before.
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            // This case builds two nested columns. The outer one scrolls vertically and centres
            // its content; the inner one is capped at width 840, fills the width, has paddings of
            // 16 and 12, and spaces its children 16 apart from the start edge.
            case 2: {
                ImportScope scope = (ImportScope) viewModelValue;
                State firstState = (State) onActionValue;
                State bannerState = (State) configValue;
                State lastState = (State) argValue;
                InnerPadding padding = (InnerPadding) o1;
                Composer composer = (Composer) o2;
                int flags = (Integer) o3;
                padding.getClass();
                if ((flags & 6) == 0) {
                    flags |= composer.changedInstance(padding) ? 4 : 2;
                }
                if (composer.shouldExecute(flags & 1, (flags & 0x13) != 18)) {
                    // The scroll state is remembered through the composer, so the scroll position
                    // survives recomposition.
                    Modifier mod = ScrollKt.verticalScroll(PaddingKt.innerPadding(SizeKt.FILL_SIZE, padding),
                            ScrollKt.rememberScrollState(composer), false, 14);
                    HorizontalAlignment alignment = Alignments.centerHorizontally;
                    ColumnMeasurePolicy measure = ColumnKt.columnMeasurePolicy(Arrangements.TOP, alignment, composer,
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
                    // The setter keys are held in locals so that the inner node below reuses the
                    // same four keys.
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
                    Modifier innerMod = PaddingKt.symmetricPadding(
                            SizeKt.widthIn(EmptyModifier.INSTANCE, 840.0F, 1).then(SizeKt.FILL_WIDTH), 16.0F, 12.0F);
                    ColumnMeasurePolicy innerMeasure = ColumnKt.columnMeasurePolicy(
                            new SpacedArrangement(16.0F, new AlignmentLambda(24)), Alignments.START, composer, 0);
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
                    // For the inner node, the hash and the key-hash setter are passed together in
                    // one call instead of the separate set and syncKeyHash calls used for the
                    // outer node.
                    CommonUtils.applyKeyHash(innerHashCode, composer, keyHashKey, composer);
                    NodeUpdater.set(modifierKey, composer, innerMod1);
                    // The first group receives flowState and the onAction slot. The next two
                    // receive the stateHolder slot and the banner state, with tags 9 and 7, and
                    // the last section after the banner uses the arg slot with tag 8.
                    SectionKt.SettingsGroup(null, ComposableLambdaFactory.composableLambda(992771925,
                            new ImportRowContent(scope, flow, firstState, 1), composer), composer, 48, 1);
                    SectionKt.SettingsGroup(null, ComposableLambdaFactory.composableLambda(-1855080770,
                            new SectionRowContent(scope, stateValue, 9), composer), composer, 48, 1);
                    SectionKt.SettingsGroup(null, ComposableLambdaFactory.composableLambda(-653939427,
                            new SectionRowContent(scope, bannerState, 7), composer), composer, 48, 1);
                    // The banner appears only while the banner state is true. The else branch
                    // opens and closes an empty group under its own key, so both branches leave a
                    // group at this position.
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
                    composer.endReplaceableGroup(true);
                    // Two closing calls end the inner column first and then the outer scrolling
                    // column, matching the two startNode calls above.
                    composer.endReplaceableGroup(true);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            // Reached for caseIndex 3. It measures the single child with the given constraints and
            // reports a layout of exactly the child's size, with no alignment lines. For example,
            // a child measured at 200 by 80 produces a 200 by 80 layout.
            default: {
                MutableValue stateHold = (MutableValue) stateValue;
                CoroutineScope scope = (CoroutineScope) viewModelValue;
                AnimState anim = (AnimState) onActionValue;
                MutableValue state1 = (MutableValue) configValue;
                AnimState anim1 = (AnimState) argValue;
                MutableValue state3 = (MutableValue) flow;
                LayoutScope layoutScope = (LayoutScope) o1;
                PlacedNode placed = ((MeasurableNode) o2).measure(((SizeConstraints) o3).value);
                int placedWidth = placed.width;
                int placedHeight = placed.height;
                // Placement is deferred to this lambda. It receives the measured child together
                // with the scope, both animation states and three mutable states, so the child's
                // position can depend on them.
                ImportScopeLambda lambda = new ImportScopeLambda(placed, stateHold, scope, anim, state1, anim1,
                        state3);
                return layoutScope.layout(placedWidth, placedHeight, LayoutDefaults.noLines, lambda);
            }
        }
    }

    /**
     * Builds the index-1 variant. Busy goes to stateHolder and failed goes to flowState, matching
     * the MutableValue casts in case 1.
     */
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

    /**
     * Builds the variant handled by the default branch. The coroutine scope is stored in the
     * viewModel slot, and the two AnimState values go to onAction and arg.
     */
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

    /**
     * Builds the index-2 variant. All five states are mutable, and case 2 reads the config slot as
     * the banner flag.
     */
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
