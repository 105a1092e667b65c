/*
 * Builds a server's detail page in Compose. ServerPageDestination collects the server list and
 * connection status, finds the server by id, and shows either the tunnel settings screen or the
 * page with its top bar, save button and the rename, delete and management dialogs. ServerManager
 * carries the page's actions to the settings store, the connection service and the view models.
 * The small Provider, EventMapper and Function classes adapt those actions so that switches,
 * fields and buttons call back into the manager or the config view model. ManageSheet and
 * ApplyDialog drive remote management through ServersViewModel, and VPN consent needs the
 * manager's launcher set before a toggle.
 */
package unnamed

import android.app.Activity
import androidx.activity.compose.BackHandler
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import android.content.Context
import android.content.Intent
import android.net.VpnService
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExtendedFloatingActionButton
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.ListItem
import androidx.compose.material3.ListItemDefaults
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import com.belrilix.app.R
import com.belrilix.app.viewmodel.ServerState
import com.belrilix.core.mobile.Mobile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import org.koin.compose.koinInject
import org.koin.compose.viewmodel.koinViewModel

// The server page (ServerPageContent) on the ServerDetail route: its state, its actions and the
// composables it names.

/** The route of a server's page, serialized by ServerDetailSerializer as com.belrilix.app.ui.navigation.ServerDetail. */
data class ServerDetail(@JvmField val serverId: String) {
    /** The serializer's form: bit 0 of seen says serverId was read. */
    @OptIn(kotlinx.serialization.ExperimentalSerializationApi::class)
    constructor(seen: Int, serverId: String?) : this(
        if (seen and 1 == 0 || serverId == null) throw MissingFieldException("serverId", "com.belrilix.app.ui.navigation.ServerDetail") else serverId,
    )

    /**
     * The cast is unchecked, so it cannot fail here; a mismatched serializer would only show when
     * it is used.
     */
    companion object {
        @Suppress("UNCHECKED_CAST")
        fun serializer(): KSerializer<ServerDetail> = ServerDetailSerializer.INSTANCE as KSerializer<ServerDetail>
    }
}

/** A server's connection as its page shows it. */
sealed class ConnectionState {
    object Disconnected : ConnectionState()

    object Connected : ConnectionState()

    /**
     * Carries the session's detail text, which the card prints in place of a status label.
     */
    data class Failed(val message: String) : ConnectionState()

    companion object {
        /** This server's state: the session's while it is the active one, else disconnected. */
        fun of(status: ServerStatus, active: Boolean, stopping: Boolean): ConnectionState = when {
            // Order matters: an inactive server is always Disconnected, and a stop in progress
            // wins over the session's own state while it still reports active.
            !active -> Disconnected
            stopping && status.active -> StoppingState
            // A captcha wait counts as connecting, so the switch stays on meanwhile.
            status.state == Mobile.StateConnecting || status.state == Mobile.StateCaptcha -> ConnectingState
            status.state == Mobile.StateConnected -> Connected
            // Any other state, idle included, falls through to Disconnected.
            status.state == Mobile.StateError -> Failed(status.detail)
            else -> Disconnected
        }
    }
}

/**
 * Declared at top level yet still a ConnectionState, so when branches test it as ConnectingState.
 */
object ConnectingState : ConnectionState()

/**
 * Produced only while stopping is set and the session still reports active; the card disables its
 * switch in this state.
 */
object StoppingState : ConnectionState()

