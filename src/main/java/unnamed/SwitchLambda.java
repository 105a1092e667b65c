package unnamed;

/**
 * Dispatches on caseIndex fixed at construction: 0 expects a ProxyViewModel, 1 a ScreenViewModel,
 * and any other value a ScopedViewModel. The casts throw ClassCastException if receiver or either
 * state does not match that branch.
 */
public final class SwitchLambda implements xc1 {
    public final int caseIndex;
    public final ViewModelBase receiver;
    public final Object primaryState;
    public final Object secondaryState;

    public SwitchLambda(ViewModelBase viewModelBase, Object obj, Object obj2, int i) {
        this.caseIndex = i;
        this.receiver = viewModelBase;
        this.primaryState = obj;
        this.secondaryState = obj2;
    }

    @Override
    public final Object q(Object obj, Object obj2, Object obj3, Object obj4) {
        switch (this.caseIndex) {
            case 0:
                ProxyViewModel viewModel = (ProxyViewModel) this.receiver;
                rv3 uiState = (MutableBoolState) this.primaryState;
                rv3 viewModelState = (MutableBoolState) this.secondaryState;
                LayoutScope layoutScope = (LayoutScope) obj;
                ConnectionType it = (ConnectionType) obj2;
                wd1 $composer = (wd1) obj3;
                int switchCaseResult = ((Integer) obj4).intValue();
                // getClass() throws NullPointerException here if either argument is null.
                layoutScope.getClass();
                it.getClass();
                // 48 is 32|16. If neither bit is set, one of them is filled in from
                // d(it.ordinal()).
                if ((switchCaseResult & 48) == 0) {
                    switchCaseResult |= $composer.d(it.ordinal()) ? 32 : 16;
                }
                // The second argument is false only when bits 16 and 128 are set and bit 1 is
                // clear. For example, 144 & 145 = 144 gives false, while 160 & 145 = 128 gives
                // true.
                if (($composer.Q(switchCaseResult & 1, (switchCaseResult & 145) != 144))) {
                    ab2 modifier2 = PaddingModifiers.padding(NoOpModifier.INSTANCE, 16.0f, 12.0f);
                    CornerShape shape = new CornerShape(16.0f, new CoroutineErrors(24));
                    od0 measurePolicy = BackgroundFactory.create(shape, ThemeColors.surface, $composer, 0);
                    final int hash = Long.hashCode($composer.U);
                    final qs2 density = $composer.l();
                    final ab2 resolvedModifier = ModifierWrappers.wrap($composer, modifier2);
                    Ui.instance.getClass();
                    // Emit the container node and apply its measure policy, locals, key hash and modifier
                    $composer.c0();
                    if ($composer.T) {
                        $composer.k(NodeParent.FACTORY);
                    } else {
                        $composer.l0();
                    }
                    p55.e(NodeSetters.setMeasurePolicy, $composer, measurePolicy);
                    p55.e(NodeSetters.setLocalMap, $composer, density);
                    p55.e(NodeSetters.setKeyHash, $composer, Integer.valueOf(hash));
                    p55.d($composer);
                    p55.e(NodeSetters.setModifier, $composer, resolvedModifier);
                    // Ordinals 0, 1 and 2 each pass their own distinct key to Z and pair it with
                    // q(false). Keep that pairing when adding a branch.
                    switch (it.ordinal()) {
                        case 0:
                            $composer.Z(-1978044266);
                            SshConfig sshConfig = ((TunnelUiState) uiState.getValue()).sshConfig;
                            boolean sshValid = ((TunnelUiState) uiState.getValue()).sshValid;
                            String testStatus = ((TunnelUiState) uiState.getValue()).testStatus;
                            boolean testing = ((Boolean) viewModelState.getValue()).booleanValue();
                            // The stored MethodReference is reused unless h(viewModel) reports a
                            // change or the slot still holds ComposeRuntimeKeys.EMPTY. In either
                            // of those cases a new one is built and written back with i0.
                            boolean changed = $composer.h(viewModel);
                            Object value = $composer.L();
                            if (changed || value == ComposeRuntimeKeys.EMPTY) {
                                value = new MethodReference(1, viewModel, ProxyViewModel.class, "setSsh", "setSsh(Lcom/belrilix/app/viewmodel/server/SetupSshDraft;)V", 0, 0, 12);
                                $composer.i0(value);
                            }
                            ComposeHelpers.renderProfileFields(sshConfig, sshValid, testStatus, testing, (SettingFunction) ((BaseTask) value), $composer, 0);
                            $composer.q(false);
                            break;
                        case 1:
                            $composer.Z(-1978032560);
                            ProxyStatus serverRunning = ((TunnelUiState) uiState.getValue()).proxyStatus;
                            boolean serverStatus = ((TunnelUiState) uiState.getValue()).serverStatus;
                            boolean serverFrozen = ((TunnelUiState) uiState.getValue()).serverFrozen;
                            boolean configValid = ((TunnelUiState) uiState.getValue()).isConfigValid();
                            boolean locked = ((Boolean) viewModelState.getValue()).booleanValue();
                            // Each callback in this branch has its own changed check and slot
                            // read, in the same order on every pass.
                            boolean changed1 = $composer.h(viewModel);
                            Object value2 = $composer.L();
                            if (changed1 || value2 == ComposeRuntimeKeys.EMPTY) {
                                value2 = new MethodReference(1, viewModel, ProxyViewModel.class, "setConfig", "setConfig(Lcom/belrilix/app/viewmodel/server/SetupConfigDraft;)V", 0, 0, 13);
                                $composer.i0(value2);
                            }
                            SettingFunction setConfig = (SettingFunction) ((BaseTask) value2);
                            boolean changed2 = $composer.h(viewModel);
                            Object value3 = $composer.L();
                            if (changed2 || value3 == ComposeRuntimeKeys.EMPTY) {
                                value3 = new ActionTask(0, viewModel, ProxyViewModel.class, "rollListenPort", "rollListenPort()V", 0, 0, 15);
                                $composer.i0(value3);
                            }
                            ConfigScreen.render(serverRunning, serverStatus, serverFrozen, configValid, locked, setConfig, (fc1) ((BaseTask) value3), $composer, 0);
                            $composer.q(false);
                            break;
                        case 2:
                            $composer.Z(-1978016290);
                            ErrorState state = ((TunnelUiState) uiState.getValue()).errorState;
                            boolean changed4 = $composer.h(viewModel);
                            Object value4 = $composer.L();
                            if (changed4 || value4 == ComposeRuntimeKeys.EMPTY) {
                                value4 = new ActionTask(0, viewModel, ProxyViewModel.class, "retryInstall", "retryInstall()V", 0, 0, 16);
                                $composer.i0(value4);
                            }
                            fc1 onRetry = (fc1) ((BaseTask) value4);
                            boolean changed5 = $composer.h(viewModel);
                            Object value5 = $composer.L();
                            if (changed5 || value5 == ComposeRuntimeKeys.EMPTY) {
                                value5 = new ActionTask(0, viewModel, ProxyViewModel.class, "backToConfig", "backToConfig()V", 0, 0, 17);
                                $composer.i0(value5);
                            }
                            ErrorScreen.render(state, onRetry, (fc1) ((BaseTask) value5), $composer, 8);
                            $composer.q(false);
                            break;
                        // Any other ordinal closes its key with q(false), calls fb1.o(), and
                        // returns null instead of wb4.a. It skips the closing q(true).
                        default:
                            $composer.Z(-1978045160);
                            $composer.q(false);
                            fb1.o();
                            return null;
                    }
                    $composer.q(true);
                } else {
                    // Runs when Q returns false; no node is emitted on this pass.
                    $composer.T();
                }
                return wb4.a;
            case 1:
                ScreenViewModel viewModel2 = (ScreenViewModel) this.receiver;
                Object obj5 = this.primaryState;
                StateHolder $this$collectAsStateWithLifecycle = (StateHolder) obj5;
                uf2 lifecycleOwner = (uf2) this.secondaryState;
                LayoutScope layoutScope2 = (LayoutScope) obj;
                af2 it2 = (af2) obj2;
                wd1 $composer2 = (wd1) obj3;
                Integer switchCaseResult2 = (Integer) obj4;
                layoutScope2.getClass();
                it2.getClass();
                // Both remembered callbacks are keyed only on lifecycleOwner, so a different
                // viewModel2 alone does not rebuild them.
                boolean changed6 = $composer2.h(lifecycleOwner);
                Object this_remember = $composer2.L();
                if (changed6 || this_remember == ComposeRuntimeKeys.EMPTY) {
                    this_remember = new ViewModelCallback(lifecycleOwner, 15);
                    $composer2.i0(this_remember);
                }
                fc1 function$delegate = (fc1) this_remember;
                boolean changed7 = $composer2.h(lifecycleOwner);
                Object value6 = $composer2.L();
                if (changed7 || value6 == ComposeRuntimeKeys.EMPTY) {
                    value6 = new ViewModelCallback(lifecycleOwner, 16);
                    $composer2.i0(value6);
                }
                ScreenContent.render(viewModel2, $this$collectAsStateWithLifecycle, function$delegate, (fc1) value6, $composer2, 72);
                return wb4.a;
            default:
                ScopedViewModel viewModel3 = (ScopedViewModel) this.receiver;
                Object obj6 = this.primaryState;
                StateHolder $this$collectAsStateWithLifecycle2 = (StateHolder) obj6;
                uf2 lifecycleOwner2 = (uf2) this.secondaryState;
                LayoutScope layoutScope3 = (LayoutScope) obj;
                af2 it3 = (af2) obj2;
                wd1 $composer3 = (wd1) obj3;
                Integer switchCaseResult3 = (Integer) obj4;
                layoutScope3.getClass();
                it3.getClass();
                // Same keying as branch 1: only lifecycleOwner2 decides whether either callback is
                // rebuilt.
                boolean changed8 = $composer3.h(lifecycleOwner2);
                Object this_remember2 = $composer3.L();
                if (changed8 || this_remember2 == ComposeRuntimeKeys.EMPTY) {
                    this_remember2 = new ViewModelCallback(lifecycleOwner2, 14);
                    $composer3.i0(this_remember2);
                }
                fc1 function$delegate2 = (fc1) this_remember2;
                boolean changed9 = $composer3.h(lifecycleOwner2);
                Object value7 = $composer3.L();
                if (changed9 || value7 == ComposeRuntimeKeys.EMPTY) {
                    value7 = new ViewModelListener(lifecycleOwner2, 3);
                    $composer3.i0(value7);
                }
                ListScreen.render(viewModel3, $this$collectAsStateWithLifecycle2, function$delegate2, (SettingFunction) value7, $composer3, 72);
                return wb4.a;
        }
    }
}
