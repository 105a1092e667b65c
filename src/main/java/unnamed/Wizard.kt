/*
 * Composes the add-a-server wizard and the small callback objects its forms use to turn input into
 * state changes. AddDestination observes the view model's state and busy flag and animates between
 * steps on the state's type. renderProfileFields keeps each SSH field in its own remembered cell,
 * and on connect hands a rebuilt SshConfig to a SettingFunction. ConfigScreen and its cards hand
 * edited copies of the draft to onChange, mostly through ChangeCallback. A numbered kind selects
 * which field or setter a shared callback class acts on.
 */
package unnamed

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExtendedFloatingActionButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Button
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.ui.unit.dp
import com.belrilix.app.R
import com.belrilix.app.data.SshConfig
import org.koin.compose.viewmodel.koinViewModel

// The add-a-server wizard on the Add tab: its host (an AnimatedContent over SetupStepContent), the SSH
// step (SshFormContent), the config step (SetupFormContent) and the error step, with the pieces they name.

/** The wizard. When an install adds a server, onInstalled runs. */
@Composable
fun AddDestination(onInstalled: () -> Unit) {
    val viewModel: TunnelViewModel = koinViewModel()
    val state = viewModel.state.collectAsState()
    val busy = viewModel.busy.collectAsState()
    // The view model instance is the effect's key, so collection of installed starts once and
    // continues across recompositions; each emitted id calls onInstalled.
    LaunchedEffect(viewModel) { viewModel.installed.collect { onInstalled() } }
    // Back presses are intercepted only on the config step while nothing is running; in every
    // other case the system handles them.
    BackHandler(state.value.type == ConnectionType.Config && !busy.value) { viewModel.backToSsh() }
    // Keyed on the step type, so only a change of step animates, not edits within a step.
    AnimatedContent(state.value.type, Modifier.fillMaxSize(), label = "setup") { type ->
        SetupStepContent(viewModel, state, busy).invoke(this, type, currentComposer, 0)
    }
}

/**
 * Calls a view model's setter by its reference: 8 ImportViewModel.setServerName, 9 ImportViewModel.setCallLink,
 * 12 TunnelViewModel.setSsh, 13 TunnelViewModel.setConfig.
 */
class MethodReference(arity: Int, receiver: Any?, owner: Class<*>, name: String, signature: String, flags: Int, unused: Int, private val kind: Int) :
    BaseTask(arity, receiver, owner, name, signature, flags, unused), SettingFunction {
    /**
     * Kinds 8 and 9 act on ImportViewModel, and every kind below 12, including 10 and 11, then
     * returns. From 12 up, kind 12 calls setSsh and every other kind calls setConfig. The target
     * and the input must therefore have the matching types, or a cast fails.
     */
    override fun apply(input: Any?): Any? {
        if (kind == 8) (target as ImportViewModel).setServerName(input as String)
        if (kind == 9) (target as ImportViewModel).setCallLink(input as String)
        if (kind < 12) return Unit
        val viewModel = target as TunnelViewModel
        if (kind == 12) viewModel.setSsh(input as SshConfig) else viewModel.setConfig(input as ProxyStatus)
        return Unit
    }
}

object ComposeHelpers {
    @JvmStatic
    fun rememberInteractionSource(composer: Composer): androidx.compose.foundation.interaction.MutableInteractionSource =
        androidx.compose.foundation.interaction.MutableInteractionSource().also { composer.updateRememberedValue(it) }