/** The page's actions on its server: connect or disconnect it, rename, copy, move and delete it, edit its settings. */
class ServerManager(
    private val serverId: String,
    private val settingsStore: SettingsStore,
    private val connection: ConnectionService,
    private val serversViewModel: ServersViewModel,
    @JvmField val configViewModel: ConfigViewModel,
    private val scope: CoroutineScope,
    private val stopping: MutableState<Boolean>,
) {
    /** The page's VPN consent request; a grant connects. */
    var consent: ManagedActivityResultLauncher<Intent, ActivityResult>? = null

    /**
     * Connects this server (making it the active one; in VPN mode after the VPN consent, as Home asks it), or
     * disconnects it while it is the active session.
     */
    fun toggle(connected: Boolean) {
        // connected is the switch's state before the tap, so on means stop. stopping is set before
        // stop() so that the next composition shows StoppingState instead of Connected.
        if (connected) {
            stopping.value = true
            connection.stop()
        } else {
            scope.launch {
                // Reads the latest list once; server is null if the id is gone, and that null is
                // passed to resolveSettings as it is.
                val server = settingsStore.serverFlowSource.first().servers.firstOrNull { it.id == serverId }
                // VpnService.prepare returns an Intent only while the app still needs the user's
                // VPN consent, otherwise null, so a granted app connects directly.
                val prepare = if (settingsStore.resolveSettings(server).vpnMode) VpnService.prepare(settingsStore.appContext) else null
                // With consent unset, a needed prompt is not shown and no connection starts;
                // ServerPageDestination assigns it on every composition.
                if (prepare != null) consent?.launch(prepare) else connect()
            }
        }
    }

    /**
     * Selects this server before starting so the service runs it as the active one, and clears
     * stopping so the state is read from the session again.
     */
    fun connect() = scope.launch {
        settingsStore.selectServer(serverId)
        stopping.value = false
        connection.start()
    }

    fun rename(name: String) = serversViewModel.rename(serverId, name)

    /**
     * Runs on the page's remembered coroutine scope, so the job is cancelled if the page leaves
     * composition first.
     */
    fun duplicate() = scope.launch { settingsStore.installLocalCopy(serverId) }

    fun moveToTop() = scope.launch { settingsStore.moveServerToTop(serverId) }

    /** Changes this server's own settings. */
    fun updateSettings(change: (ServerSettings) -> ServerSettings) = scope.launch {
        // A server without its own settings starts from ServerSettings() defaults; e.g. flipping
        // vpnMode on such a server stores the defaults with vpnMode flipped.
        settingsStore.updateServer(serverId) { it.copy(config = change(it.config ?: ServerSettings())) }
    }
}

/** Opens the server's tunnel settings. */
class ServerEditor(private val open: () -> Unit) {
    /**
     * In ServerPageDestination, open sets the tunnel flag, which swaps the page for the tunnel
     * settings screen.
     */
    fun edit() = open()
}

/** The connection card's toggle. */
class ServerClickAction(
    private val context: Context,
    private val manager: ServerManager,
    @Suppress("UNUSED_PARAMETER") title: String,
    @Suppress("UNUSED_PARAMETER") kind: Int,
) : Provider {
    /** Whether the toggle is on; the card sets it before invoking. */
    @JvmField
    var connected = false

    override fun invoke(): Any {
        // The haptic mirrors the change: TOGGLE_OFF when the switch was on, TOGGLE_ON when it was
        // off.
        Haptics.perform(context, if (connected) HapticType.TOGGLE_OFF else HapticType.TOGGLE_ON)
        // connected must be set before invoke; the connection card sets it from the switch's
        // displayed state.
        manager.toggle(connected)
        return Unit
    }
}

/**
 * The connection card's edit button (an editor), and the split tunnel's switches: kind 10 turns it on (the
 * chosen mode) or off ("all"), kind 9 puts one app on the list or takes it off.
 */
class ContextAction private constructor(
    private val context: Context,
    private val editor: ServerEditor?,
    private val onChange: EventMapper?,
    private val mode: MutableBoolState?,
    private val packages: Set<*>?,
    private val kind: Int,
) : Provider, EventMapper {
    /**
     * Each constructor fills only the fields its kind uses and leaves the rest null; they are read
     * with !!, so an instance must be invoked only the way its constructor prepared it.
     */
    constructor(context: Context, editor: ServerEditor, kind: Int) : this(context, editor, null, null, null, kind)

    constructor(context: Context, onModeChange: EventMapper, mode: MutableBoolState, kind: Int) : this(context, null, onModeChange, mode, null, kind)

    constructor(context: Context, packages: Set<*>, onAppsChange: EventMapper, kind: Int) : this(context, null, onAppsChange, null, packages, kind)

    override fun invoke(): Any {
        Haptics.perform(context, HapticType.CLICK)
        // Only the editor constructor sets editor, so this form of invoke on any other instance
        // throws a NullPointerException.
        editor!!.edit()
        return Unit
    }

    override fun invoke(value: Any?): Any? {
        Haptics.perform(context, HapticType.CLICK)
        // Kind 10: a true value passes mode's current value, anything else passes "all"; e.g.
        // switching off yields onChange("all").
        if (kind == 10) return onChange!!(if (value == true) mode!!.value else "all")
        // Works on a copy, so the given set itself is never changed.
        val apps = packages!!.map { it as String }.toMutableSet()
        // add returns false when the app is already listed, so one call toggles it; e.g. {a, b}
        // with b gives {a}, and with c gives {a, b, c}.
        if (!apps.add(value as String)) apps.remove(value)
        // The list goes on as one comma-joined string; an empty set joins to an empty string.
        return onChange!!(apps.joinToString(","))
    }
}

/** An EventMapper over a Kotlin function. */
class ValueHandler(private val handle: (Any?) -> Unit) : EventMapper {
    /**
     * EventMapper callers expect a value back, so Unit is returned after handle runs.
     */
    override fun invoke(p1: Any?): Any? {
        handle(p1)
        return Unit
    }
}

