/*
 * Draws the Settings tab and holds the KCP and typography helpers it uses. SettingsDestination
 * lays out grouped rows; each row reads a SettingsStore flow with collectAsState and writes back
 * through SetupViewModel.change. change runs the store's setter in viewModelScope, so the screen
 * shows a change only once the store's flow emits it. Local remembered state drives the dialogs,
 * the KCP expansion and the external-control switch, which writes to PackageManager directly. The
 * update download and the reset are view model jobs, and the screen reads the download's result
 * from download.
 */
@file:Suppress("UNUSED_PARAMETER")

package unnamed

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp
import androidx.compose.material3.Typography
import androidx.datastore.preferences.core.Preferences
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.belrilix.app.R
import com.belrilix.app.viewmodel.stopServiceForDownloadUpdate
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.compose.viewmodel.koinViewModel

// The Settings tab: RowComponentsKt's rows over SettingsStore's getters and setters, the KCP options
// (KcpOptionsContent), the links (LinkOpener), reset (CoroutineTask case 2) and the update download (case 5).

/** KCP's tuning (ikcp_nodelay): nodelay and nc as 0 or 1, the update interval in ms, fast resend, and ACKs sent at once. */
data class KcpOptions(
    @JvmField val noDelay: Int = 0,
    @JvmField val interval: Int = 40,
    @JvmField val resend: Int = 0,
    @JvmField val nc: Int = 0,
    @JvmField val ackNoDelay: Boolean = false,
)

/** The Settings tab's model (the module's SetupViewModel): settings, reset and the update download. */
class SetupViewModel(val settingsStore: SettingsStore, private val context: Context, private val connection: ConnectionService) : ViewModel() {
    /**
     * The getter is built over SettingsStore's preferences, so read runs on every preferences
     * change and should return a default for an unset key.
     */
    fun <T> setting(read: (Preferences) -> T): Flow<T> = settingsStore.buildSettingGetter(read)

    /**
     * The write runs in viewModelScope, so it finishes after the screen leaves and is cancelled
     * only when the view model is cleared.
     */
    fun change(block: suspend SettingsStore.() -> Unit) = viewModelScope.launch { settingsStore.block() }

    /** Every setting back to its default; the setup notice flag is kept (CoroutineTask case 2). */
    fun reset() = change { resetSettings() }

    /** The download's progress in percent, or its outcome: "done" or the error's text. */
    val download = MutableStateFlow<String?>(null)

    /** Stops the proxy and waits for it, then downloads the update to the cache (CoroutineTask case 5). */
    fun downloadUpdate() = viewModelScope.launch {
        // The APK is written to the cache dir as update.apk, replacing the result of any earlier
        // download.
        val target = DownloadTarget(File(context.cacheDir, "update.apk"))
        // "0" shows as 0 percent at once, before the proxy is stopped.
        download.value = "0"
        // A child job copies each non-null progress sample into download as a percent string; for
        // example, 37 becomes "37".
        val progress = launch { target.progress.flow.collect { it?.let { p -> download.value = p.percent.toString() } } }
        // The try expression's value becomes the outcome: DONE, or the exception's text.
        download.value = try {
            // The proxy is stopped and waited for before the URL is read or any bytes are fetched.
            stopServiceForDownloadUpdate(connection)
            // first() takes the URL stored now and does not wait for changes.
            val url = settingsStore.updateUrlGetter.first()
            // The download runs off the main thread; the caller resumes on viewModelScope's
            // dispatcher afterwards.
            withContext(Dispatchers.IO) {
                @Suppress("UNCHECKED_CAST")
                (CoroutineTask(url, target, null, 5) as suspend CoroutineScope.() -> Any?).invoke(this)
            }
            DONE
        } catch (e: Exception) {
            // An exception with no message shows its class's simple name instead.
            e.message ?: e.javaClass.simpleName
        } finally {
            // Runs before the outcome is assigned, so a late percentage cannot overwrite "done" or
            // the error text.
            progress.cancel()
        }
    }

    companion object {
        /**
         * downloadText compares against this constant to show the done string.
         */
        const val DONE = "done"
    }
}