    /** The SSH step: the form and its connect button, which hands the login to onSave (setSsh) to test. */
    @JvmStatic
    @Composable
    fun renderProfileFields(config: SshConfig, valid: Boolean, testStatus: String?, testing: Boolean, onSave: SettingFunction) {
        // Keyed on config, so when the saved login changes, every field cell is rebuilt from it
        // and any unsaved typing is dropped.
        val host = remember(config) { StateCell(config.ip) }
        val user = remember(config) { StateCell(config.username.ifEmpty { "root" }) }
        val password = remember(config) { StateCell(config.password) }
        val authType = remember(config) { StateCell(config.authType) }
        val port = remember(config) { StateCell(config.port.toString()) }
        val key = remember(config) { StateCell(config.sshKey) }
        val sudoPassword = remember(config) { StateCell(config.sudoPassword) }
        val notRoot = remember { StateCell(false) }
        // Recomputed on every pass from the trimmed user, so notRoot follows the username as it is
        // typed; "root " counts as root.
        notRoot.value = (user.value as String).trim() != "root"
        val hostKeyChanged = stringResource(R.string.error_ssh_host_key_changed)
        val status = remember { StateCell(null) }
        // The host-key flag compares the test message with the localized host-key-changed string,
        // so it is set only when the text matches exactly.
        status.value = testStatus?.let { ConnectionError(it, it == hostKeyChanged) }
        val form = SshFormContent(testing, host, user, password, port, key, testing, false, authType, notRoot, sudoPassword, status)
        Scaffold(
            floatingActionButton = {
                if (!testing) {
                    // The button is absent while a test runs, so a second test cannot start on top
                    // of the first.
                    ExtendedFloatingActionButton({
                        val ip = (host.value as String).trim()
                        // Blank or non-numeric port text falls back to 22.
                        val sshPort = (port.value as String).trim().toIntOrNull() ?: 22
                        // A blank host is not tested; a new host or port starts unpinned.
                        if (ip.isNotEmpty()) onSave.apply(
                            config.copy(
                                ip = ip, port = sshPort,
                                username = (user.value as String).trim(), password = password.value as String,
                                authType = authType.value as String, sshKey = key.value as String, sudoPassword = sudoPassword.value as String,
                                hostFingerprint = if (ip == config.ip && sshPort == config.port) config.hostFingerprint else "",
                            ),
                        )
                    }) { Text(stringResource(if (valid) R.string.setup_retest else R.string.setup_connect)) }
                }
            },
        ) { padding -> form.invoke(padding, currentComposer, 0) }
    }
}

/** The config step: the draft's form, the proxy's port with a new one on request, and the install button. */
object ConfigScreen {
    @JvmStatic
    @Composable
    fun render(draft: ProxyStatus, installed: Boolean, frozen: Boolean, valid: Boolean, locked: Boolean, onChange: SettingFunction, onNewPort: Provider) {
        val viewModel: TunnelViewModel = koinViewModel()
        val steps = viewModel.state.collectAsState().value.steps
        Scaffold(
            // Below the form, not over it, so that every row can be reached.
            bottomBar = {
                Box(Modifier.fillMaxWidth().padding(16.dp), contentAlignment = Alignment.CenterEnd) {
                    // Taps do nothing while the draft is invalid or an install is running, and the
                    // label switches to the installing text while locked.
                    ExtendedFloatingActionButton({ if (valid && !locked) viewModel.install() }) {
                        Text(stringResource(if (locked) R.string.setup_installing else R.string.setup_install))
                    }
                }
            },
        ) { padding ->
            Column(
                Modifier.fillMaxSize().padding(padding).verticalScroll(rememberScrollState()).padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                // Both ports are trimmed before comparing, so "51820 " clashes with "51820"; the
                // host transport never clashes.
                val clash = draft.isWireGuard() && draft.port.trim() == draft.listenPort.trim()
                SetupFormContent(draft, onChange, true, clash).invoke(PageScope(this), currentComposer, 0)
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(stringResource(R.string.setup_listen_port, draft.listenPort), Modifier.weight(1f))
                    // A new port can't be requested while an install runs or while frozen is set.
                    TextButton({ onNewPort() }, enabled = !locked && !frozen) { Text(stringResource(R.string.setup_new_port)) }
                }
                if (installed) Text(stringResource(R.string.setup_server_installed))
                // The current step is shown only while locked and once the install has named a
                // step.
                if (locked && steps?.current != null) Text(stringResource(R.string.setup_step, steps.current))
            }
        }
    }
}

/** The error step: why the install stopped, with retry and back to the config step. */
object ErrorScreen {
    @JvmStatic
    @Composable
    fun render(state: ErrorState?, onRetry: Provider, onBack: Provider) {
        Column(Modifier.fillMaxSize().padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            Text(stringResource(R.string.setup_failed), style = MaterialTheme.typography.titleLarge)
            // A null state means no error is recorded, as while a retry runs, so only the
            // installing text is shown and there are no buttons.
            if (state == null) {
                Text(stringResource(R.string.setup_installing))
            } else {
                // The step line appears only when the failure happened after a step was named.
                state.step?.let { Text(stringResource(R.string.setup_step, it)) }
                Text(state.message, color = MaterialTheme.colorScheme.error)
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    Button({ onRetry() }) { Text(stringResource(R.string.setup_retry)) }
                    OutlinedButton({ onBack() }) { Text(stringResource(R.string.setup_back_to_config)) }
                }
            }
        }
    }
}