/** A MutableState that the Java screens read as a MutableBoolState. */
class StateCell(private val state: MutableState<Any?>) : MutableBoolState, MutableState<Any?> by state {
    /**
     * Starts from a fresh snapshot state; value reads and writes go through the delegated
     * MutableState, so compositions that read it update on change.
     */
    constructor(value: Any?) : this(mutableStateOf(value))
}

/** A server's page: its connection, its settings and what the user can do with it. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ServerPageDestination(serverId: String, serversViewModel: ServersViewModel, onBack: () -> Unit) {
    val context = LocalContext.current
    val settingsStore: SettingsStore = koinInject()
    val statusStore: StatusStore = koinInject()
    val connection: ConnectionService = koinInject()
    val configViewModel: ConfigViewModel = koinViewModel()
    val scope = rememberCoroutineScope()
    // Stays null until the settings flow emits, and the page draws nothing until then.
    val list by settingsStore.serverFlowSource.collectAsState(null)
    val status by statusStore.status.collectAsState()
    // Owned here and shared with the manager, which sets it on stop and clears it on connect.
    val stopping = remember { mutableStateOf(false) }
    val renaming = remember { StateCell(false) }
    val deleting = remember { StateCell(false) }
    // Rebuilt only when serverId changes, so the manager keeps the scope and view models it first
    // received.
    val manager = remember(serverId) { ServerManager(serverId, settingsStore, connection, serversViewModel, configViewModel, scope, stopping) }
    // Reassigned on every composition so the manager holds the current launcher; only RESULT_OK
    // connects, and a refusal leaves the server off.
    manager.consent = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == Activity.RESULT_OK) manager.connect()
    }
    // Loads the server's editable config once per serverId.
    LaunchedEffect(serverId) { configViewModel.load(serverId) }
    // Returning before the list arrives leaves the page blank.
    val current = list ?: return
    // A missing server, e.g. one just deleted, makes the page call onBack once through an effect
    // rather than during composition.
    val server = current.servers.firstOrNull { it.id == serverId } ?: return LaunchedEffect(Unit) { onBack() }
    // Active only when the list's active id is this server and the session is not idle; e.g. with
    // another server connected, this page shows Disconnected.
    val state = ConnectionState.of(status, current.activeServerId == serverId && status.state != Mobile.StateIdle, stopping.value)
    // Not remembered, so each composition makes a new cell from the current sshConfig.
    val hasSsh = StateCell(server.sshConfig != null)
    // The edit button opens the server's tunnel settings (TunnelComposables.TunnelConfigScreen).
    val tunnel = remember { mutableStateOf(false) }
    val editor = ServerEditor { tunnel.value = true }
    // While the flag is set, the tunnel screen replaces the whole page, and the back gesture
    // closes it instead of leaving the page.
    if (tunnel.value) {
        val close = remember { object : NoArgFunction { override fun invoke(): Any = run { tunnel.value = false } } }
        BackHandler { close() }
        return TunnelComposables.TunnelConfigScreen(koinViewModel(), settingsStore, koinViewModel(), serverId, close, currentComposer, 0)
    }
    // Flips between "vk" and "direct"; any other stored mode becomes "vk".
    val onMode = ValueHandler { manager.updateSettings { s -> s.copy(mode = if (s.mode == "vk") "direct" else "vk") } }
    val onVpn = ValueHandler { manager.updateSettings { s -> s.copy(vpnMode = !s.vpnMode) } }
    val onEnabled = ValueHandler { manager.updateSettings { s -> s.copy(enabled = !s.enabled) } }
    // Set by the manage row's handler; ManageSheet's dismissal clears it.
    val managing = remember { mutableStateOf(false) }
    val onManage = ValueHandler { managing.value = true }
    val edits by configViewModel.state.collectAsState()
    // ServerPageContent takes these by position, so the two literal flags and the order of
    // handlers and states must match its parameters.
    val page = ServerPageContent(
        server, state, context, manager, server.name, editor, false, true, onMode, onVpn, onEnabled, hasSsh, onManage, renaming, deleting,
    )
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(server.name) },
                navigationIcon = { TextButton(onBack) { Text(stringResource(R.string.back)) } },
                actions = {
                    TextButton({ manager.duplicate() }) { Text(stringResource(R.string.server_duplicate)) }
                    TextButton({ manager.moveToTop() }) { Text(stringResource(R.string.server_move_top)) }
                },
            )
        },
        floatingActionButton = {
            // Saves the SSH settings edited on the page (ActionTask 24, ConfigSaveWork kind 18).
            if (edits.dirty && edits.pending.isNotEmpty() || edits.saving) {
                // While saving, the button stays shown with the saving label even after the
                // pending edits are gone.
                ExtendedFloatingActionButton({ ActionTask(0, configViewModel, ConfigViewModel::class.java, "save", "save()V", 0, 0, 24).invoke() }) {
                    Text(stringResource(if (edits.saving) R.string.saving else R.string.save))
                }
            }
        },
    ) { padding -> page.invoke(padding, currentComposer, 0) }
    // Dismissing the dialog or pressing OK clears error in the view model's state, which hides the
    // dialog on the next composition.
    edits.error?.let { error ->
        AlertDialog({ configViewModel.state.update { it.copy(error = null) } }, { TextButton({ configViewModel.state.update { it.copy(error = null) } }) { Text(stringResource(R.string.ok)) } },
            text = { Text(error) })
    }
    if (managing.value) ManageSheet(serverId, server, serversViewModel, configViewModel) { managing.value = false }
    // renaming holds Any?, so it is compared with true; any other value keeps the dialog hidden.
    if (renaming.value == true) {
        // The confirm callback casts the name to String, starts the rename and then closes the
        // dialog.
        ServerDetailScaffold.ServerDetailScreen({ name: Any? ->
            manager.rename(name as String)
            renaming.value = false
        }, { renaming.value = false }, currentComposer, 0)
    }
    // Cancel and outside taps clear deleting; confirming does not, so the dialog stays until the
    // server leaves the list and the page goes back.
    if (deleting.value == true) {
        AlertDialog(
            onDismissRequest = { deleting.value = false },
            confirmButton = {
                // ConfigViewModel's delete (ActionTask 20); the page closes once the list no longer holds the server.
                TextButton({ ActionTask(0, configViewModel, ConfigViewModel::class.java, "delete", "delete()V", 0, 0, 20).invoke() }) {
                    Text(stringResource(R.string.server_delete))
                }
            },
            dismissButton = { TextButton({ deleting.value = false }) { Text(stringResource(R.string.cancel)) } },
            text = { Text(stringResource(R.string.server_delete_confirm, server.name)) },
        )
    }
}

/** The rename dialog's initial value (CompositionLocalDefaults 19): an empty text. */
class CompositionLocalDefaults(@Suppress("UNUSED_PARAMETER") kind: Int) : Function0<Any> {
    /**
     * Each call builds a new state, so every use starts from an empty name.
     */
    override fun invoke(): Any = mutableStateOf("")
}

