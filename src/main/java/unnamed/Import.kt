/*
 * Drives the Add tab's import. AddTab shows ImportEntries and the wizard until
 * ImportViewModel.load accepts pasted config JSON, then switches to ImportFormContent's review
 * page over the view model's state. load parses the text, seeds ImportState and compares the
 * config with the stored servers in the background. save stores a ConnectRequest and records
 * success or failure in the state. restore runs CoroutineTask's read and decrypt cases on the IO
 * dispatcher, merges the servers and settings into SettingsStore, and publishes a message through
 * restoreResult.
 */
package unnamed

import android.content.Context
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.belrilix.app.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import org.koin.compose.viewmodel.koinViewModel

// Import on the Add tab: a server config (the core's config JSON) reviewed and saved on ImportFormContent's
// page, and the restore of an encrypted backup file (CoroutineTask cases 9 and 8).

/** An imported config: the proxy server's address, its VK call link, its settings and its mode. */
data class ImportConfig(
    @JvmField val serverAddress: String,
    @JvmField val callLink: String,
    @JvmField val settings: ServerSettings,
    @JvmField val type: String,
    val name: String,
) {
    /**
     * parse never throws: runCatching turns malformed JSON, a missing server field or a blank
     * server into null.
     */
    companion object {
        /** The config JSON the core reads (server, name, login, password, mode, vk_link, listen); null when it is none. */
        fun parse(text: String): ImportConfig? = runCatching {
            // Whitespace around the text is trimmed first, so pasted text with a trailing newline
            // still parses.
            val json = JSONObject(text.trim())
            // getString throws when server is absent, and require rejects a blank value; both end
            // in null.
            val server = json.getString("server").trim()
            require(server.isNotEmpty())
            // Missing optional fields become empty strings, except mode, which defaults to direct,
            // and listen, which falls back to a default ServerSettings' listen address.
            val settings = ServerSettings(
                login = json.optString("login"), password = json.optString("password"), host = server,
                mode = json.optString("mode", "direct"), callLink = json.optString("vk_link"),
                listenAddress = json.optString("listen", ServerSettings().listenAddress),
            )
            // The call link and mode are copied from settings, so ImportConfig's own fields agree
            // with its settings when parsed.
            ImportConfig(server, settings.callLink, settings, settings.mode, json.optString("name"))
        }.getOrNull()
    }
}

/** A server address split into host and port. */
data class AddressInfo(val host: String, val port: String) {
    companion object {
        /**
         * Splits at the last colon, so a trailing port is found even when the host itself contains
         * colons. Without any colon, the whole text becomes the host and the port is empty.
         */
        fun parse(address: String) = AddressInfo(address.substringBeforeLast(':'), address.substringAfterLast(':', ""))
    }
}

/** The import page's state: the name and call link as edited, the duplicate checks, saving and its outcome. */
data class ImportState(
    @JvmField val saved: Boolean = false,
    @JvmField val serverName: String = "",
    @JvmField val saving: Boolean = false,
    @JvmField val callLink: String = "",
    @JvmField val duplicateConfig: Boolean = false,
    @JvmField val duplicateAddress: Boolean = false,
    @JvmField val saveError: Boolean = false,
) {
    /** A named config that is not already stored, and no save under way. */
    fun canSave() = !saving && !saved && serverName.isNotBlank() && !duplicateConfig
}

/** The import in progress and the backup restore (ActionTask 10-12 clear the import). */
class ImportViewModel(val settingsStore: SettingsStore, private val context: Context) : ViewModel() {
    /**
     * Null means no import is in progress, and AddTab then shows the entry screen.
     */
    val config = MutableStateFlow<ImportConfig?>(null)
    val state = MutableStateFlow(ImportState())

    /** The outcome of the last restore: the number of servers restored, or the error's text. */
    val restoreResult = MutableStateFlow<String?>(null)

