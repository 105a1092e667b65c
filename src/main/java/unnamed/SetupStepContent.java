/*
 * Renders one step of the server wizard as a padded, rounded surface card whose content depends on
 * the ConnectionType it is invoked with. It is called with the animation scope, the step, the
 * composer and the change flags. It first checks its two object arguments for null and works out
 * whether the step changed, then either skips the group or emits the card's layout node with one
 * of three branches inside it. Each branch reads the current TunnelUiState fields and the busy
 * flag from the captured State objects and passes them, with view-model callbacks kept in
 * remembered slots, to that step's screen.
 */
package unnamed;

import androidx.compose.animation.AnimatedContentScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.State;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.MeasurePolicy;

import com.belrilix.app.data.SshConfig;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function4;

/**
 * The add-a-server wizard's step, the content of its AnimatedContent: the SSH step, the config step or the
 * install error, over the wizard's view model, its state and whether it is busy. (Case 0 of SwitchLambda,
 * whose other cases belong to another version.)
 */
public final class SetupStepContent implements Function4<Object, Object, Object, Object, Object> {
    /**
     * Receiver of every callback built below; changedInstance compares it with the instance seen
     * on the previous pass, and a different one makes the callbacks be rebuilt.
     */
    public final TunnelViewModel viewModel;
    /**
     * Held as Object and cast back to State on each invoke; its value must be a TunnelUiState,
     * which each branch reads field by field.
     */
    public final Object uiState;
    /**
     * Its Boolean value is passed as testing on the SSH step and as locked on the config step.
     */
    public final Object busyState;

    public SetupStepContent(TunnelViewModel viewModel, State uiState, State busyState) {
        this.viewModel = viewModel;
        this.uiState = uiState;
        this.busyState = busyState;
    }

