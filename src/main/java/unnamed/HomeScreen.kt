/*
 * Builds the Home screen. HomeDestination collects the session view model's flows into Compose
 * state, wires up the VPN consent launcher and an AppNavigator, and hands everything to
 * SettingsPanelContent, which Scaffold renders as its content. Taps come back through small
 * Provider classes: ConnectToggleAction asks AppNavigator to connect or disconnect, and
 * ScopeAction raises a flag that a LaunchedEffect turns into allowAllApps. The server name in the
 * header opens ServerSheet through LocalServerPicker, which HomeDestination provides around the
 * Scaffold. StatusHeader, StatusDetails and ScopeBanner draw the status, traffic and scope cards
 * from ServerStatus, PingStats and NetworkInfo.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.VpnService
import android.text.format.Formatter
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.belrilix.app.R
import com.belrilix.core.mobile.Mobile
import org.koin.compose.viewmodel.koinViewModel

/** The Home destination: SettingsPanelContent's status panel in a Scaffold, over the session's view model. */
@Composable
fun HomeDestination(pingController: StateHolder, serversViewModel: ServersViewModel, onOpenServer: (String) -> Unit, onAdd: () -> Unit) {
    // koinViewModel ties the view model to the current ViewModelStoreOwner, so the same instance
    // survives recomposition and configuration changes.
    val viewModel: SessionViewModel = koinViewModel()
    val context = LocalContext.current
    val status = viewModel.status.collectAsState()
    val settings = viewModel.settings.collectAsState()
    val loading = viewModel.loading.collectAsState()
    val title = viewModel.title.collectAsState()
    // Ping state comes from the shared pingController, which ConnectToggleAction also signals
    // after connecting, rather than from the session view model.
    val ping = pingController.ping.collectAsState()
    val network = viewModel.network.collectAsState()
    // A one-shot request flag: ScopeAction sets it and the effect below consumes it.
    val allowAll = remember { mutableStateOf(false) }
    // Keyed on the flag, so the effect restarts on every change. Resetting to false restarts it
    // once more; the if ignores that run, and the reset lets the next tap set true again.
    LaunchedEffect(allowAll.value) {
        if (allowAll.value) {
            viewModel.allowAllApps()
            allowAll.value = false
        }
    }
    // Reloads network info once on first composition and again every time the connection state
    // changes.
    LaunchedEffect(status.value.state) { viewModel.refreshNetwork() }
    // Only RESULT_OK connects, so declining the system VPN dialog does nothing.
    val consent = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == Activity.RESULT_OK) viewModel.connect()
    }
    // Rebuilt on each recomposition. It keeps the title State rather than its value, so connect
    // checks the latest title at tap time.
    val navigator = AppNavigator(viewModel, consent, title, onAdd)
    val panel = SettingsPanelContent(title.value, status, context, pingController, settings, navigator, loading, allowAll, ping, network)
    val picking = remember { mutableStateOf(false) }
    // The provided lambda only sets picking. The sheet itself is composed after the Scaffold,
    // outside this provider.
    CompositionLocalProvider(LocalServerPicker provides { picking.value = true }) {
        @Suppress("UNCHECKED_CAST")
        Scaffold(content = panel as @Composable (PaddingValues) -> Unit)
    }
    // Both picking a server and dismissing close the sheet; a pick also passes the chosen string
    // to onOpenServer.
    if (picking.value) ServerSheet(serversViewModel, { picking.value = false; onOpenServer(it) }) { picking.value = false }
}

/** Opens the server picker from the server's name on Home. */
val LocalServerPicker = compositionLocalOf<() -> Unit> { {} }

/** What Home's toggle leads to: connect (after VPN consent in VPN mode), disconnect, or the Add tab without a server. */
class AppNavigator(
    private val viewModel: SessionViewModel,
    private val consent: ManagedActivityResultLauncher<Intent, ActivityResult>,
    private val title: State<String>,
    private val onAdd: () -> Unit,
) {
    fun connect(context: Context, settings: ServerSettings) {
        // With no server title there is nothing to connect to, so the tap opens the Add tab
        // instead and never reaches VpnService.prepare.
        if (title.value.isEmpty()) return onAdd()
        // VpnService.prepare returns an Intent only while the user has not granted VPN permission,
        // and null once granted. Proxy mode skips the check entirely.
        val prepare = if (settings.vpnMode) VpnService.prepare(context) else null
        // When consent is needed, connect happens later in the launcher's callback rather than
        // here.
        if (prepare != null) consent.launch(prepare) else viewModel.connect()
    }

    fun disconnect() = viewModel.disconnect()
}

/** Home's connect toggle. */
class ConnectToggleAction(
    private val context: Context,
    private val pingController: StateHolder,
    private val status: State<ServerStatus>,
    private val navigator: AppNavigator,
    private val settings: State<ServerSettings>,
    @Suppress("UNUSED_PARAMETER") kind: Int,
) : Provider {
    /**
     * Reads status at tap time, so one action toggles both ways. After a connect it emits on
     * pingController.events with tryEmit, which never suspends.
     */
    override fun invoke(): Any {
        if (status.value.active) {
            Haptics.perform(context, HapticType.TOGGLE_OFF)
            navigator.disconnect()
        } else {
            Haptics.perform(context, HapticType.TOGGLE_ON)
            navigator.connect(context, settings.value)
            pingController.events.tryEmit(Unit)
        }
        // Provider is a Function0 of Any?, so the action returns Unit explicitly.
        return Unit
    }
}