/** A setting row's KCP mode: normal, fast or custom (with the options below it). */
class KcpModeRow(private val mode: String, private val onChange: SettingFunction, private val expanded: MutableBoolState, kind: Int) : Function2<Composer, Int, Unit> {
    /**
     * Draws the mode row and, while expanded, the three modes beneath it.
     */
    override fun invoke(composer: Composer, changed: Int) = composer.render(changed) {
        val title = stringResource(R.string.kcp_mode)
        RowComponentsKt.SettingsRow(R.drawable.settings_24px, title, mode, null, 0L, true, 0L, 0L, 0L, object : Provider {
            // A tap flips expanded; a null value counts as collapsed and becomes true.
            override fun invoke(): Any = run { expanded.value = expanded.value != true }
        }, currentComposer, 0, 0x1D8)
        // Choosing a mode passes its name as a String to onChange and collapses the list.
        if (expanded.value == true) {
            listOf("normal", "fast", "custom").forEach { option ->
                Text(option, Modifier.fillMaxWidth().clickable { onChange(option); expanded.value = false }.padding(horizontal = 72.dp, vertical = 12.dp))
            }
        }
    }
}

/** The custom mode's slider rows: the update interval and fast resend. */
class KcpParamsRow(kind: Int, private val options: KcpOptions, private val onChange: SettingFunction) : Function2<Composer, Int, Unit> {
    /**
     * Draws the two sliders from options and sends a changed copy of options back for each move.
     */
    override fun invoke(composer: Composer, changed: Int) = composer.render(changed) {
        val none = object : Provider {
            override fun invoke(): Any = Unit
        }
        // The interval runs from 10 to 100 ms; the slider's Float is truncated, so 42.7 stores 42.
        RowComponentsKt.InfoPanel(stringResource(R.string.kcp_interval), options.interval.toFloat(), ValueRange(10f, 100f), object : SettingFunction {
            override fun apply(input: Any?): Any? = onChange(options.copy(interval = (input as Float).toInt()))
        }, none, "${options.interval} ms", currentComposer, 0)
        // Fast resend runs from 0 to 5, truncated the same way.
        RowComponentsKt.InfoPanel(stringResource(R.string.kcp_resend), options.resend.toFloat(), ValueRange(0f, 5f), object : SettingFunction {
            override fun apply(input: Any?): Any? = onChange(options.copy(resend = (input as Float).toInt()))
        }, none, options.resend.toString(), currentComposer, 0)
    }
}

/** A KCP switch: 3 nodelay, 4 nc, 5 acknodelay. */
class KcpToggle(private val onChange: SettingFunction, private val options: KcpOptions, private val kind: Int) : SettingFunction {
    /**
     * Copies options with the one field that kind names changed and passes the copy to onChange.
     */
    override fun apply(input: Any?): Any? {
        // Only a Boolean true turns the switch on; null or any other input turns it off.
        val on = input == true
        return onChange(
            when (kind) {
                // Kind 3 sets noDelay and kind 4 sets nc to 1 or 0; every other kind sets
                // ackNoDelay.
                3 -> options.copy(noDelay = if (on) 1 else 0)
                4 -> options.copy(nc = if (on) 1 else 0)
                else -> options.copy(ackNoDelay = on)
            },
        )
    }
}

/** The settings' grouped rows: an item, and the divider between items. */
object SettingsGroups {
    /**
     * weight is not applied; content is composed with changed 0.
     */
    @JvmStatic
    fun item(weight: Float, content: Function2<Composer, Int, Any?>, composer: Composer, changed: Int) = content(composer, 0)

    @JvmStatic
    fun divider(kind: Int, composer: Composer) = composer.compute { HorizontalDivider() }
}

// LinkOpener's names.

/** Function0 whose implementers write produce. */
interface Producer : Provider {
    /**
     * invoke delegates to produce, so implementers supply only produce.
     */
    fun produce(): Any?

    override fun invoke(): Any? = produce()
}

interface LinkHandler

/** Opens a link in the apps that view it. */
class ContextLinkHandler(private val context: Context) : LinkHandler {
    /**
     * FLAG_ACTIVITY_NEW_TASK lets the link start from a context that is not an Activity.
     */
    fun open(url: String) = context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
}

// DefaultTextStyles' names: the app's typography.