    /** Reads a pasted config; false when it is none. The duplicate checks compare it with the stored servers. */
    fun load(text: String): Boolean {
        // A parse failure returns before any state changes, so an earlier import stays loaded.
        val imported = ImportConfig.parse(text) ?: return false
        config.value = imported
        // A fresh state resets the save and duplicate flags. A blank name falls back to the server
        // address.
        state.value = ImportState(serverName = imported.name.ifBlank { imported.serverAddress }, callLink = imported.callLink)
        // The duplicate flags are filled in once the first stored server list arrives; until then
        // canSave treats the config as new.
        viewModelScope.launch {
            val servers = settingsStore.serverFlowSource.first().servers
            // Stored configs are compared with useSharedCredentials forced to false. Address
            // matches are case-insensitive and only set duplicateAddress, which canSave does not
            // check.
            state.update { s ->
                s.copy(
                    duplicateConfig = servers.any { it.config?.copy(useSharedCredentials = false) == imported.settings },
                    duplicateAddress = servers.any { it.address().equals(imported.serverAddress, ignoreCase = true) },
                )
            }
        }
        return true
    }

    /**
     * Edits go through update, an atomic read-modify-write, so a duplicate-check result landing at
     * the same time is not overwritten.
     */
    fun setServerName(name: String) = state.update { it.copy(serverName = name) }

    fun setCallLink(link: String) = state.update { it.copy(callLink = link) }

    /**
     * Clearing config sends AddTab back to the entry screen.
     */
    fun clearState() {
        config.value = null
        state.value = ImportState()
    }

    /** Saves the imported config as a new server and makes it active. */
    fun save() {
        val imported = config.value ?: return
        val current = state.value
        // canSave refuses while saving, after a successful save, with a blank name, or for a
        // duplicate config, so repeated taps store at most one server.
        if (!current.canSave()) return
        // saving is set before the coroutine starts, so the button label switches and a second tap
        // is refused at once.
        state.value = current.copy(saving = true, saveError = false)
        viewModelScope.launch {
            val saved = runCatching {
                // A missing or non-numeric port becomes 443, e.g. a bare host is stored with port
                // 443.
                val address = AddressInfo.parse(imported.serverAddress)
                // The stored name and call link are the edited, trimmed values, not the parsed
                // ones.
                settingsStore.saveServer(
                    ConnectRequest(
                        name = current.serverName.trim(), endpoint = ServerEndpoint(address.host, address.port.toIntOrNull() ?: 443),
                        config = imported.settings.copy(callLink = current.callLink.trim()),
                    ),
                    true,
                )
            }.isSuccess
            // Any exception from parsing or storing lands here as saveError with saved false;
            // saving is always cleared.
            state.update { it.copy(saving = false, saved = saved, saveError = !saved) }
        }
    }

    /** Reads a backup file (case 9), decrypts it (case 8), merges its servers into the store and restores its settings. */
    fun restore(uri: Uri, password: String) = viewModelScope.launch {
        // The whole restore is one try. Any failure becomes the failure message, carrying the
        // exception's message or, when it has none, its class name.
        restoreResult.value = try {
            // Reading and decryption run on the IO dispatcher; the store updates that follow
            // resume on viewModelScope's own dispatcher.
            val list = withContext(Dispatchers.IO) {
                // Case 9 reads the Uri's bytes; a null result means the resolver returned no
                // stream.
                val bytes = runTask(ImportSource(context), uri, 9) as ByteArray? ?: throw ImportException("no input stream")
                // Case 8 takes the bytes and the password and must return a ServerList; any other
                // result fails this cast.
                runTask(bytes, password, 8) as ServerList
            }
            // Servers are merged before the active id is selected, so that id can refer to an
            // imported server. ensureActiveServer runs whether or not the backup named one.
            settingsStore.importServers(ServerImport(list.servers))
            settingsStore.restoreSettings(list)
            list.activeId?.let { settingsStore.selectServer(it) }
            settingsStore.ensureActiveServer()
            settingsStore.setOwnClientId(list.ownClientId)
            // The count is the number of servers in the backup, not the number that were new after
            // merging.
            context.getString(R.string.restore_done, list.servers.size)
        } catch (e: Exception) {
            context.getString(R.string.restore_failed, e.message ?: e.javaClass.simpleName)
        }
    }

    /**
     * CoroutineTask is cast to a suspending scope lambda and invoked with viewModelScope as
     * receiver inside the calling coroutine, so here it runs on the IO dispatcher.
     */
    @Suppress("UNCHECKED_CAST")
    private suspend fun runTask(first: Any, second: Any, case: Int): Any? =
        (CoroutineTask(first, second, null, case) as suspend CoroutineScope.() -> Any?).invoke(viewModelScope)
}

