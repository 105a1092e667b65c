/*
 * Renders the import page body as a three-argument lambda taking a page scope, a composer and
 * change flags, and reads an ImportState from stateHolder throughout. When that state is saved, it
 * shows a success screen whose only action is an ImportCallback bound to the view model and the
 * action provider. Otherwise it builds a scrollable column holding a title, an address card from
 * the parsed serverAddress, a settings summary that also reads flowState, the name field, an
 * optional call-link field, warnings, a save-error caption and a save button. Field edits reach
 * the view model through remembered method references, and the save button runs an ImportCallback
 * bound to the view model and the argument string.
 */
package unnamed;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.State;

import androidx.compose.ui.res.StringResources_androidKt;
import com.belrilix.app.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

/**
 * The import page (case 0 of ImportPageContent, the one case the app places): the imported config's
 * address and summary, its name and VK call link, the duplicate and save errors, and save; once
 * saved, the success screen with its way home.
 */
public final class ImportFormContent implements Lambda3 {
    /**
     * The fields are typed Object and cast back at the start of invoke. Each must hold the type
     * the constructor accepts, or a ClassCastException is thrown only when the page is composed.
     */
    public final Object viewModel;
    public final Object onAction;
    public final State stateHolder;
    public final Object config;
    /**
     * Holds a Boolean that becomes summarize's second argument. Its value is read during
     * composition, so a change in it recomposes the form.
     */
    public final State flowState;
    public final Object arg;

    /**
     * The argument string comes before flowState in the parameter list, although the fields list
     * them the other way round. Positional callers must keep the parameter order.
     */
    public ImportFormContent(ImportViewModel viewModel, Provider onAction, State stateHolder,
            ImportConfig config, String arg, State flowState) {
        this.viewModel = viewModel;
        this.onAction = onAction;
        this.stateHolder = stateHolder;
        this.config = config;
        this.arg = arg;
        this.flowState = flowState;
    }