class TextWeight(@JvmField val weight: FontWeight) {
    /**
     * HEADLINE uses normal weight and TITLE medium.
     */
    companion object {
        @JvmField
        val HEADLINE = TextWeight(FontWeight.Normal)

        @JvmField
        val TITLE = TextWeight(FontWeight.Medium)
    }
}

/** Text sizes packed as a unit tag (1 sp, 2 em) over a float's bits. */
object TextUnits {
    /**
     * The tag 1 goes in the high 32 bits and the float's bits in the low 32. For example, 16
     * becomes 16f, whose bits 0x41800000 give 0x1_41800000. The mask keeps a negative float's sign
     * extension from overwriting the tag.
     */
    @JvmStatic
    fun sp(value: Int): Long = (1L shl 32) or (value.toFloat().toRawBits().toLong() and 0xFFFFFFFFL)

    /**
     * Same packing with tag 2; for example, 0.5 gives 0x2_3F000000.
     */
    @JvmStatic
    fun em(value: Double): Long = (2L shl 32) or (value.toFloat().toRawBits().toLong() and 0xFFFFFFFFL)

    fun unpack(value: Long): TextUnit {
        // toInt keeps only the low 32 bits, the float itself.
        val number = Float.fromBits(value.toInt())
        // The high 32 bits hold the tag: 1 gives sp, 2 gives em, and anything else gives
        // Unspecified.
        return when (value ushr 32) {
            1L -> number.sp
            2L -> number.em
            else -> TextUnit.Unspecified
        }
    }
}

class TextStyleSpec(color: Long, fontSize: Long, weight: TextWeight, letterSpacing: Long, style: Int, lineHeight: Long, mask: Int) {
    /**
     * Only size, weight, letter spacing and line height reach the TextStyle; each packed value
     * goes through TextUnits.unpack.
     */
    @JvmField
    val style = TextStyle(fontSize = TextUnits.unpack(fontSize), fontWeight = weight.weight, letterSpacing = TextUnits.unpack(letterSpacing), lineHeight = TextUnits.unpack(lineHeight))
}

/** The app's Typography: material3's, with its own display and title styles. */
class TypographySet(headline: TextStyleSpec, title: TextStyleSpec, mask: Int) {
    /**
     * Only displaySmall and titleLarge are replaced; every other style keeps material3's default.
     */
    @JvmField
    val typography = Typography(displaySmall = headline.style, titleLarge = title.style)
}