/** 27: the success page's way home (the import is cleared, then home); 28: save. */
class ImportCallback(private val kind: Int, private val viewModel: ImportViewModel, private val arg: Any?) : Provider {
    override fun invoke(): Any {
        // Kind 27 clears the import through ActionTask case 10 and then calls arg, which must be a
        // Provider. Any other kind saves.
        if (kind == 27) {
            ActionTask(0, viewModel, ImportViewModel::class.java, "clearState", "clearState()V", 0, 0, 10).invoke()
            (arg as Provider).invoke()
        } else {
            viewModel.save()
        }
        return Unit
    }
}

/** The call-link field's supporting text. */
class CallLinkHint(@Suppress("UNUSED_PARAMETER") kind: Int, @Suppress("UNUSED_PARAMETER") config: ImportConfig) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) = composer.render(changed) { Text(stringResource(R.string.import_call_link_hint)) }
}

/** The save button's label: saving or save. */
class ButtonContent(private val state: State<*>, @Suppress("UNUSED_PARAMETER") kind: Int) : Function3<RowScope, Composer, Int, Unit> {
    override fun invoke(scope: RowScope, composer: Composer, changed: Int) = composer.render(changed) {
        // The label reads ImportState at composition, so it switches as soon as save sets saving.
        Text(stringResource(if ((state.value as ImportState).saving) R.string.saving else R.string.save))
    }
}

object ImportFieldLabels {
    @JvmField
    val serverNameLabel: @Composable () -> Unit = { Text(stringResource(R.string.import_name)) }

    @JvmField
    val callLinkLabel: @Composable () -> Unit = { Text(stringResource(R.string.import_call_link)) }

    @JvmStatic
    @Composable
    fun Title(text: String) = Text(text, style = MaterialTheme.typography.headlineSmall)
}

object SuccessContentKt {
    @JvmStatic
    @Composable
    fun SuccessContent(icon: Int, description: String, modifier: Modifier = Modifier, title: String, action: String, onAction: Provider) =
        Column(modifier.padding(24.dp), Arrangement.spacedBy(16.dp), Alignment.CenterHorizontally) {
            // The null content description marks the icon as decorative, so screen readers skip
            // it.
            Image(painterResource(icon), null)
            Text(title, style = MaterialTheme.typography.headlineSmall)
            Text(description)
            TextButton({ onAction.invoke() }) { Text(action) }
        }
}

object AddressCardKt {
    @JvmStatic
    @Composable
    fun AddressCard(address: AddressInfo, hasCallLink: Boolean) = Card(Modifier.fillMaxWidth()) {
        Column(Modifier.padding(16.dp)) {
            Text(address.host, style = MaterialTheme.typography.titleMedium)
            // The port line appears only when the address carried a port.
            if (address.port.isNotEmpty()) Text(stringResource(R.string.import_port, address.port))
            if (hasCallLink) Text(stringResource(R.string.import_has_call_link))
        }
    }
}

object NoticeKt {
    @JvmStatic
    @Composable
    fun Summary(text: String) = Text(text, Modifier.fillMaxWidth(), style = MaterialTheme.typography.bodyMedium)

    @JvmStatic
    @Composable
    fun Warning(text: String) = Text(text, Modifier.fillMaxWidth(), color = MaterialTheme.colorScheme.tertiary)
}

object ErrorCaptionKt {
    @JvmStatic
    @Composable
    fun ErrorCaption(text: String) = Text(text, Modifier.fillMaxWidth(), color = MaterialTheme.colorScheme.error)
}

/**
 * Joins one line per field with newlines. With privacy on, the password line always reads the
 * mask, whatever is stored.
 */
object SummaryKt {
    /** The config's mode, login and listen address; the password shown only outside privacy mode. */
    @JvmStatic
    fun summarize(settings: ServerSettings, privacy: Boolean): String = listOf(
        "mode: ${settings.mode}", "login: ${settings.login}", "password: ${if (privacy) "••••" else settings.password}",
        "listen: ${settings.listenAddress}",
    ).joinToString("\n")
}