/** The SSH form's fields. */
object ConnectionFields {
    @JvmStatic
    @Composable
    fun show(
        host: String, onHost: EventMapper, user: String, onUser: EventMapper, password: String, onPassword: EventMapper,
        authType: String, onAuthType: EventMapper, port: String, onPort: EventMapper, key: String, onKey: EventMapper,
        needsSudoPassword: Boolean, sudoPassword: String, onSudoPassword: EventMapper, showAuth: Boolean,
    ) {
        val field = Modifier.fillMaxWidth()
        // A blank host is marked as an error and shows the required-field text; whitespace-only
        // text counts as blank.
        OutlinedTextField(host, { onHost(it) }, field, label = { Text(stringResource(R.string.ssh_host)) }, singleLine = true,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Uri), isError = host.isBlank(),
            supportingText = if (host.isBlank()) { { Text(stringResource(R.string.setup_field_required)) } } else null)
        // Non-digits are stripped before the callback runs, so "22a" becomes "22".
        OutlinedTextField(port, { onPort(it.filter(Char::isDigit)) }, field, label = { Text(stringResource(R.string.ssh_port)) }, singleLine = true,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number))
        OutlinedTextField(user, { onUser(it) }, field, label = { Text(stringResource(R.string.ssh_user)) }, singleLine = true)
        if (showAuth) {
            // The whole row switches between password and key sign-in.
            Row(
                Modifier.fillMaxWidth().clickable { onAuthType(if (authType == "SSH_KEY") "PASSWORD" else "SSH_KEY") }.padding(vertical = 12.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(stringResource(if (authType == "SSH_KEY") R.string.ssh_auth_key else R.string.ssh_auth_password), Modifier.weight(1f))
                Text(stringResource(R.string.ssh_auth_switch), color = MaterialTheme.colorScheme.primary)
            }
        }
        // Any value other than "SSH_KEY" shows the password field, and a tap on the switch row
        // turns such a value into "SSH_KEY".
        if (authType == "SSH_KEY") {
            OutlinedTextField(key, { onKey(it) }, field, label = { Text(stringResource(R.string.ssh_key)) }, minLines = 3)
        } else {
            OutlinedTextField(password, { onPassword(it) }, field, label = { Text(stringResource(R.string.ssh_password)) }, singleLine = true,
                visualTransformation = PasswordVisualTransformation())
        }
        // The sudo password field appears only when the caller says it is needed, whatever
        // showAuth is.
        if (needsSudoPassword) {
            OutlinedTextField(sudoPassword, { onSudoPassword(it) }, field, label = { Text(stringResource(R.string.ssh_sudo_password)) },
                singleLine = true, visualTransformation = PasswordVisualTransformation())
        }
    }
}

/** Sets a form field's state (kinds 20 to 26 are the SSH form's fields). */
class StateUpdateLambda(private val state: MutableBoolState, @Suppress("UNUSED_PARAMETER") kind: Int) : EventMapper {
    override fun invoke(p1: Any?): Any? {
        // Stores the raw value with no conversion, so the cell holds whatever the field passed;
        // the kind has no effect.
        state.value = p1
        return Unit
    }
}

/** The SSH test's outcome as the form shows it. */
open class ConnectionStatus

/**
 * hostKeyChanged is set by renderProfileFields when the message matches the host-key-changed text.
 */
class ConnectionError(@JvmField val message: String, @JvmField val hostKeyChanged: Boolean) : ConnectionStatus()

/** The column SetupFormContent's cards fill. */
class PageScope(scope: ColumnScope) : ColumnScope by scope

/**
 * A change to one field of the config draft: 4 the WireGuard subnet, 5 its port, 6 the host, 7 the backend
 * protocol, 8 the SSH port, 10 the transport ("wireguard" or "host").
 */