/** The Settings destination. */
@Composable
fun SettingsDestination(viewModel: SetupViewModel = koinViewModel()) {
    val context = LocalContext.current
    val store = viewModel.settingsStore
    // True while the reset confirmation is shown.
    val resetting = remember { mutableStateOf(false) }
    val download by viewModel.download.collectAsState()
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(vertical = 8.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Group(R.string.settings_appearance) {
            // Shows "system" until the store's first value arrives.
            val mode by store.themeModeGetter.collectAsState("system")
            Row(R.drawable.settings_24px, R.string.settings_theme, stringResource(themeLabel(mode))) {
                // Each tap moves system to light, light to dark, and dark, or any other value, to
                // system.
                viewModel.change { setThemeMode(if (mode == "system") "light" else if (mode == "light") "dark" else "system") }
            }
            // Dynamic theme is on while its key is unset, and privacy mode below is off.
            Switch(viewModel, R.string.settings_dynamic_theme, viewModel.setting { it[SettingsStore.dynamicThemeKey] ?: true }) { setDynamicTheme(it) }
            Switch(viewModel, R.string.settings_amoled, store.amoledGetter) { setAmoled(it) }
            Switch(viewModel, R.string.settings_seasonal, store.seasonalGetter) { setSeasonalDecor(it) }
        }
        Group(R.string.settings_behaviour) {
            Switch(viewModel, R.string.settings_nerd_mode, store.nerdModeGetter) { setNerdMode(it) }
            Switch(viewModel, R.string.settings_privacy, viewModel.setting { it[SettingsStore.privacyModeKey] ?: false }) { setPrivacyMode(it) }
            Switch(viewModel, R.string.settings_captcha, store.captchaGetter) { setAdvancedCaptcha(it) }
            Switch(viewModel, R.string.settings_restart_on_switch, store.restartOnSwitchGetter) { setRestartServerOnSwitch(it) }
            Switch(viewModel, R.string.settings_shared_credentials, store.sharedModeFlow) { setUseSharedCredentials(it) }
            // External control: the ProxyShortcutActivity alias, through which shortcuts and other apps start and stop the proxy.
            val gate = remember { ComponentName(context, "com.belrilix.app.service.ProxyShortcutActivity") }
            // Only an explicit ENABLED counts as on; the manifest's default state reads as off.
            val external = remember { mutableStateOf(context.packageManager.getComponentEnabledSetting(gate) == PackageManager.COMPONENT_ENABLED_STATE_ENABLED) }
            RowComponentsKt.ActionRow(stringResource(R.string.settings_external_control), external.value, object : SettingFunction {
                override fun apply(input: Any?): Any? {
                    val on = input == true
                    val state = if (on) PackageManager.COMPONENT_ENABLED_STATE_ENABLED else PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                    // DONT_KILL_APP keeps the app's process running while the component's state
                    // changes.
                    context.packageManager.setComponentEnabledSetting(gate, state, PackageManager.DONT_KILL_APP)
                    // The switch's state is kept locally, because the component setting is not
                    // observed.
                    external.value = on
                    return Unit
                }
            }, null, null, true, currentComposer, 0, 0x28)
        }
        Group(R.string.settings_hotspot) {
            Switch(viewModel, R.string.settings_hotspot_proxy, store.hotspotProxyGetter) { setHotspotProxy(it) }
            Switch(viewModel, R.string.share_udp, store.hotspotUdpGetter) { setHotspotUdp(it) }
            // Shows port 1080 until the store emits.
            val port by store.hotspotPortGetter.collectAsState(1080)
            val editing = remember { mutableStateOf(false) }
            Row(R.drawable.share_24px, R.string.settings_hotspot_port, port.toString()) { editing.value = true }
            // The trimmed text is saved only as a whole number from 1 to 65535; for example,
            // "70000" or "80a" closes the dialog with no change.
            if (editing.value) ValueDialog(R.string.settings_hotspot_port, port.toString(), { editing.value = false }) { text ->
                text.toIntOrNull()?.takeIf { it in 1..65535 }?.let { p -> viewModel.change { setHotspotPort(p) } }
            }
            // The proxy's login, which the SOCKS5 server asks for and the shared URL carries.
            val user by store.hotspotUserGetter.collectAsState("")
            val pass by store.hotspotPassGetter.collectAsState("")
            val login = remember { mutableStateOf<Int?>(null) }
            // An empty user gives no subtitle.
            Row(R.drawable.share_24px, R.string.settings_hotspot_user, user.ifEmpty { null }) { login.value = R.string.settings_hotspot_user }
            // One bullet per character of the password; an empty password gives no subtitle.
            Row(R.drawable.share_24px, R.string.settings_hotspot_password, "•".repeat(pass.length).ifEmpty { null }) { login.value = R.string.settings_hotspot_password }
            // login holds the string resource of the field being edited, and null closes the
            // dialog.
            login.value?.let { field ->
                val isUser = field == R.string.settings_hotspot_user
                // Each save writes both values and passes the other field's current value, so only
                // the edited one changes.
                ValueDialog(field, if (isUser) user else pass, { login.value = null }) { text ->
                    viewModel.change { if (isUser) setHotspotCredentials(text, pass) else setHotspotCredentials(user, text) }
                }
            }
        }
        Group(R.string.settings_kcp) {
            // Shows normal mode and default options until the store emits.
            val mode by store.kcpModeGetter.collectAsState("normal")
            val options by store.kcpOptionsGetter.collectAsState(KcpOptions())
            val expanded = remember { StateCell(false) }
            // Remembered once, so the same SettingFunction instance is handed to the KCP rows on
            // every recomposition.
            val onChange = remember {
                object : SettingFunction {
                    /**
                     * The mode row sends a String, while the sliders and toggles send a KcpOptions
                     * copy.
                     */
                    override fun apply(input: Any?): Any? = viewModel.change { if (input is String) setKcpMode(input) else setKcpOptions(input as KcpOptions) }
                }
            }
            KcpOptionsContent(mode, options, onChange, expanded).invoke(this, currentComposer, 0)
        }
        Group(R.string.settings_about) {
            val links = remember { ContextLinkHandler(context) }
            // Each link's position in this list is passed to LinkOpener as its kind: chat 0,
            // client 1, server 2.
            listOf(R.string.settings_link_chat, R.string.settings_link_client, R.string.settings_link_server).forEachIndexed { kind, title ->
                Row(R.drawable.share_24px, title, null, LinkOpener(context, links, kind))
            }
            // Tapping starts another download; the subtitle follows the download flow.
            Row(R.drawable.database_24px, R.string.settings_update, downloadText(download)) { viewModel.downloadUpdate() }
            Row(R.drawable.close_24px, R.string.settings_reset, null) { resetting.value = true }
        }
    }
    // Confirming resets and closes; dismissing or Cancel only closes.
    if (resetting.value) {
        AlertDialog(
            onDismissRequest = { resetting.value = false },
            confirmButton = { TextButton({ viewModel.reset(); resetting.value = false }) { Text(stringResource(R.string.settings_reset)) } },
            dismissButton = { TextButton({ resetting.value = false }) { Text(stringResource(R.string.cancel)) } },
            text = { Text(stringResource(R.string.settings_reset_confirm)) },
        )
    }
}