    @Override
    public final Object invoke(Object scope, Object stepArg, Object composerArg, Object changedArg) {
        TunnelViewModel viewModel = this.viewModel;
        State uiState = (State) this.uiState;
        State busyState = (State) this.busyState;
        AnimatedContentScope layoutScope = (AnimatedContentScope) scope;
        ConnectionType step = (ConnectionType) stepArg;
        Composer composer = (Composer) composerArg;
        // The caller's change flags, to which bit 16 or 32 for the step may be added below.
        int dirty = ((Integer) changedArg).intValue();
        // getClass() throws NullPointerException here if either argument is null.
        layoutScope.getClass();
        step.getClass();
        // 48 is 32|16. If neither bit is set, one of them is filled in from
        // changed(step.ordinal()).
        if ((dirty & 48) == 0) {
            dirty |= composer.changed(step.ordinal()) ? 32 : 16;
        }
        // The second argument is false only when bits 16 and 128 are set and bit 1 is
        // clear. For example, 144 & 145 = 144 gives false, while 160 & 145 = 128 gives
        // true.
        if ((dirty & 145) != 144 || !composer.getSkipping()) {
            // The card's modifier starts from EmptyModifier and is rebuilt on every pass that is
            // not skipped.
            Modifier cardPadding = PaddingModifiers.padding(EmptyModifier.INSTANCE, 16.0f, 12.0f);
            CornerShape shape = new CornerShape(16.0f, null);
            // The shape and the surface colour go into the MeasurePolicy that SET_MEASURE_POLICY
            // puts on the node.
            MeasurePolicy measurePolicy = BackgroundFactory.create(shape, ThemeColors.surface, composer, 0);
            // The composer's compound key hash, folded from long to int, becomes the node's key
            // hash below.
            final int hash = Long.hashCode(composer.getCompoundKeyHash());
            // Read before the node starts, so the node receives the locals in effect at this
            // position.
            final CompositionLocalMap localMap = composer.getCurrentCompositionLocalMap();
            // Materialized against the composer before the node opens; SET_MODIFIER applies the
            // result.
            final Modifier resolvedModifier = ModifierMaterializer.materialize(composer, cardPadding);
            NodeDefaults.COMPANION.getClass();
            // Emit the container node and apply its measure policy, locals, key hash and modifier
            composer.startReusableNode();
            // On the first pass the composer is inserting and a new node comes from
            // LayoutNodes.CONSTRUCTOR; on later passes the existing node is reused and only
            // updated by the setters below.
            if (composer.getInserting()) {
                composer.createNode(LayoutNodes.CONSTRUCTOR);
            } else {
                composer.useNode();
            }
            NodeUpdater.set(NodeSetters.SET_MEASURE_POLICY, composer, measurePolicy);
            NodeUpdater.set(NodeSetters.SET_LOCAL_MAP, composer, localMap);
            NodeUpdater.set(NodeSetters.SET_KEY_HASH, composer, Integer.valueOf(hash));
            NodeUpdater.syncKeyHash(composer);
            NodeUpdater.set(NodeSetters.SET_MODIFIER, composer, resolvedModifier);
            // Ordinals 0, 1 and 2 each pass their own distinct key to startReplaceGroup and
            // pair it with endReplaceGroup. Keep that pairing when adding a branch.
            switch (step.ordinal()) {
                case 0:
                    composer.startReplaceGroup(-1978044266);
                    // Each getValue call reads the State during composition, so a change to
                    // uiState makes Compose run this content again with the new values.
                    SshConfig sshConfig = ((TunnelUiState) uiState.getValue()).sshConfig;
                    boolean sshValid = ((TunnelUiState) uiState.getValue()).sshValid;
                    String testStatus = ((TunnelUiState) uiState.getValue()).testStatus;
                    boolean testing = ((Boolean) busyState.getValue()).booleanValue();
                    // The stored MethodReference is reused unless changedInstance(viewModel) reports a
                    // change or the slot still holds Composer.Companion.getEmpty(). In either
                    // of those cases a new one is built and written back with updateRememberedValue.
                    boolean sshChanged = composer.changedInstance(viewModel);
                    Object rememberedSsh = composer.rememberedValue();
                    if (sshChanged || rememberedSsh == Composer.Companion.getEmpty()) {
                        // Bound to this viewModel's setSsh, which takes a SetupSshDraft; the form
                        // reaches it through the SettingFunction interface.
                        rememberedSsh = new MethodReference(1, viewModel, TunnelViewModel.class, "setSsh", "setSsh(Lcom/belrilix/app/viewmodel/server/SetupSshDraft;)V", 0, 0, 12);
                        composer.updateRememberedValue(rememberedSsh);
                    }
                    ComposeHelpers.renderProfileFields(sshConfig, sshValid, testStatus, testing, (SettingFunction) rememberedSsh, composer, 0);
                    composer.endReplaceGroup();
                    break;
                case 1:
                    composer.startReplaceGroup(-1978032560);
                    ProxyStatus proxyStatus = ((TunnelUiState) uiState.getValue()).proxyStatus;
                    boolean serverStatus = ((TunnelUiState) uiState.getValue()).serverStatus;
                    boolean serverFrozen = ((TunnelUiState) uiState.getValue()).serverFrozen;
                    boolean configValid = ((TunnelUiState) uiState.getValue()).isConfigValid();
                    boolean locked = ((Boolean) busyState.getValue()).booleanValue();
                    // Each callback in this branch has its own sshChanged check and slot
                    // read, in the same order on every pass.
                    boolean configChanged = composer.changedInstance(viewModel);
                    Object rememberedConfig = composer.rememberedValue();
                    if (configChanged || rememberedConfig == Composer.Companion.getEmpty()) {
                        rememberedConfig = new MethodReference(1, viewModel, TunnelViewModel.class, "setConfig", "setConfig(Lcom/belrilix/app/viewmodel/server/SetupConfigDraft;)V", 0, 0, 13);
                        composer.updateRememberedValue(rememberedConfig);
                    }
                    SettingFunction setConfig = (SettingFunction) rememberedConfig;
                    // A second slot holds rollListenPort as an ActionTask, which ConfigScreen
                    // receives as a Provider that takes no argument.
                    boolean rollChanged = composer.changedInstance(viewModel);
                    Object rememberedRoll = composer.rememberedValue();
                    if (rollChanged || rememberedRoll == Composer.Companion.getEmpty()) {
                        rememberedRoll = new ActionTask(0, viewModel, TunnelViewModel.class, "rollListenPort", "rollListenPort()V", 0, 0, 15);
                        composer.updateRememberedValue(rememberedRoll);
                    }
                    ConfigScreen.render(proxyStatus, serverStatus, serverFrozen, configValid, locked, setConfig, (Provider) rememberedRoll, composer, 0);
                    composer.endReplaceGroup();
                    break;
                case 2:
                    composer.startReplaceGroup(-1978016290);
                    // Only errorState is read from the state here, and this branch does not read
                    // the busy flag.
                    ErrorState state = ((TunnelUiState) uiState.getValue()).errorState;
                    boolean retryChanged = composer.changedInstance(viewModel);
                    Object rememberedRetry = composer.rememberedValue();
                    if (retryChanged || rememberedRetry == Composer.Companion.getEmpty()) {
                        // retryInstall and backToConfig take no argument, so both are wrapped as
                        // ActionTask and handed over as Provider.
                        rememberedRetry = new ActionTask(0, viewModel, TunnelViewModel.class, "retryInstall", "retryInstall()V", 0, 0, 16);
                        composer.updateRememberedValue(rememberedRetry);
                    }
                    Provider onRetry = (Provider) rememberedRetry;
                    boolean backChanged = composer.changedInstance(viewModel);
                    Object rememberedBack = composer.rememberedValue();
                    if (backChanged || rememberedBack == Composer.Companion.getEmpty()) {
                        rememberedBack = new ActionTask(0, viewModel, TunnelViewModel.class, "backToConfig", "backToConfig()V", 0, 0, 17);
                        composer.updateRememberedValue(rememberedBack);
                    }
                    ErrorScreen.render(state, onRetry, (Provider) rememberedBack, composer, 8);
                    composer.endReplaceGroup();
                    break;
                // Any other ordinal closes its key and throws NoWhenBranchMatchedException.
                default:
                    composer.startReplaceGroup(-1978045160);
                    composer.endReplaceGroup();
                    throw new NoWhenBranchMatchedException();
            }
            // Closes the node opened by startReusableNode after the chosen branch has emitted its
            // content inside it.
            composer.endNode();
        } else {
            // Runs when nothing changed; no node is emitted on this pass.
            composer.skipToGroupEnd();
        }
        // The result is Unit whichever path ran.
        return Unit.INSTANCE;
    }
}