class ChangeCallback(private val kind: Int, private val onChange: SettingFunction, private val draft: ProxyStatus) : SettingFunction {
    /**
     * Each call copies the draft captured at construction with one field replaced, so a callback
     * must be rebuilt whenever the draft changes. Any kind outside 4 to 8 sets transport. The
     * input's type must match the chosen field, or the cast fails.
     */
    override fun apply(input: Any?): Any? = onChange.apply(
        when (kind) {
            4 -> draft.copy(cidr = input as String)
            5 -> draft.copy(port = input as String)
            6 -> draft.copy(host = input as String)
            7 -> draft.copy(backendProtocol = input as Boolean)
            8 -> draft.copy(sshPort = input as String)
            else -> draft.copy(transport = input as String)
        },
    )
}

/** A port field's change: digits only (kind 9). */
class HashCallback(@Suppress("UNUSED_PARAMETER") kind: Int, private val onChange: SettingFunction) : SettingFunction {
    /**
     * Example: "51 820x" reaches onChange as "51820"; an input that is not a String fails the
     * cast.
     */
    override fun apply(input: Any?): Any? = onChange.apply((input as String).filter(Char::isDigit))
}

/** The config form's first card (kind 3): the transport, WireGuard or a host, and the SSH port. */
class FieldRow(@Suppress("UNUSED_PARAMETER") kind: Int, private val onChange: SettingFunction, private val draft: ProxyStatus) :
    Function3<ColumnScope, Composer, Int, Unit> {
    /**
     * The selected transport is a filled button whose click does nothing. The other is outlined
     * and switches the draft's transport through ChangeCallback kind 10.
     */
    override fun invoke(scope: ColumnScope, composer: Composer, changed: Int) = composer.render(changed) {
        Row(Modifier.padding(horizontal = 16.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            for ((transport, label) in listOf("wireguard" to R.string.setup_wireguard, "host" to R.string.setup_host)) {
                if (draft.transport == transport) {
                    Button({}) { Text(stringResource(label)) }
                } else {
                    OutlinedButton({ ChangeCallback(10, onChange, draft).apply(transport) }) { Text(stringResource(label)) }
                }
            }
        }
        // The SSH port field is marked invalid whenever isPort rejects the text, for example "0"
        // or an empty field.
        SetupFormContent(true, !SetupValidation.isPort(draft.sshPort), draft.sshPort, ChangeCallback(8, onChange, draft))
            .invoke(PageScope(scope), currentComposer, 0)
    }
}

/** A field's supporting text: its message while it is invalid (5 the subnet, 6 the host). */
class ArgsHolder(private val invalid: Boolean, private val kind: Int, @Suppress("UNUSED_PARAMETER") marker: Byte) :
    Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) = composer.render(changed) {
        // Nothing is drawn while the field is valid; kind 5 picks the subnet message, and any
        // other kind picks the host message.
        if (invalid) Text(stringResource(if (kind == 5) R.string.setup_cidr_invalid else R.string.setup_host_invalid))
    }
}

/** The config form's field labels. */
object SetupFieldLabels {
    @JvmField
    val addressLabel = label(R.string.setup_wg_cidr_label)

    @JvmField
    val hostLabel = label(R.string.setup_host_label)

    @JvmField
    val hostPlaceholder = label(R.string.setup_host_placeholder)

    /**
     * Each label is created once and held by the object, but it reads its string at composition
     * time, so it follows the current resources.
     */
    private fun label(id: Int) = object : Function2<Composer, Int, Unit> {
        override fun invoke(composer: Composer, changed: Int) = composer.render(changed) { Text(stringResource(id)) }
    }
}

/** A host name or an IPv4 address. */
class HostPattern(@JvmField val regex: Regex)

object HostValidator {
    /**
     * The whole text must be 1 to 253 characters long. It is made of dot-separated labels of 1 to
     * 63 letters, digits or hyphens, each starting and ending with a letter or digit, with no
     * trailing dot. Dotted digits match as ordinary labels, so an IPv4 address passes by the same
     * rule. For example, "a-b.c1" passes, while "-a" and "a..b" fail.
     */
    @JvmField
    val PATTERN = HostPattern(Regex("^(?=.{1,253}$)([A-Za-z0-9]([A-Za-z0-9-]{0,61}[A-Za-z0-9])?)(\\.[A-Za-z0-9]([A-Za-z0-9-]{0,61}[A-Za-z0-9])?)*$"))

    /**
     * The text is matched as given, so callers trim first; a leading or trailing space fails the
     * match.
     */
    @JvmStatic
    fun isValid(host: String): Boolean = PATTERN.regex.matches(host)
}