/** The rename dialog's confirm button: hands the entered name on, unless it is blank. */
class ServerDetailLambda(
    @Suppress("UNUSED_PARAMETER") context: Context,
    private val onConfirm: (Any?) -> Any?,
    private val value: MutableState<String>,
    @Suppress("UNUSED_PARAMETER") kind: Int,
) : Function2<Composer, Int, Unit> {
    /**
     * Confirms the trimmed text; e.g. "  Home " is handed on as "Home", and a name of only spaces
     * keeps the button disabled.
     */
    override fun invoke(composer: Composer, changed: Int) = composer.render(changed) {
        TextButton({ onConfirm(value.value.trim()) }, enabled = value.value.isNotBlank()) { Text(stringResource(R.string.save)) }
    }
}

/** The rename dialog's dismiss button. */
class ProviderLambda(private val onClose: () -> Any?, @Suppress("UNUSED_PARAMETER") kind: Int) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) = composer.render(changed) {
        TextButton({ onClose() }) { Text(stringResource(R.string.cancel)) }
    }
}

/** The rename dialog's text field. */
class ActionLambda(private val value: MutableState<String>, @Suppress("UNUSED_PARAMETER") kind: Int) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) = composer.render(changed) {
        // Every keystroke writes straight into value, which the confirm button reads.
        OutlinedTextField(value.value, { value.value = it }, label = { Text(stringResource(R.string.server_name)) }, singleLine = true)
    }
}

/** The rename dialog's title. */
object RenameDialogTitle : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) = composer.render(changed) { Text(stringResource(R.string.server_rename)) }
}

/** ServerDetailScreen's restart. */
class ScopeUpdateBlock(
    private val changed: Int,
    @Suppress("UNUSED_PARAMETER") kind: Int,
    private val onConfirm: (Any?) -> Any?,
    private val onClose: () -> Any?,
) : Function2<Composer, Int, Unit> {
    /**
     * Ignores the composer's own flags and ORs 1 into the captured changed; e.g. 4 becomes 5, and
     * 1 stays 1.
     */
    override fun invoke(composer: Composer, ignored: Int) = ServerDetailScaffold.ServerDetailScreen(onConfirm, onClose, composer, changed or 1)
}