    @Override
    public final Object invoke(Object scope, Object composerArg, Object changedArg) {
        // rememberedValue returns this marker for a slot that has never been written. Each
        // remember block below compares against it to detect the first composition.
        Object empty = Composer.Companion.getEmpty();
        Unit unit = Unit.INSTANCE;
        NodeFactory nodeFactory = LayoutNodes.CONSTRUCTOR;
        State flow = this.flowState;
        ImportViewModel vm = (ImportViewModel) this.viewModel;
        Provider action = (Provider) this.onAction;
        State state = this.stateHolder;
        ImportConfig cfg = (ImportConfig) this.config;
        String argument = (String) this.arg;
        PageScope pageScope = (PageScope) scope;
        Composer composer = (Composer) composerArg;
        // changedArg is unboxed to int, so a null value throws before anything is drawn.
        int flags = (Integer) changedArg;
        // Throws NullPointerException when the scope is null. The scope is not otherwise
        // used.
        pageScope.getClass();
        // The body is skipped only when the flag bits under mask 0x11 equal 16 and the
        // composer permits skipping.
        if ((flags & 0x11) != 16 || !composer.getSkipping()) {
            // The saved flag alone decides between the success screen and the editable
            // form.
            boolean success = ((ImportState) state.getValue()).saved;
            if (success) {
                // Each branch opens a replaceable group with its own key, so remembered
                // slots from one branch are never reused by the other.
                composer.startReplaceableGroup(-136668087);
                String title = StringResources_androidKt.stringResource(R.string.import_success_title, composer, 0);
                String desc = StringResources_androidKt.stringResource(R.string.import_success_desc, composer, 0);
                String goHome = StringResources_androidKt.stringResource(R.string.import_success_go_home, composer, 0);
                // Only the last padding value, 16, is non-zero, so padding is added on a
                // single side.
                UiModifier mod = PaddingModifiers.paddingEach(SizeModifiers.FILL_MAX_SIZE, 0.0F, 0.0F, 0.0F, 16.0F, 7);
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
                        (Provider) next, composer, 0, 0);
                composer.endReplaceableGroup();
            } else {
                // An empty group is opened and closed here, so this position holds a group
                // in both branches.
                composer.startReplaceableGroup(-136046320);
                composer.endReplaceableGroup();
                FillModifier fillWidth = SizeModifiers.FILL_MAX_WIDTH;
                // The modifier chain applies, in order: full width, vertical scrolling with a
                // remembered scroll state, the 24/0 padding pair, then 16 on one side.
                // rememberScrollState occupies a slot here, so it keeps its scroll position only
                // while this branch stays composed.
                UiModifier mod = PaddingModifiers.paddingEach(
                        PaddingModifiers.padding(ScrollModifiers.verticalScroll(fillWidth,
                                ScrollModifiers.rememberScrollState(composer), false, 14), 24.0F, 0.0F),
                        0.0F, 0.0F, 0.0F, 16.0F, 7);
                HorizontalAnchor alignment = Alignments.CENTER_HORIZONTALLY;
                ColumnMeasurePolicy measure = ColumnLayout.measurePolicy(
                        new SpacedArrangement(16.0F, new ArrangementLambda(24)), alignment, composer, 48);
                // The compound key hash identifies this position in the composition. It is stored
                // on the node below so saved state can be matched back to it.
                int hashCode = Long.hashCode(composer.getCompoundKeyHash());
                CompositionLocalMap content = composer.getCurrentCompositionLocalMap();
                // The modifier is resolved against the current composer before it is set on the
                // node, after the measure policy and locals.
                UiModifier mod1 = ModifierMaterializer.materialize(composer, mod);
                // A node is created only on first insertion. On recomposition the existing
                // node is reused. The setters below must run after this call, in this
                // order.
                composer.startReusableNode();
                if (composer.getInserting()) {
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
                String titleText = StringResources_androidKt.stringResource(R.string.import_title, composer, 0);
                ImportFieldLabels.Title(titleText, composer, 0);
                // cfg is dereferenced here and below, so a null config throws a
                // NullPointerException.
                String serverAddress = cfg.serverAddress;
                String callLink = cfg.callLink;
                // The address is parsed again only when the serverAddress instance
                // changes, not on every recomposition.
                boolean addressChanged = composer.changedInstance(serverAddress);
                // changedInstance compares by identity. An equal but newly allocated address
                // string therefore still triggers a fresh parse, while the same instance reuses
                // the cached AddressInfo.
                Object addressInfo = composer.rememberedValue();
                if (addressChanged || addressInfo == empty) {
                    String address = cfg.serverAddress;
                    addressInfo = AddressInfo.Companion.parse(address);
                    composer.updateRememberedValue(addressInfo);
                }
                // The second argument is true only for a non-empty callLink that is not
                // the literal "none". A null callLink throws here.
                AddressCardKt.AddressCard((AddressInfo) addressInfo,
                        callLink.length() > 0 && !callLink.equals("none"), composer, 0);
                // settings come from the imported config, while the Boolean comes from flowState.
                // The summary therefore changes when either one changes.
                NoticeKt.Summary(SummaryKt.summarize(cfg.settings, (Boolean) flow.getValue()), composer, 0);
                // state.getValue() is read again for each field rather than once. All reads in one
                // composition pass see the same snapshot value.
                String serverName = ((ImportState) state.getValue()).serverName;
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
                SettingFunction nameRef = (SettingFunction) nameSetter;
                // The name field is read-only while a save is in progress.
                boolean editable = !((ImportState) state.getValue()).saving;
                // The field shows the state's serverName, not the config's. Edits reach the view
                // model only through setServerName and appear once ImportState carries the new
                // value.
                ProxyField.TextField(serverName, nameRef, fillWidth, editable, false, null,
                        ImportFieldLabels.serverNameLabel, null, null, null, false, null, null, null, true, 0,
                        0, null, null, composer, 0, 0, 0);
                // The call-link field appears only for the single config type compared
                // here. Other types still emit an empty group with a distinct key.
                if (Intrinsics.areEqual(cfg.type, "vk")) {
                    composer.startReplaceableGroup(673984481);
                    String callText = ((ImportState) state.getValue()).callLink;
                    boolean linkVmChanged = composer.changed(vm);
                    Object linkSetter = composer.rememberedValue();
                    if (linkVmChanged || linkSetter == empty) {
                        MethodReference reference = new MethodReference(1, vm, ImportViewModel.class,
                                "setCallLink", "setCallLink(Ljava/lang/String;)V", 0, 0, 9);
                        composer.updateRememberedValue(reference);
                        linkSetter = reference;
                    }
                    boolean linkEditable = !((ImportState) state.getValue()).saving;
                    SettingFunction onLinkChange = (SettingFunction) linkSetter;
                    // The hint is a composable lambda that captures cfg under a fixed key, so its
                    // slot is reused across recompositions of this branch.
                    ComposeLambdaContent hint = ComposableLambdaFactory.composableLambda(-667957206,
                            new CallLinkHint(13, cfg), composer);
                    ProxyField.TextField(callText, onLinkChange, fillWidth, linkEditable, false, null,
                            ImportFieldLabels.callLinkLabel, null, null, hint, false, null, null, null, true,
                            0, 0, null, null, composer, 0, 0, 0);
                    composer.endReplaceableGroup();
                } else {
                    composer.startReplaceableGroup(674698938);
                    composer.endReplaceableGroup();
                }
                // The duplicate-config warning takes priority, so at most one duplicate
                // warning is shown.
                if (((ImportState) state.getValue()).duplicateConfig) {
                    composer.startReplaceableGroup(674740509);
                    NoticeKt.Warning(StringResources_androidKt.stringResource(R.string.import_duplicate_conf, composer, 0),
                            composer, 0);
                    composer.endReplaceableGroup();
                } else if (((ImportState) state.getValue()).duplicateAddress) {
                    composer.startReplaceableGroup(674866586);
                    NoticeKt.Warning(StringResources_androidKt.stringResource(R.string.import_duplicate_address,
                            composer, 0), composer, 0);
                    composer.endReplaceableGroup();
                } else {
                    composer.startReplaceableGroup(674958842);
                    composer.endReplaceableGroup();
                }
                // The save-error caption is independent of the duplicate warnings and can
                // appear alongside one.
                if (((ImportState) state.getValue()).saveError) {
                    composer.startReplaceableGroup(674996383);
                    ErrorCaptionKt.ErrorCaption(StringResources_androidKt.stringResource(R.string.import_save_error,
                            composer, 0), composer, 0);
                    composer.endReplaceableGroup();
                } else {
                    composer.startReplaceableGroup(675083834);
                    composer.endReplaceableGroup();
                }
                // The save button is enabled only when the current state reports canSave.
                boolean canSave = ((ImportState) state.getValue()).canSave();
                // The save action is rebuilt when vm or the argument string changes.
                boolean saveChanged = composer.changed(vm) | composer.changedInstance(argument);
                Object onSave = composer.rememberedValue();
                if (saveChanged || onSave == empty) {
                    // The save callback captures only the view model and the argument string. cfg
                    // is not passed to it.
                    onSave = new ImportCallback(28, vm, argument);
                    composer.updateRememberedValue(onSave);
                }
                // The label lambda receives the state holder itself rather than a value, so it
                // reads the current state when it composes.
                ButtonKt.Button((Provider) onSave, fillWidth, canSave,
                        (Function3) ComposableLambdaFactory.composableLambda(-1761596328, new ButtonContent(state, 6),
                                composer), composer, 0);
                // Closes the column node opened by startReusableNode above. The success branch
                // opens no node and so has no matching close.
                composer.endNode();
            }
        } else {
            // Skipping leaves the previously emitted page in place, including whichever branch was
            // shown last.
            composer.skipToGroupEnd();
        }
        // The lambda always returns Unit. All output goes through the composer.
        return unit;
    }
}
