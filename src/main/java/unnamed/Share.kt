/*
 * Builds the Share tab. ShareDestination collects the server list, the hotspot settings and the
 * sharing flag from SettingsStore as state, keeps the address, host name and access choice in
 * saveable local state, and combines them into a fresh ShareState on each recomposition. That
 * state and seven handlers go to ShareConnectionScreens.ShareConnectionContent. Store changes run
 * as coroutines in the composition's scope, while text edits and the access toggle only update the
 * local state. ShareState derives readOnly and sharedUrl. The remaining classes render pieces of
 * the tab or adapt handlers and restart blocks.
 */
@file:Suppress("UNUSED_PARAMETER")

package unnamed

import android.net.ConnectivityManager
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.belrilix.app.R
import java.net.Inet4Address
import kotlinx.coroutines.launch
import org.koin.compose.koinInject

// The Share tab: ShareConnectionScreens' content over the hotspot settings of SettingsStore (the LAN SOCKS5
// proxy that ProxyService runs), with the state and the composables it names.

/**
 * What the Share tab shows: the address (or host name) other devices reach this one at, the servers and the
 * one shared, whether sharing is on (the fields are then read-only), and the proxy's URL while it is.
 */
data class ShareState(
    @JvmField val address: String,
    @JvmField val hostName: String,
    @JvmField val byHostName: Boolean,
    @JvmField val servers: List<ConnectRequest>,
    @JvmField val activeId: String?,
    @JvmField val hotspot: HotspotSettings,
    @JvmField val sharing: Boolean,
) {
    /**
     * Mirrors sharing, so every input that checks readOnly locks while the proxy is shared.
     */
    @JvmField
    val readOnly = sharing

    fun usesHostName() = byHostName

    /**
     * The first server whose id equals activeId, or null when none matches, as with a null or
     * stale activeId.
     */
    fun request(): ConnectRequest? = servers.firstOrNull { it.id == activeId }

    /** socks5://[user:pass@]host:port while sharing, for a valid address or host name. */
    @JvmField
    val sharedUrl: String? = run {
        val host = if (byHostName) hostName.trim() else address.trim()
        val valid = if (byHostName) Hosts.instance.matches(host) else Validators.instance.matches(host)
        if (!sharing || !valid) null
        else "socks5://" + (if (hotspot.user.isEmpty()) "" else "${hotspot.user}:${hotspot.pass}@") + "$host:${hotspot.port}"
    }
}

/** An IPv4 address. */
object Validators {
    /**
     * Four dot-separated octets from 0 to 255 with no leading zero, since an octet is 250–255,
     * 200–249, 100–199 or an optional 1–9 followed by one digit.
     */
    @JvmField
    val instance = Regex("((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)")
}

/** A host name: dot-separated labels of letters, digits and hyphens. */
object Hosts {
    /**
     * The lookahead limits the whole name to 1–253 characters; each label is 1–63 letters, digits
     * or hyphens and starts and ends with a letter or digit, so "my-pc.local" matches and "-pc"
     * does not.
     */
    @JvmField
    val instance = Regex("(?=.{1,253}$)([A-Za-z0-9]([A-Za-z0-9-]{0,61}[A-Za-z0-9])?)(\\.[A-Za-z0-9]([A-Za-z0-9-]{0,61}[A-Za-z0-9])?)*")
}

/** Whether the device is reached on its local network (the access-type card's note). */
object LocalAccessKey {
    /**
     * Reads true wherever no provider supplies a value.
     */
    @JvmField
    val Local = compositionLocalOf { true }
}