/** The page's cards, sections and rows. */
object SectionLayout {
    @JvmStatic
    @Composable
    fun card(modifier: Modifier? = null, content: Function3<ColumnScope, Composer, Int, Any?>) {
        // A given modifier is kept and widened to full width; null starts from a plain Modifier.
        Card((modifier ?: Modifier).fillMaxWidth()) { Column(Modifier.padding(vertical = 8.dp)) { content(this, currentComposer, 0) } }
    }

    @JvmStatic
    @Composable
    fun header(text: String) {
        Text(text, Modifier.padding(start = 4.dp, top = 8.dp), style = MaterialTheme.typography.titleSmall, color = MaterialTheme.colorScheme.primary)
    }

    @JvmStatic
    @Composable
    fun item(padding: Float, content: Function3<ColumnScope, Composer, Int, Any?>) {
        // padding is in dp; e.g. 16f insets the content by 16.dp on the left and right.
        Column(Modifier.padding(horizontal = padding.dp)) { content(this, currentComposer, 0) }
    }

    @JvmStatic
    fun divider(@Suppress("UNUSED_PARAMETER") kind: Int, composer: Composer) = composer.render(0) { HorizontalDivider(Modifier.padding(horizontal = 16.dp)) }
}

object GroupLayout {
    @JvmStatic
    @Composable
    fun group(content: Function3<ColumnScope, Composer, Int, Any?>) = SectionLayout.card(null, content)
}

object Spacers {
    @JvmStatic
    fun spacer(composer: Composer, modifier: Modifier) = composer.render(0) { Spacer(modifier) }
}

object AddressChecks {
    @JvmStatic
    fun isBlank(address: String): Boolean = address.isBlank()
}

object ModeLabels {
    /** The heading of a server's options: its connection mode. */
    @JvmStatic
    fun label(mode: String, composer: Composer): String =
        composer.compute { stringResource(if (mode == "vk") R.string.mode_vk else R.string.mode_direct) }
}

/** The connection card: this server's state, its toggle and the edit button. */
object ServerCards {
    @JvmStatic
    @Composable
    fun connectionCard(state: ConnectionState, canToggle: Boolean, onToggle: Provider, onEdit: Provider) {
        // Connecting counts as on, so the switch shows on while the session connects; Stopping,
        // Failed and Disconnected show off.
        val on = state is ConnectionState.Connected || state is ConnectingState
        Card(Modifier.fillMaxWidth()) {
            Row(Modifier.padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
                Column(Modifier.weight(1f)) {
                    Text(stringResource(R.string.server_connection), style = MaterialTheme.typography.titleMedium)
                    Text(
                        when (state) {
                            is ConnectionState.Connected -> stringResource(R.string.status_connected)
                            is ConnectingState -> stringResource(R.string.status_connecting)
                            is StoppingState -> stringResource(R.string.status_stopping)
                            is ConnectionState.Failed -> state.message
                            else -> stringResource(R.string.status_idle)
                        },
                    )
                }
                // Records the displayed state on the action before calling it, so a tap stops a
                // switch that was on and connects one that was off; the switch is disabled while
                // stopping.
                Switch(on, {
                    (onToggle as? ServerClickAction)?.connected = on
                    onToggle()
                }, enabled = canToggle && state !is StoppingState)
            }
            // onEdit is invoked without arguments, so it must be a ContextAction built with an
            // editor.
            TextButton({ onEdit() }, Modifier.padding(start = 8.dp)) { Text(stringResource(R.string.server_edit_tunnel)) }
        }
    }
}

/** The server info card: its address and, for a server set up over SSH, the SSH login (ServerPageContent variant 1). */
class ServerInfoContent(
    private val hasAddress: Boolean,
    private val server: ConnectRequest,
    private val expanded: Boolean,
    private val manager: ServerManager,
    @Suppress("UNUSED_PARAMETER") title: String,
) : Function3<ColumnScope, Composer, Int, Unit> {
    override fun invoke(scope: ColumnScope, composer: Composer, changed: Int) = composer.render(changed) {
        val context = LocalContext.current
        ListItem(
            colors = plainItem(),
            headlineContent = { Text(stringResource(R.string.server_address_label)) },
            supportingContent = { Text(if (hasAddress) server.address() else stringResource(R.string.server_not_set_up)) },
        )
        // Only a server with an SSH config gets this section, and it reads the editable copy from
        // the manager's config view model rather than the saved server.
        if (server.sshConfig != null) {
            val vm = manager.configViewModel
            val ssh by vm.state.collectAsState()
            // Remembered, so the show or hide choices survive recomposition.
            val showPassword = remember { StateCell(false) }
            val showKey = remember { StateCell(false) }
            // Each handler writes one field through vm.edit; choosing an auth type also sets
            // useKey, true only for "SSH_KEY".
            val section = ServerPageContent(
                true, ssh.authType, ssh.host, ValueHandler { v -> vm.edit { it.copy(host = v as String) } },
                ValueHandler { v -> vm.edit { it.copy(authType = v as String, useKey = v == "SSH_KEY") } }, expanded, ssh.user,
                ValueHandler { v -> vm.edit { it.copy(user = v as String) } }, ssh.password,
                ValueHandler { v -> vm.edit { it.copy(password = v as String) } }, showPassword, context, ssh.sshKey,
                ValueHandler { v -> vm.edit { it.copy(sshKey = v as String) } }, showKey,
            )
            HorizontalDivider(Modifier.padding(horizontal = 16.dp))
            // Drawn in the same column scope, below the divider.
            section.invoke(scope, currentComposer, 0)
        }
    }
}