object ButtonKt {
    @JvmStatic
    @Composable
    fun Button(onClick: Provider, modifier: Modifier, enabled: Boolean, content: @Composable RowScope.() -> Unit) =
        androidx.compose.material3.Button({ onClick.invoke() }, modifier, enabled, content = content)
}

/** The Add tab: the import page while an import is loaded, else the import entries above the wizard. */
@Composable
fun AddTab(onHome: () -> Unit) {
    val viewModel: ImportViewModel = koinViewModel()
    val imported by viewModel.config.collectAsState()
    // Privacy mode is treated as off until the store emits, and also when the flag was never set.
    val privacy = viewModel.settingsStore.buildSettingGetter { it[SettingsStore.privacyModeKey] ?: false }.collectAsState(false)
    val config = imported
    // A local copy so the null check smart-casts; the delegated imported property cannot be
    // smart-cast.
    if (config == null) {
        Column(Modifier.fillMaxSize()) {
            ImportEntries(viewModel)
            Column(Modifier.weight(1f)) { AddDestination(onHome) }
        }
        // Early return: the import page's state is collected only once an import exists.
        return
    }
    val state = viewModel.state.collectAsState()
    // Remembered per onHome, so the Provider handed to the page stays the same object across
    // recompositions.
    val home = remember(onHome) { object : Provider { override fun invoke(): Any = onHome() } }
    Column(Modifier.fillMaxSize()) {
        // ImportFormContent is invoked directly as a content function, with this Column wrapped as
        // PageScope and changed flags of 0.
        ImportFormContent(viewModel, home, state, config, null, privacy).invoke(PageScope(this), currentComposer, 0)
    }
}

/** Import a pasted config, or restore a backup file with its password. */
@Composable
private fun ImportEntries(viewModel: ImportViewModel) {
    // Null hides the paste dialog; any string, even an empty one, opens it with that text in the
    // field.
    val pasting = remember { mutableStateOf<String?>(null) }
    val invalid = remember { mutableStateOf(false) }
    val backup = remember { mutableStateOf<Uri?>(null) }
    val result by viewModel.restoreResult.collectAsState()
    // OpenDocument yields null when the user cancels, which keeps the password dialog closed.
    val picker = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument()) { backup.value = it }
    Row(Modifier.fillMaxWidth().padding(horizontal = 8.dp), Arrangement.spacedBy(8.dp)) {
        TextButton({ pasting.value = "" }) { Text(stringResource(R.string.import_config)) }
        // Any MIME type is accepted; a wrong file only fails later, during restore.
        TextButton({ picker.launch(arrayOf("*/*")) }) { Text(stringResource(R.string.restore_backup)) }
    }
    // The last restore's message stays on screen until another restore replaces it.
    result?.let { Text(it, Modifier.padding(horizontal = 16.dp)) }
    // Confirm closes the dialog only when load accepts the text. Otherwise the field shows the
    // error, and any edit clears it.
    pasting.value?.let { text ->
        AlertDialog(
            onDismissRequest = { pasting.value = null },
            confirmButton = {
                TextButton({ if (viewModel.load(text)) pasting.value = null else invalid.value = true }) { Text(stringResource(R.string.import_config)) }
            },
            dismissButton = { TextButton({ pasting.value = null }) { Text(stringResource(R.string.cancel)) } },
            text = {
                OutlinedTextField(text, { pasting.value = it; invalid.value = false }, label = { Text(stringResource(R.string.import_config_text)) },
                    isError = invalid.value, supportingText = if (invalid.value) ({ Text(stringResource(R.string.import_invalid)) }) else null)
            },
        )
    }
    // The password is remembered per Uri, so choosing another file starts with an empty field.
    backup.value?.let { uri ->
        val password = remember(uri) { mutableStateOf("") }
        // Confirm starts the restore and closes the dialog at once; the outcome appears later
        // through restoreResult.
        AlertDialog(
            onDismissRequest = { backup.value = null },
            confirmButton = {
                TextButton({ viewModel.restore(uri, password.value); backup.value = null }) { Text(stringResource(R.string.restore_backup)) }
            },
            dismissButton = { TextButton({ backup.value = null }) { Text(stringResource(R.string.cancel)) } },
            text = { OutlinedTextField(password.value, { password.value = it }, label = { Text(stringResource(R.string.backup_password)) }, singleLine = true) },
        )
    }
}