/** The Share destination. */
@Composable
fun ShareDestination() {
    val store: SettingsStore = koinInject()
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // rememberSaveable runs the lookup only when no saved value exists, so the address found at
    // first composition stays until the user edits it, even across recreation.
    val address = rememberSaveable { mutableStateOf(localAddress(context.getSystemService(ConnectivityManager::class.java))) }
    val hostName = rememberSaveable { mutableStateOf("") }
    val byHostName = rememberSaveable { mutableStateOf(false) }
    // Until each flow emits, the screen uses these initial values: no servers and no active id, a
    // HotspotSettings with 1080 and empty strings, and sharing off.
    val list by store.serverFlowSource.collectAsState(ServerListState(emptyList(), null))
    val hotspot by store.hotspotSettingsFlow.collectAsState(HotspotSettings(1080, "", "", false))
    val sharing by store.hotspotProxyGetter.collectAsState(false)
    val state = ShareState(address.value, hostName.value, byHostName.value, list.servers, list.activeServerId, hotspot, sharing)
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp)) {
        // The handlers are, in order: pick a server, edit the address, edit the host name, switch
        // sharing, switch UDP, and toggle the access type; the launched writes belong to the
        // composition's scope.
        ShareConnectionScreens.ShareConnectionContent(
            state,
            ValueHandler { scope.launch { store.selectServer((it as ConnectRequest).id) } },
            ValueHandler { address.value = it as String },
            ValueHandler { hostName.value = it as String },
            ValueHandler { on -> scope.launch { store.setHotspotProxy(on as Boolean) } },
            ValueHandler { on -> scope.launch { store.setHotspotUdp(on as Boolean) } },
            object : Provider {
                // Flips rather than sets the access choice, so a caller that only wants one value
                // must check the current one first.
                override fun invoke(): Any = run { byHostName.value = !byHostName.value }
            },
            currentComposer, 0,
        )
    }
}

/** The device's IPv4 address on its active network, or "". */
private fun localAddress(manager: ConnectivityManager?): String =
    manager?.activeNetwork?.let { manager.getLinkProperties(it) }?.linkAddresses?.map { it.address }?.firstOrNull { it is Inet4Address && !it.isLoopbackAddress }
        ?.hostAddress ?: ""

/** The address field's error shows once the field has been left: 16 marks it on focus loss. */
class ShareRecomposeBlock(kind: Int, private val config: ShareState, private val touched: MutableBoolState) : EventMapper {
    /**
     * Marks the field touched only when focus is lost with a non-empty address, so leaving an
     * empty field keeps its error hidden; gaining focus changes nothing.
     */
    override fun invoke(value: Any?): Any {
        if (!(value as FocusState).isFocused && config.address.isNotEmpty()) touched.value = true
        return Unit
    }
}

object ModifierKt {
    @JvmStatic
    fun onValueChange(modifier: Modifier, onFocus: EventMapper) = UiModifier(modifier.onFocusChanged { onFocus(it) })
}

/** The address field's supporting text. */
class CompositeLambda(kind: Int, private val config: ShareState) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) = composer.render(changed) {
        // The hint is chosen on each call from usesHostName, so it follows the access type as it
        // changes.
        Text(stringResource(if (config.usesHostName()) R.string.share_address_hint_host else R.string.share_address_hint))
    }
}

/** The text fields' labels. */
object TextStyles {
    @JvmField
    val Address: @Composable () -> Unit = { Text(stringResource(R.string.share_address)) }

    @JvmField
    val HostName: @Composable () -> Unit = { Text(stringResource(R.string.share_host_name)) }
}

object TextFieldComposable {
    /** ProxyField's outlined text field with its label, supporting text and error state, over an EventMapper. */
    @JvmStatic
    @Composable
    fun TextField(
        value: String, onChange: EventMapper, modifier: Modifier, enabled: Boolean = true, readOnly: Boolean = false, textStyle: Any? = null,
        label: Function2<Composer, Int, Any?>?, placeholder: Function2<Composer, Int, Any?>?, leading: Function2<Composer, Int, Any?>?,
        supporting: Function2<Composer, Int, Any?>?, isError: Boolean, visualTransformation: Any?, options: Any?, actions: Any?,
        singleLine: Boolean, maxLines: Int, minLines: Int, interactionSource: Any?, shape: Any?,
    ) = ProxyField.TextField(
        value, object : SettingFunction {
            // Forwards the input unchanged and returns whatever onChange returns.
            override fun apply(input: Any?): Any? = onChange(input)
        }, modifier, enabled, readOnly, textStyle, label, placeholder, leading, supporting, isError, null, null, actions, singleLine, maxLines, minLines,
        interactionSource, shape,
    )
}