/** The options under the mode heading: the connection mode, VPN or proxy, and (when shown) whether the server is enabled. */
class ConnectionOptionsContent(
    private val count: Int,
    @Suppress("UNUSED_PARAMETER") showAll: Boolean,
    private val onMode: EventMapper,
    private val serverId: String,
    private val onVpn: EventMapper,
    private val onEnabled: EventMapper,
) : Function3<ColumnScope, Composer, Int, Unit> {
    override fun invoke(scope: ColumnScope, composer: Composer, changed: Int) = composer.render(changed) {
        val settingsStore: SettingsStore = koinInject()
        val list by settingsStore.serverFlowSource.collectAsState(null)
        // Falls back to ServerSettings() when the list, the server or its config is missing, so
        // the switches show defaults until data arrives.
        val settings = list?.servers?.firstOrNull { it.id == serverId }?.config ?: ServerSettings()
        // The handlers ignore their argument and flip the stored value, so null is passed.
        OptionRow(stringResource(R.string.option_vk_mode), settings.mode == "vk") { onMode(null) }
        OptionRow(stringResource(R.string.option_vpn_mode), settings.vpnMode) { onVpn(null) }
        // The enabled switch shows only when count is above 2; e.g. 3 shows it and 2 hides it.
        if (count > 2) OptionRow(stringResource(R.string.option_enabled), settings.enabled) { onEnabled(null) }
    }
}

/** A list row on its card's colour. */
@Composable
private fun plainItem() = ListItemDefaults.colors(containerColor = Color.Transparent)

@Composable
fun OptionRow(label: String, checked: Boolean, onChange: () -> Unit) {
    // The whole row toggles; the Switch has no handler of its own, so every tap goes through
    // toggleable once.
    ListItem(
        headlineContent = { Text(label) }, Modifier.toggleable(checked) { onChange() }, colors = plainItem(),
        trailingContent = { Switch(checked, null) },
    )
}

/**
 * A row of the page: 3 the manage card (opens the server's management), 8 the SSH host, 9 the SSH
 * authentication type (a tap switches between password and key).
 */
class RowContent(private val value: String?, private val handler: EventMapper, private val kind: Int) : Function3<ColumnScope, Composer, Int, Unit> {
    /**
     * Puts the title into value, so kind 3 hands it to its handler on a tap.
     */
    constructor(handler: EventMapper, title: String, kind: Int) : this(title, handler, kind)

    override fun invoke(scope: ColumnScope, composer: Composer, changed: Int) = composer.render(changed) {
        // Any kind other than 3 and 8 draws the auth-type row, whose button offers the other type:
        // "SSH_KEY" goes to "PASSWORD", anything else, null included, to "SSH_KEY".
        when (kind) {
            // The manage handler in ServerPageDestination ignores the value it gets.
            3 -> TextButton({ handler(value) }, Modifier.fillMaxWidth().padding(horizontal = 8.dp)) { Text(stringResource(R.string.server_manage)) }
            // A null host shows as an empty field.
            8 -> OutlinedTextField(value ?: "", { handler(it) }, Modifier.fillMaxWidth().padding(horizontal = 16.dp),
                label = { Text(stringResource(R.string.ssh_host)) }, singleLine = true)
            else -> ListItem(
                colors = plainItem(),
                headlineContent = { Text(stringResource(R.string.ssh_auth_type)) },
                supportingContent = { Text(stringResource(if (value == "SSH_KEY") R.string.ssh_auth_key else R.string.ssh_auth_password)) },
                trailingContent = {
                    TextButton({ handler(if (value == "SSH_KEY") "PASSWORD" else "SSH_KEY") }) { Text(stringResource(R.string.ssh_auth_switch)) }
                },
            )
        }
    }
}