/**
 * An unknown mode shows the system label, matching how the theme row cycles it.
 */
private fun themeLabel(mode: String) = when (mode) {
    "light" -> R.string.settings_theme_light
    "dark" -> R.string.settings_theme_dark
    else -> R.string.settings_theme_system
}

@Composable
private fun downloadText(state: String?): String? = when (state) {
    null -> null
    SetupViewModel.DONE -> stringResource(R.string.settings_update_done)
    else -> state.toIntOrNull()?.let { stringResource(R.string.settings_update_progress, it) } ?: stringResource(R.string.settings_update_failed, state)
}

@Composable
private fun Group(title: Int, content: @Composable androidx.compose.foundation.layout.ColumnScope.() -> Unit) {
    // The header is drawn above the card, and the group's rows go in one column inside it.
    SectionLayout.header(stringResource(title))
    Card(Modifier.fillMaxWidth().padding(horizontal = 16.dp)) { Column(content = content) }
}

/** A SettingsRow with the theme's colours and the chevron. */
@Composable
private fun Row(icon: Int, title: Int, subtitle: String?, onClick: Provider) =
    RowComponentsKt.SettingsRow(icon, stringResource(title), subtitle, null, 0L, true, 0L, 0L, 0L, onClick, currentComposer, 0, 0x1D8)

@Composable
private fun Row(icon: Int, title: Int, subtitle: String?, onClick: () -> Unit) = Row(icon, title, subtitle, object : Provider {
    override fun invoke(): Any = onClick()
})

/** An ActionRow over a boolean setting and its setter. */
@Composable
private fun Switch(viewModel: SetupViewModel, title: Int, value: Flow<Boolean>, set: suspend SettingsStore.(Boolean) -> Unit) {
    // Starts as null, and the row is skipped until the flow's first value, so a guessed default is
    // never drawn.
    val on by value.collectAsState(null)
    val current = on ?: return
    RowComponentsKt.ActionRow(stringResource(title), current, object : SettingFunction {
        // The row's input is cast to Boolean and handed to the setter inside change.
        override fun apply(input: Any?): Any? = viewModel.change { set(input as Boolean) }
    }, null, null, true, currentComposer, 0, 0x28)
}

@Composable
private fun ValueDialog(title: Int, value: String, onClose: () -> Unit, onSave: (String) -> Unit) {
    // The field starts from value and is not reset while the dialog stays shown.
    val text = remember { mutableStateOf(value) }
    // Save trims the text and passes it to onSave, then closes the dialog.
    AlertDialog(
        onDismissRequest = onClose,
        confirmButton = { TextButton({ onSave(text.value.trim()); onClose() }) { Text(stringResource(R.string.save)) } },
        dismissButton = { TextButton(onClose) { Text(stringResource(R.string.cancel)) } },
        title = { Text(stringResource(title)) },
        text = { OutlinedTextField(text.value, { text.value = it }, singleLine = true) },
    )
}