object ServerListComposable {
    /** The servers, the shared one marked; picking one shares it. */
    @JvmStatic
    @Composable
    fun render(servers: List<*>, selected: ConnectRequest?, onPick: EventMapper) = Column(Modifier.padding(vertical = 8.dp)) {
        // Each element is cast to ConnectRequest, so a list holding anything else fails with
        // ClassCastException; a null selected leaves every radio unchecked.
        servers.forEach { server ->
            server as ConnectRequest
            // The row and its radio both call onPick, so a tap anywhere on the row picks that
            // server, even if it is already selected.
            Row(Modifier.fillMaxWidth().clickable { onPick(server) }, verticalAlignment = Alignment.CenterVertically) {
                RadioButton(server.id == selected?.id, { onPick(server) })
                Text(server.name)
            }
        }
    }
}

object SectionComposables {
    @JvmStatic
    @Composable
    fun SectionTitle(text: String) = SectionLayout.header(text)

    @JvmStatic
    @Composable
    fun SectionCard(modifier: Modifier? = null, content: Function3<ColumnScope, Composer, Int, Any?>) = SectionLayout.card(modifier, content)
}

/** The access type: other devices use this device's address, or a host name. */
class AccessTypeContent(private val config: ShareState, private val onToggle: Provider, private val local: Boolean) : Function3<ColumnScope, Composer, Int, Unit> {
    override fun invoke(scope: ColumnScope, composer: Composer, changed: Int) = composer.render(changed) {
        // Tapping the option that is already active does nothing, because onToggle flips the
        // choice; while readOnly, both the row's click and the radio are disabled.
        listOf(false to R.string.share_by_address, true to R.string.share_by_host_name).forEach { (byName, label) ->
            Row(Modifier.fillMaxWidth().clickable(!config.readOnly) { if (config.usesHostName() != byName) onToggle() }, verticalAlignment = Alignment.CenterVertically) {
                RadioButton(config.usesHostName() == byName, { if (config.usesHostName() != byName) onToggle() }, enabled = !config.readOnly)
                Text(stringResource(label))
            }
        }
    }
}

/** Sharing on or off, and UDP for the shared proxy. */
class SharePanelContent(private val config: ShareState, private val onShare: EventMapper, private val onUdp: EventMapper, kind: Int) :
    Function3<ColumnScope, Composer, Int, Unit> {
    override fun invoke(scope: ColumnScope, composer: Composer, changed: Int) = composer.render(changed) {
        // Two rows: sharing reflects config.sharing and UDP reflects hotspot.udpEnabled, and each
        // switch hands its new Boolean to its handler.
        listOf(Triple(R.string.share_on, config.sharing, onShare), Triple(R.string.share_udp, config.hotspot.udpEnabled, onUdp)).forEach { (label, on, handler) ->
            Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp), verticalAlignment = Alignment.CenterVertically) {
                // weight(1f) gives the label the rest of the row, pushing the switch to the end.
                Text(stringResource(label), Modifier.weight(1f), style = MaterialTheme.typography.bodyLarge)
                Switch(on, { handler(it) })
            }
        }
    }
}

/** ShareConnectionContent's restart with its arguments. */
class ShareRecomposeBlock2(
    private val config: ShareState, private val onPick: EventMapper, private val onAddress: EventMapper, private val onHost: EventMapper,
    private val onShare: EventMapper, private val onUdp: EventMapper, private val onAccess: Provider, private val changed: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, force: Int) =
        ShareConnectionScreens.ShareConnectionContent(config, onPick, onAddress, onHost, onShare, onUdp, onAccess, composer, changed or 1)
}

/** AccessTypeSection's restart with its arguments. */
class RecomposeBlock(private val changed: Int, kind: Int, private val config: ShareState, private val handler: Provider) : Function2<Composer, Int, Unit> {
    /**
     * Re-runs AccessTypeSection the same way, with the stored flags ORed with 1.
     */
    override fun invoke(composer: Composer, force: Int) = ShareConnectionScreens.AccessTypeSection(config, handler, composer, changed or 1)
}