/** The management group: rename and, for a server with an address, delete. */
class ManagementContent(
    @Suppress("UNUSED_PARAMETER") hasAddress: Boolean,
    private val count: Int,
    private val renaming: MutableBoolState,
    private val deleting: MutableBoolState,
) : Function3<ColumnScope, Composer, Int, Unit> {
    override fun invoke(scope: ColumnScope, composer: Composer, changed: Int) = composer.render(changed) {
        TextButton({ renaming.value = true }, Modifier.fillMaxWidth().padding(horizontal = 8.dp)) { Text(stringResource(R.string.server_rename)) }
        // Delete shows only when count is above 1; e.g. with count 1 only rename is offered.
        if (count > 1) {
            TextButton({ deleting.value = true }, Modifier.fillMaxWidth().padding(horizontal = 8.dp)) { Text(stringResource(R.string.server_delete)) }
        }
    }
}

/** The SSH login: the user and, with password authentication, the password (shown or hidden). */
class AuthFieldsContent(
    private val authType: String,
    @Suppress("UNUSED_PARAMETER") expanded: Boolean,
    private val login: String,
    private val onLogin: EventMapper,
    private val secret: String,
    private val onSecret: EventMapper,
    private val showSecret: MutableBoolState,
    @Suppress("UNUSED_PARAMETER") context: Context,
) : Function3<ColumnScope, Composer, Int, Unit> {
    override fun invoke(scope: ColumnScope, composer: Composer, changed: Int) = composer.render(changed) {
        Column(Modifier.padding(horizontal = 16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            OutlinedTextField(login, { onLogin(it) }, Modifier.fillMaxWidth(), label = { Text(stringResource(R.string.ssh_user)) }, singleLine = true)
            // Any authType other than "SSH_KEY" shows the password field.
            if (authType != "SSH_KEY") {
                // showSecret holds Any?, so only a true value reveals the password.
                val shown = showSecret.value == true
                OutlinedTextField(
                    secret, { onSecret(it) }, Modifier.fillMaxWidth(), label = { Text(stringResource(R.string.ssh_password)) }, singleLine = true,
                    visualTransformation = if (shown) VisualTransformation.None else PasswordVisualTransformation(),
                    trailingIcon = {
                        TextButton({ showSecret.value = !shown }) { Text(stringResource(if (shown) R.string.hide else R.string.show)) }
                    },
                )
            }
        }
    }
}

/** The SSH private key, for key authentication. */
class SshKeyContent(
    private val key: String,
    private val onKey: EventMapper,
    @Suppress("UNUSED_PARAMETER") state: MutableBoolState,
    @Suppress("UNUSED_PARAMETER") context: Context,
) : Function3<ColumnScope, Composer, Int, Unit> {
    override fun invoke(scope: ColumnScope, composer: Composer, changed: Int) = composer.render(changed) {
        // At least three lines and not single-line, so a pasted key keeps its line breaks.
        OutlinedTextField(key, { onKey(it) }, Modifier.fillMaxWidth().padding(horizontal = 16.dp), label = { Text(stringResource(R.string.ssh_key)) }, minLines = 3)
    }
}

/**
 * A server's management over SSH: its state as the control script reports it, the actions the page offers
 * (apply with a tunnel config, update, stop) and a check of the login as edited on the page.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ManageSheet(serverId: String, server: ConnectRequest, serversViewModel: ServersViewModel, configViewModel: ConfigViewModel, onDismiss: () -> Unit) {
    val context = LocalContext.current
    val state by serversViewModel.serverState.collectAsState()
    val edits by configViewModel.state.collectAsState()
    val applying = remember { mutableStateOf(false) }
    // Reads the server's state once per serverId, the same call the refresh button makes.
    LaunchedEffect(serverId) { serversViewModel.manage(serverId, null) }
    ModalBottomSheet(onDismiss) {
        Column(Modifier.padding(horizontal = 16.dp, vertical = 8.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Text(stringResource(R.string.server_manage), style = MaterialTheme.typography.titleLarge)
            Text(serverStateText(state))
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // All four management buttons follow state.enabled.
                TextButton({ serversViewModel.manage(serverId, null) }, enabled = state.enabled) { Text(stringResource(R.string.manage_refresh)) }
                // Apply only opens the dialog; the work starts from the dialog's confirm button.
                TextButton({ applying.value = true }, enabled = state.enabled) { Text(stringResource(R.string.manage_apply)) }
            }
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                TextButton({ serversViewModel.manage(serverId, ActionType.UPDATE) }, enabled = state.enabled) { Text(stringResource(R.string.manage_update)) }
                TextButton({ serversViewModel.manage(serverId, ActionType.STOP) }, enabled = state.enabled) { Text(stringResource(R.string.manage_stop)) }
            }
            // ConfigViewModel's sync (ActionTask 21) with the login as edited; its notice is dismissed by ActionTask 23.
            TextButton({ ActionTask(0, configViewModel, ConfigViewModel::class.java, "sync", "sync()V", 0, 0, 21).invoke() }, enabled = !edits.syncing) {
                Text(stringResource(R.string.manage_check_login))
            }
            // A null notice hides the row.
            edits.notice?.let { notice ->
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(notice, Modifier.weight(1f))
                    TextButton({ ActionTask(0, configViewModel, ConfigViewModel::class.java, "dismissNotice", "dismissNotice()V", 0, 0, 23).invoke() }) {
                        Text(stringResource(R.string.ok))
                    }
                }
            }
        }
    }
    // Only a Known state seeds the dialog; any other state passes null, and the dialog falls back
    // to defaults.
    if (applying.value) ApplyDialog(context, serverId, server, state as? ServerState.Known, serversViewModel) { applying.value = false }
}

/**
 * For an installed server, tcpMode true reads "tcp" and false or null reads "udp"; a missing
 * profile or version becomes empty text.
 */
@Composable
private fun serverStateText(state: ServerState): String = when (state) {
    is ServerState.Unknown -> stringResource(R.string.server_state_unknown)
    is ServerState.Checking -> stringResource(R.string.server_state_checking)
    is ServerState.Working -> stringResource(R.string.server_state_working, state.action)
    is ServerState.Error -> state.message
    is ServerState.Known -> when {
        // A server that is not installed shows only that, whatever running says.
        !state.installed -> stringResource(R.string.server_state_not_installed)
        else -> stringResource(
            if (state.running) R.string.server_state_running else R.string.server_state_stopped,
            if (state.tcpMode == true) "tcp" else "udp", state.obfProfile ?: "", state.version ?: "",
        )
    }
}

/**
 * The apply dialog: the tunnel's protocol, port, profile, secret and ping count, applied by ServerConnectionAction.
 * It starts from the server's state as last read; a port out of range blocks it, as in the wizard.
 */
@Composable
private fun ApplyDialog(context: Context, serverId: String, server: ConnectRequest, known: ServerState.Known?, serversViewModel: ServersViewModel, onClose: () -> Unit) {
    // These remembered values are seeded once, so later changes to known or server do not reset
    // them while the dialog stays open.
    val tcp = remember { mutableStateOf(known?.tcpMode == true) }
    // Takes the text after the last ':' of the address; e.g. "host:443" gives "443", and an
    // address without ':' gives an empty port.
    val port = remember { mutableStateOf(server.address().substringAfterLast(':', "")) }
    // "default" is used when there is no Known state or it has no profile.
    val profile = remember { mutableStateOf(known?.obfProfile ?: "default") }
    val secret = remember { mutableStateOf(server.config?.password ?: "") }
    // The count starts at 1.
    val count = remember { mutableIntStateOf(1) }
    // Wraps onClose as a Provider for ServerConnectionAction.
    val close = object : Provider {
        override fun invoke(): Any = onClose()
    }
    // Built on each composition with the current states; a server without an SSH config passes an
    // empty ip.
    val apply = ServerConnectionAction(context, true, serversViewModel, serverId, server.sshConfig?.ip ?: "", close, tcp, profile, count, port, secret)
    AlertDialog(
        onDismissRequest = onClose,
        confirmButton = { TextButton({ apply.invoke() }, enabled = SetupValidation.isPort(port.value)) { Text(stringResource(R.string.manage_apply)) } },
        dismissButton = { TextButton(onClose) { Text(stringResource(R.string.cancel)) } },
        title = { Text(stringResource(R.string.manage_apply)) },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                OptionRow(stringResource(R.string.manage_tcp), tcp.value) { tcp.value = !tcp.value }
                // Non-digits are dropped as typed, e.g. "44a3" becomes "443"; the field is marked
                // in error, and apply disabled, while isPort rejects the text.
                OutlinedTextField(port.value, { port.value = it.filter(Char::isDigit) }, label = { Text(stringResource(R.string.manage_port)) }, singleLine = true,
                    isError = !SetupValidation.isPort(port.value))
                OutlinedTextField(profile.value, { profile.value = it }, label = { Text(stringResource(R.string.manage_profile)) }, singleLine = true)
                OutlinedTextField(secret.value, { secret.value = it }, label = { Text(stringResource(R.string.manage_secret)) }, singleLine = true)
            }
        },
    )
}