/** The scope banner's action: carry every app. */
class ScopeAction(private val context: Context, private val allowAll: MutableState<Boolean>, @Suppress("UNUSED_PARAMETER") kind: Int) : Provider {
    override fun invoke(): Any {
        // Only raises the flag. The allowAllApps call itself happens in a coroutine, in
        // HomeDestination's effect.
        Haptics.perform(context, HapticType.CLICK)
        allowAll.value = true
        return Unit
    }
}

/** The status header: the session's state, the server, and the connect toggle. */
object StatusHeader {
    @JvmStatic
    @Composable
    fun show(status: ServerStatus, title: String, notDirect: Boolean, loading: Boolean, onToggle: () -> Any?, modifier: Modifier?) {
        // A null modifier falls back to Modifier, so such callers still get full width and
        // padding.
        Column(
            (modifier ?: Modifier).fillMaxWidth().padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(stateLabel(status), style = MaterialTheme.typography.headlineMedium)
            // The error detail shows only in the error state, and only when it is non-empty.
            if (status.state == Mobile.StateError && status.detail.isNotEmpty()) {
                Text(status.detail, color = MaterialTheme.colorScheme.error)
            }
            if (title.isNotEmpty()) {
                // A tap on the server name calls whatever LocalServerPicker provides; outside
                // HomeDestination's provider the default does nothing.
                TextButton(LocalServerPicker.current) { Text(title, style = MaterialTheme.typography.titleMedium) }
            }
            if (notDirect) Text(stringResource(R.string.via_vk))
            // The active flag, not the state label, chooses between the outlined disconnect button
            // and the filled connect button.
            if (status.active) {
                OutlinedButton({ onToggle() }, enabled = !loading || status.active) { Text(stringResource(R.string.disconnect)) }
            } else {
                Button({ onToggle() }) { Text(stringResource(R.string.connect)) }
            }
        }
    }

    /**
     * Any state value other than the four listed shows the idle label.
     */
    @Composable
    private fun stateLabel(status: ServerStatus) = stringResource(
        when (status.state) {
            Mobile.StateConnected -> R.string.status_connected
            Mobile.StateConnecting -> R.string.status_connecting
            Mobile.StateCaptcha -> R.string.status_captcha
            Mobile.StateError -> R.string.status_error
            else -> R.string.status_idle
        },
    )
}

/** The session's details: traffic, ping with its refresh, and the network. */
object StatusDetails {
    @JvmStatic
    @Composable
    fun show(status: ServerStatus, ping: PingStats, network: NetworkInfo?, onRefreshPing: () -> Any?, modifier: Modifier) {
        val context = LocalContext.current
        Card(modifier.fillMaxWidth().padding(horizontal = 16.dp)) {
            Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                val traffic = status.traffic
                // Rates and totals are byte counts formatted by the platform, e.g. 1536000 renders
                // as about 1.5 MB, with units and separators depending on the device.
                Text(stringResource(R.string.traffic_rate, size(context, traffic.rxRate), size(context, traffic.txRate)))
                Text(stringResource(R.string.traffic_total, size(context, traffic.rxTotal), size(context, traffic.txTotal)))
                Row(verticalAlignment = Alignment.CenterVertically) {
                    val latency = ping.latencyMs
                    // Order matters. Measuring wins over a stale latency, and a finished
                    // measurement without latency means failure. With none of the flags set, the
                    // ping was never measured.
                    val text = when {
                        ping.measuring -> stringResource(R.string.ping_measuring)
                        latency != null -> stringResource(R.string.ping_ms, latency)
                        ping.measured -> stringResource(R.string.ping_failed)
                        else -> stringResource(R.string.ping_none)
                    }
                    // The weight pushes the refresh button to the row's end. The semantics label
                    // gives tests and accessibility services a fixed handle on this text.
                    Text(text, Modifier.weight(1f).semantics { contentDescription = "ping" })
                    TextButton({ onRefreshPing() }) { Text(stringResource(R.string.refresh_ping)) }
                }
                // A null network shows the no-network text instead of the label and interface
                // name.
                Text(network?.let { stringResource(R.string.network_label, it.label, it.interfaceName) } ?: stringResource(R.string.network_none))
            }
        }
    }

    private fun size(context: Context, bytes: Long) = Formatter.formatShortFileSize(context, bytes)
}

/** The banner for servers that do not carry every app: proxy mode, or a split tunnel (restricted). */
object ScopeBanner {
    @JvmStatic
    fun show(@Suppress("UNUSED_PARAMETER") kind: Int, action: () -> Any?, composer: Composer, modifier: Modifier, restricted: Boolean, mode: String) =
        composer.render(0) {
            Card(modifier.fillMaxWidth().padding(horizontal = 16.dp)) {
                Column(Modifier.padding(16.dp)) {
                    // Not restricted means proxy mode. Restricted with mode exclude shows the
                    // exclusion split text, and any other restricted mode the plain split text.
                    Text(stringResource(if (!restricted) R.string.scope_proxy else if (mode == "exclude") R.string.scope_split_exclude else R.string.scope_split))
                    TextButton({ action() }) { Text(stringResource(R.string.scope_all)) }
                }
            }
        }
}
