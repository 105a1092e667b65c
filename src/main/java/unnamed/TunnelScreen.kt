/*
 * Backs a tunnel settings screen and a split-tunnel sheet with small callable classes and thin
 * wrappers over Compose and Material 3 calls. The screen's state cells hold the WireGuard switch,
 * two config texts, ARQ values and an enabled flag. ApplyEnabledCheck compares these cells with
 * the stored profile. ApplyConfigTask waits half a second and then writes the switch and the texts
 * through SettingsStore.updateTunnel, while BottomBarContent writes ARQ and enabled when Apply is
 * tapped. DisposeHandler and ApplyConfigTask share the done cell, which decides whether a
 * cancelled wait still saves. The split-tunnel side loads installed apps off the main thread,
 * filters them by the search query, and passes mode, app and sharing changes to the store through
 * MethodRef.
 */
@file:Suppress("UNUSED_PARAMETER", "INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package unnamed

import android.content.Context
import android.net.Uri
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.selection.LocalTextSelectionColors
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Checkbox
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExtendedFloatingActionButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SegmentedButton
import androidx.compose.material3.SegmentedButtonDefaults
import androidx.compose.material3.SingleChoiceSegmentedButtonRow
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ProduceStateScope
import androidx.compose.runtime.RememberObserver
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import com.belrilix.app.R
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

// TunnelComposables' tunnel settings screen and SplitTunnelContent's split-tunnel sheet: the pieces they name
// (the screen's lambdas, the settings they edit) and the Compose calls under the names they give them.

/** A task an effect runs (LaunchedEffect's block). */
interface TwoArgFunction : suspend (CoroutineScope) -> Unit

/** A value producer or action without arguments. */
interface NoArgFunction : Provider

/** A bound method reference. */
interface FunctionRef

/** The split-tunnel sharing count: servers sharing their split tunnel (label) of all servers (detail). */
open class SharedSession(@JvmField val label: Any?, @JvmField val detail: Any?)

/**
 * Stores first as label and second as detail, boxed as Any?.
 */
class IntPair(first: Int, second: Int) : SharedSession(first, second)

/** SettingsStore's split-tunnel setters by reference: 1 setSplitShared, 2 setSplitTunnelMode, 3 setSplitTunnelApps. */
class MethodRef(arity: Int, receiver: Any?, owner: Class<*>, name: String, signature: String, flags: Int, unused: Int, private val kind: Int) :
    BaseTask(arity, receiver, owner, name, signature, flags, unused), FunctionRef, EventMapper {
    /**
     * Casts the receiver to SettingsStore and the value to the setter's parameter type; a value of
     * the wrong type throws ClassCastException. Kind 1 and kind 2 pick their setters, and any
     * other kind goes to setSplitTunnelApps.
     */
    override fun invoke(value: Any?): Any {
        val store = target as SettingsStore
        when (kind) {
            1 -> store.setSplitShared(value as Boolean)
            2 -> store.setSplitTunnelMode(value as String)
            else -> store.setSplitTunnelApps(value as String)
        }
        return Unit
    }
}

/** The split-tunnel sheet's visibility, off at first. */
class FlagFactory(kind: Int) : NoArgFunction {
    /**
     * Each call returns a new cell holding false; no state is shared between calls.
     */
    override fun invoke(): Any = StateCell(false)
}

/** The split-tunnel sheet closes when the screen's profile is no longer the selected one. */
class FlagSyncTask(private val selected: Boolean, private val show: MutableBoolState, completion: Any?, kind: Int) : TwoArgFunction {
    override suspend fun invoke(scope: CoroutineScope) {
        // Only closes the sheet: a true selected leaves it as it is, so selecting the profile
        // again never reopens it.
        if (!selected) show.value = false
    }
}

/** The config texts are reloaded from the profile's config when the profile or its config changes. */
class FieldResetTask(
    private val config: ServerSettings,
    private val busy: MutableBoolState,
    private val primary: MutableBoolState,
    private val secondary: MutableBoolState,
    completion: Any?,
    kind: Int,
) : TwoArgFunction {
    /**
     * Overwrites any unsaved edits with the stored texts and clears busy, which hides the progress
     * bar.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        primary.value = config.primaryText
        secondary.value = config.secondaryText
        busy.value = false
    }
}

/** The profile the screen edits: profileId's, or the selected one. */
private fun State<*>.profile(profileId: String?): ConnectRequest? =
    (value as ServerListState).let { list -> if (profileId == null) list.activeServer() else list.servers.firstOrNull { it.id == profileId } }

/** The WireGuard switch or the edited config texts differ from the profile's. */
class ApplyEnabledCheck(
    private val wireguard: Boolean,
    private val primary: MutableBoolState,
    private val secondary: MutableBoolState,
    private val profileId: String?,
    private val store: SettingsStore,
    private val profiles: State<*>,
) : NoArgFunction {
    /**
     * With no matching profile or no config, the edits are compared with a default ServerSettings.
     * Example: the switch is on while the stored protocol is "", so the first test is already true
     * and the result is true whatever the texts hold.
     */
    override fun invoke(): Any {
        val config = profiles.profile(profileId)?.config ?: ServerSettings()
        return wireguard != (config.protocol == "wireguard") || primary.value != config.primaryText || secondary.value != config.secondaryText
    }
}

/**
 * Keeps the WireGuard switch and the edited config texts: half a second after the last edit they are saved with the
 * profile, and at once when leaving the screen (DisposeHandler) marks the pending edit done.
 */
class ApplyConfigTask(
    private val busy: MutableBoolState, private val done: MutableBoolState, private val wireguard: Boolean, private val primary: MutableBoolState,
    private val secondary: MutableBoolState, private val profileId: String?, private val store: SettingsStore, profiles: State<*>, completion: Any?,
) : TwoArgFunction {
    /**
     * Built once per task over the same cells and profiles, so each call reads the values current
     * at that moment, not those at construction.
     */
    private val edited = ApplyEnabledCheck(wireguard, primary, secondary, profileId, store, profiles)

    override suspend fun invoke(scope: CoroutineScope) {
        // When nothing differs from the stored profile, there is no wait and no save, and done
        // keeps its previous value.
        if (!(edited() as Boolean)) return
        // Cleared before the wait, so only done being set true during this wait lets the
        // cancellation branch save.
        done.value = false
        try {
            delay(500)
        } catch (e: CancellationException) {
            // A cancelled wait saves only when done became true after the clear above.
            // NonCancellable lets the suspending save finish inside an already-cancelled
            // coroutine. The exception is rethrown in both cases, so the cancellation still
            // completes.
            if (done.value == true) withContext(NonCancellable) { save() }
            throw e
        }
        // Reached only when the full 500 ms passed without cancellation; done then marks the edit
        // as saved.
        save()
        done.value = true
    }

    private suspend fun save() {
        // Both texts are read before the update call, so the block writes the values current at
        // save time. The casts require the cells to hold Strings.
        val texts = primary.value as String to secondary.value as String
        // Rewrites only protocol and the two texts, and creates a default config when the profile
        // has none. With the switch off, an empty protocol is stored.
        store.updateTunnel(profileId) {
            it.copy(config = (it.config ?: ServerSettings()).copy(protocol = if (wireguard) "wireguard" else "", primaryText = texts.first, secondaryText = texts.second))
        }
    }
}

/** LaunchedEffect's remembered job: the task runs while the value stays remembered. */
class ScopedLauncher(private val context: CoroutineContext, private val task: TwoArgFunction) : RememberObserver {
    private var job: Job? = null

    override fun onRemembered() {
        // Starts the task in a new scope over the given context and passes that scope as the
        // task's argument.
        job = CoroutineScope(context).launch { task(this) }
    }

    override fun onForgotten() {
        // Cancelling the job is what stops a running task on a key change or when leaving the
        // screen.
        job?.cancel()
    }

    /**
     * An abandoned value was never remembered, so no job was started and there is nothing to
     * cancel.
     */
    override fun onAbandoned() = Unit
}

/** Leaving the screen with an edit not yet saved marks it done: the pending ApplyConfigTask saves it at once. */
class DisposeHandler(private val done: MutableBoolState, private val canApply: State<*>, kind: Int) : EventMapper {
    /**
     * Registers the dispose callback and returns its result for the effect. On dispose, done is
     * set only while canApply holds true; otherwise nothing is saved.
     */
    override fun invoke(scope: Any?): Any = (scope as DisposableEffectScope).onDispose { if (canApply.value == true) done.value = true }
}

/** A text file for the first config text. */
class ContractCallback(kind: Int) : ActivityResultContracts.OpenDocument()

/** The launcher of ContractCallback's picker. */
class LaunchHandle(private val launch: (Array<String>) -> Unit) {
    fun launch() = launch(arrayOf("*/*"))
}

/** The picked file's text goes into the first config text. */
class ResultHandler(
    private val scope: CoroutineScope,
    private val context: Context,
    private val primary: MutableBoolState,
    private val busy: MutableBoolState,
    kind: Int,
) : EventMapper {
    override fun invoke(value: Any?): Any {
        // A null Uri, which the picker gives when closed without a choice, returns at once without
        // touching busy.
        val uri = value as Uri? ?: return Unit
        busy.value = true
        scope.launch {
            // Reads the whole file on the IO dispatcher. A stream that cannot be opened, or any
            // exception while reading, gives null.
            val text = withContext(Dispatchers.IO) { runCatching { context.contentResolver.openInputStream(uri)?.bufferedReader()?.readText() }.getOrNull() }
            // A failed read leaves the first text unchanged, but busy is still cleared below.
            if (text != null) primary.value = text
            busy.value = false
        }
        return Unit
    }
}

/** The screen's top bar: its title and the way back. */
@OptIn(ExperimentalMaterial3Api::class)
class TopBarContent(private val scroll: AppBarScroll, private val router: NoArgFunction, kind: Int) : Function2<Composer, Int, Unit> {
    /**
     * TopAppBar takes its scroll behaviour from scroll. The connection of that behaviour must also
     * be set on the scrolling content before the bar reacts to it.
     */
    override fun invoke(composer: Composer, changed: Int) = composer.render(changed) {
        TopAppBar(
            { Text(stringResource(R.string.tunnel_settings)) },
            navigationIcon = { TextButton({ router.invoke() }) { Text(stringResource(R.string.back)) } },
            scrollBehavior = scroll.behavior,
        )
    }
}

/** Apply: the ARQ and enabled edits go to the profile, unless the ARQ values are out of range (the message shows). */
class BottomBarContent(
    private val canApply: Boolean,
    private val blockedMessage: String?,
    private val context: Context,
    private val store: SettingsStore,
    private val profileId: String?,
    private val arqEnabled: MutableBoolState,
    private val arq: MutableBoolState,
    private val enabled: MutableBoolState,
    private val router: NoArgFunction,
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) = composer.render(changed) {
        // The scope belongs to this bar's composition, so a save launched from it is cancelled if
        // the bar leaves the composition.
        val scope = rememberCoroutineScope()
        Column(horizontalAlignment = Alignment.End) {
            blockedMessage?.let { Text(it, Modifier.padding(bottom = 8.dp), color = MaterialTheme.colorScheme.error) }
            // Apply appears only when canApply is true and there is no blocked message; an error
            // message alone hides the button.
            if (canApply && blockedMessage == null) {
                ExtendedFloatingActionButton({
                    // All three cells are read at click time, before launching, so edits made
                    // while the save runs do not change what is saved.
                    val peerArq = arq.value as ArqSettings
                    val arqOn = arqEnabled.value as Boolean
                    val on = enabled.value as Boolean
                    scope.launch {
                        store.updateTunnel(profileId) {
                            // The peer's and the config's other fields are kept. A profile without
                            // a config gets a default one with only enabled set.
                            it.copy(peer = it.peer.copy(arq = peerArq, arqEnabled = arqOn), config = (it.config ?: ServerSettings()).copy(enabled = on))
                        }
                        // The toast shows on the main dispatcher, after updateTunnel returns.
                        withContext(Dispatchers.Main) { Toast.makeText(context, R.string.tunnel_applied, Toast.LENGTH_SHORT).show() }
                    }
                }) { Text(stringResource(R.string.tunnel_apply)) }
            }
        }
    }
}

/** The screen's settings: protocol, the config texts with their file loader, ARQ, enabled, and the split tunnel. */
class ScreenBody(
    private val wireguard: Boolean,
    private val protocolOverride: MutableBoolState,
    private val profileId: String?,
    private val profiles: State<*>,
    private val store: SettingsStore,
    private val primary: MutableBoolState,
    private val secondary: MutableBoolState,
    private val arqEnabled: MutableBoolState,
    private val peer: WgPeer,
    private val arq: MutableBoolState,
    private val busy: MutableBoolState,
    private val loader: LaunchHandle,
    private val canApply: Boolean,
    private val enabled: MutableBoolState,
    private val manager: State<*>,
    private val selected: Boolean,
    private val showSplitTunnel: MutableBoolState,
) : Function3<PaddingValues, Composer, Int, Unit> {
    override fun invoke(padding: PaddingValues, composer: Composer, changed: Int) = composer.render(changed) {
        // The scaffold padding is applied outside the scroll, so the scrolling area stays clear of
        // the bars; the horizontal padding is inside it.
        Column(
            Modifier.fillMaxSize().padding(padding).verticalScroll(rememberScrollState()).padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // Writes the choice into protocolOverride. The switch shows the wireguard parameter,
            // not this cell, so it moves only when the caller passes a new value.
            SwitchRow(stringResource(R.string.tunnel_wireguard), wireguard) { protocolOverride.value = it }
            // The cast requires the cell to hold a String; typing writes each new text straight
            // back into the cell.
            OutlinedTextField(primary.value as String, { primary.value = it }, Modifier.fillMaxWidth(), label = { Text(stringResource(R.string.tunnel_primary)) }, minLines = 2)
            OutlinedTextField(secondary.value as String, { secondary.value = it }, Modifier.fillMaxWidth(), label = { Text(stringResource(R.string.tunnel_secondary)) })
            TextButton({ loader.launch() }) { Text(stringResource(R.string.tunnel_load)) }
            // The bar shows while a picked file is being read, until ResultHandler or a config
            // reload clears busy.
            if (busy.value == true) LinearProgressIndicator(Modifier.fillMaxWidth())
            // ARQ settings are hidden for WireGuard, but their values stay in the cells and Apply
            // still saves them.
            if (!wireguard) {
                SwitchRow(stringResource(R.string.arq_title), arqEnabled.value == true) { arqEnabled.value = it }
                if (arqEnabled.value == true) ArqFields(arq)
            }
            SwitchRow(stringResource(R.string.tunnel_enabled), enabled.value == true) { enabled.value = it }
            // The split-tunnel button shows only for the selected profile, which fits FlagSyncTask
            // closing the sheet otherwise.
            if (selected) TextButton({ showSplitTunnel.value = true }) { Text(stringResource(R.string.split_tunnel_title)) }
        }
    }
}

/**
 * Passes the negation of checked rather than a value from the row, so the caller always gets the
 * opposite of what it passed in.
 */
@Composable
private fun SwitchRow(label: String, checked: Boolean, onChange: (Boolean) -> Unit) = OptionRow(label, checked) { onChange(!checked) }

/** The ARQ values as number fields; what does not read as a number is kept as -1, which blocks apply. */
@Composable
private fun ArqFields(state: MutableBoolState) {
    // Each edit copies the value read in this composition, so it changes only its own field.
    val arq = state.value as ArqSettings
    val fields = listOf(
        R.string.arq_mode to arq.mode, R.string.arq_sub_mode to arq.subMode, R.string.arq_count to arq.count, R.string.arq_minimum to arq.minimum,
        R.string.arq_interval to arq.interval, R.string.arq_capacity to arq.capacity, R.string.arq_timeout to arq.timeout,
    )
    // The index follows the list order above, from 0 for mode to 6 for timeout, and the when below
    // must keep that order.
    fields.forEachIndexed { index, (label, value) ->
        OutlinedTextField(if (value < 0) "" else value.toString(), { text ->
            val n = text.trim().toIntOrNull() ?: -1
            // Example: " 30 " trims to 30 and is stored. "3x" or an empty field stores -1, which
            // the field then shows as empty.
            state.value = when (index) {
                0 -> arq.copy(mode = n)
                1 -> arq.copy(subMode = n)
                2 -> arq.copy(count = n)
                3 -> arq.copy(minimum = n)
                4 -> arq.copy(interval = n)
                5 -> arq.copy(capacity = n)
                else -> arq.copy(timeout = n)
            }
        }, Modifier.fillMaxWidth(), label = { Text(stringResource(label)) }, singleLine = true)
    }
}

/** Closes the split-tunnel sheet. */
class DialogDismiss(private val show: MutableBoolState, kind: Int) : NoArgFunction {
    override fun invoke(): Any {
        show.value = false
        return Unit
    }
}

/** TunnelConfigScreen's restart with its arguments. */
class ScreenRestart(
    private val scopedViewModel: ScopedViewModel,
    private val store: SettingsStore,
    private val backend: StateHolder,
    private val profileId: String?,
    private val router: NoArgFunction,
    private val changed: Int,
) : Function2<Composer, Int, Unit> {
    /**
     * Calls TunnelConfigScreen again with the captured arguments and the saved changed flags with
     * bit 1 set.
     */
    override fun invoke(composer: Composer, force: Int) = TunnelComposables.TunnelConfigScreen(scopedViewModel, store, backend, profileId, router, composer, changed or 1)
}

/** The split-tunnel sheet's content: SplitTunnelScreen. */
open class SplitTunnelSheetContent(
    private val mode: String,
    private val apps: String,
    private val locked: Boolean,
    private val onModeChange: EventMapper,
    private val onAppsChange: EventMapper,
    private val shared: Boolean,
    private val sharedInfo: SharedSession?,
    private val onSharedChange: EventMapper?,
) : Function3<Any?, Composer, Int, Unit> {
    /**
     * Ignores the sheet's scope and calls the screen with changed flags 0.
     */
    override fun invoke(scope: Any?, composer: Composer, changed: Int) = screen(composer, 0)

    /**
     * Shared by the sheet content and its restart subclass, so both call SplitTunnelScreen with
     * the same captured arguments.
     */
    fun screen(composer: Composer, changed: Int) =
        SplitTunnelContent.SplitTunnelScreen(mode, apps, locked, onModeChange, onAppsChange, shared, sharedInfo, onSharedChange, composer, changed)
}

/** SplitTunnelScreen's restart with its arguments. */
class SplitTunnelScreenUpdate(
    mode: String, apps: String, locked: Boolean, onModeChange: EventMapper, onAppsChange: EventMapper, shared: Boolean, sharedInfo: SharedSession?,
    onSharedChange: EventMapper?, private val changed: Int,
) : SplitTunnelSheetContent(mode, apps, locked, onModeChange, onAppsChange, shared, sharedInfo, onSharedChange), Function2<Composer, Int, Unit> {
    /**
     * Runs the screen again with the saved flags and bit 1 set.
     */
    override fun invoke(composer: Composer, force: Int) = screen(composer, changed or 1)
}

/** Picking include or exclude: the sheet keeps the choice and the store gets it. */
class ModeChangeAction(private val onModeChange: EventMapper, private val mode: MutableBoolState, kind: Int) : EventMapper {
    override fun invoke(value: Any?): Any? {
        // The local cell is updated before the call is passed on, so the selector shows the new
        // mode without waiting for the store.
        mode.value = value
        return onModeChange(value)
    }
}

class SharedToggleAction(private val context: Context, private val onSharedChange: EventMapper, kind: Int) : EventMapper {
    override fun invoke(value: Any?): Any? {
        // The haptic click comes first; then the value is passed on unchanged and its result is
        // returned.
        Haptics.perform(context, HapticType.CLICK)
        return onSharedChange(value)
    }
}

class SearchQueryUpdater(private val query: MutableBoolState, kind: Int) : EventMapper {
    override fun invoke(value: Any?): Any {
        // The query is stored untrimmed. A query of spaces only shows every app, but trailing
        // spaces after text must appear in the label or package name to match.
        query.value = value
        return Unit
    }
}

/** The search field's clear button, while it holds text. */
class SearchFieldIcon(private val query: MutableBoolState, kind: Int) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) = composer.render(changed) {
        // The clear button exists only while the query is non-empty. Tapping it empties the query,
        // which shows every app again.
        if ((query.value as String).isNotEmpty()) TextButton({ query.value = "" }) { Text(stringResource(R.string.search_clear)) }
    }
}

object SearchFieldSlots {
    @JvmField
    val PLACEHOLDER: @Composable () -> Unit = { Text(stringResource(R.string.split_tunnel_search)) }

    /**
     * An empty slot: the leading-icon position is filled but draws nothing.
     */
    @JvmField
    val LEADING_ICON: @Composable () -> Unit = { }
}

/** The installed apps the split tunnel can list (AppFilter), by label; loaded while split tunnelling is on. */
class InstalledAppsLoader(private val enabled: Boolean, private val context: Context, completion: Any?) : suspend (ProduceStateScope<Any?>) -> Unit {
    override suspend fun invoke(scope: ProduceStateScope<Any?>) {
        // With split tunnelling off, the producer returns at once and the state keeps its initial
        // value.
        if (!enabled) return
        val filter = AppFilter(context)
        // The package query, the filtering and the label loading all run on the IO dispatcher, and
        // the sorted list is published in one assignment. A package without applicationInfo is
        // listed by its package name. Sorting lowercases the labels, so letter case does not split
        // the order.
        scope.value = withContext(Dispatchers.IO) {
            val manager = context.packageManager
            // GET_PERMISSIONS makes each PackageInfo include the permissions it requests.
            @Suppress("DEPRECATION")
            manager.getInstalledPackages(android.content.pm.PackageManager.GET_PERMISSIONS)
                .filter { filter(it) == true }
                .map { AppChoice(it.applicationInfo?.loadLabel(manager)?.toString() ?: it.packageName, it.packageName) }
                .sortedBy { it.label.lowercase() }
        }
    }
}

// Compose under the names TunnelComposables and SplitTunnelContent give it.

object FlowStates {
    /**
     * Starts from the StateFlow's current value and recomposes on each new one.
     */
    @JvmStatic
    fun collectAsState(flow: kotlinx.coroutines.flow.StateFlow<*>, composer: Composer): State<*> = composer.compute { flow.collectAsState() }

    /**
     * Shows initial until the flow emits, then each emitted value.
     */
    @JvmStatic
    fun collectWithInitial(flow: kotlinx.coroutines.flow.Flow<*>, initial: Any?, composer: Composer): State<*> = composer.compute { flow.collectAsState(initial) }
}

/** rememberCoroutineScope's scope: cancelled when it leaves the composition. */
class RememberedScope(override val coroutineContext: CoroutineContext) : CoroutineScope, RememberObserver {
    /**
     * The scope is live from creation; only leaving the composition, or never entering it, cancels
     * it.
     */
    override fun onRemembered() = Unit

    override fun onForgotten() = cancel()

    override fun onAbandoned() = cancel()
}

object Effects {
    /**
     * Runs effect after every successful composition of the caller.
     */
    @JvmStatic
    fun sideEffect(effect: Provider, composer: Composer) = composer.compute { androidx.compose.runtime.SideEffect { effect() } }

    /**
     * Adding a new Job replaces the composer's job in the context, so cancelling this scope
     * cancels only its own coroutines.
     */
    @OptIn(InternalComposeApi::class)
    @JvmStatic
    fun rememberScope(composer: Composer): CoroutineScope = RememberedScope(composer.applyCoroutineContext + Job())

    /**
     * A new key cancels the running task and starts it again; an unchanged key keeps it running.
     */
    @JvmStatic
    fun launchedEffect(task: TwoArgFunction, composer: Composer, key: Any?) = composer.compute { LaunchedEffect(key) { task(this) } }

    /**
     * The task starts again when either key changes.
     */
    @JvmStatic
    fun launchedEffectTwoKeys(key1: Any?, key2: Any?, task: TwoArgFunction, composer: Composer) = composer.compute { LaunchedEffect(key1, key2) { task(this) } }

    /**
     * The handler must return the result of onDispose, as DisposeHandler does; any other value
     * fails the cast.
     */
    @JvmStatic
    fun disposableEffect(key: Any?, handler: EventMapper, composer: Composer) =
        composer.compute { DisposableEffect(key) { handler(this) as DisposableEffectResult } }
}

object States {
    /**
     * Remembered per calculation object. The derived state recomputes when the cells it reads
     * change, and a different calculation object gives a new derived state.
     */
    @JvmStatic
    fun derivedOf(calculation: NoArgFunction, composer: Composer): State<*> = composer.compute { remember(calculation) { derivedStateOf { calculation() } } }
}

object Saveables {
    /** rememberSaveable of a state cell: its value is what is saved. */
    @JvmStatic
    fun remember(inputs: Array<Any?>, init: NoArgFunction, composer: Composer, changed: Int): Any = composer.compute {
        // Only the cell's value is saved, so it must be storable in a Bundle; restoring wraps it
        // in a new StateCell. Changing any input drops the saved cell and calls init again.
        rememberSaveable(*inputs, saver = Saver<Any, Any>({ (it as MutableState<*>).value }, { StateCell(it) })) { init() as Any }
    }
}

object ActivityResults {
    @JvmStatic
    fun register(contract: ContractCallback, onResult: EventMapper, composer: Composer): LaunchHandle = composer.compute {
        // The launcher is remembered, and every picker result, null included, is passed to
        // onResult.
        val launcher = rememberLauncherForActivityResult(contract) { onResult(it) }
        LaunchHandle { launcher.launch(it) }
    }
}

/** The top bar's scroll behaviour and its nested-scroll connection. */
@OptIn(ExperimentalMaterial3Api::class)
class AppBarScroll(@JvmField val behavior: TopAppBarScrollBehavior) {
    /**
     * Attach this to the scrolling content with NestedScrolls.modifier so its scrolling reaches
     * the bar.
     */
    @JvmField
    val connection: NestedScrollConnection = behavior.nestedScrollConnection
}

object AppBarScrolls {
    @OptIn(ExperimentalMaterial3Api::class)
    @JvmStatic
    fun remember(composer: Composer): AppBarScroll = composer.compute { AppBarScroll(TopAppBarDefaults.pinnedScrollBehavior()) }
}

object NestedScrolls {
    @JvmStatic
    fun modifier(connection: NestedScrollConnection) = UiModifier(Modifier.nestedScroll(connection))
}

/** rememberComposableLambda. */
class RecomposableLambda(lambda: ComposableLambda) : ComposableLambda by lambda

object Lambdas {
    /**
     * Wraps the remembered lambda so callers get a RecomposableLambda that passes every call
     * through to it.
     */
    @JvmStatic
    fun remember(key: Int, block: Any, composer: Composer) = RecomposableLambda(ComposableLambdas.remember(key, block, composer))
}

/** Scaffold's default content insets. */
class WindowInsetsValue

object ScreenScaffold {
    /** Scaffold: top bar, bottom bar, snackbar host and floating button slots, and the content over its padding. */
    @JvmStatic
    fun show(
        modifier: Modifier, topBar: Function2<Composer, Int, Any?>?, bottomBar: Function2<Composer, Int, Any?>?, snackbarHost: Function2<Composer, Int, Any?>?,
        floatingButton: Function2<Composer, Int, Any?>?, fabPosition: Int, containerColor: Long, contentColor: Long, insets: WindowInsetsValue,
        content: Function3<PaddingValues, Composer, Int, Any?>, composer: Composer, changed: Int, mask: Int,
    ) = composer.compute {
        // Each slot runs with the current composer and changed flags 0; a null slot draws nothing.
        Scaffold(
            modifier, topBar = { topBar?.invoke(currentComposer(), 0) }, bottomBar = { bottomBar?.invoke(currentComposer(), 0) },
            snackbarHost = { snackbarHost?.invoke(currentComposer(), 0) }, floatingActionButton = { floatingButton?.invoke(currentComposer(), 0) },
        ) { padding -> content.invoke(padding, currentComposer(), 0) }
    }
}

@Composable
private fun currentComposer(): Composer = androidx.compose.runtime.currentComposer

// SplitTunnelContent's names.

enum class SheetPosition { Hidden, Expanded }

object SheetStateSupport {
    @OptIn(ExperimentalMaterial3Api::class)
    @JvmStatic
    fun rememberState(initial: SheetPosition, allowed: Set<*>, composer: Composer, changed: Int, mask: Int): Any =
        composer.compute { rememberModalBottomSheetState(skipPartiallyExpanded = SheetPosition.Expanded in allowed) }
}

/** The sheet's properties (the default ones). */
class SheetOption(kind: Int)

object ModalSheets {
    @OptIn(ExperimentalMaterial3Api::class)
    @JvmStatic
    fun modalSheet(
        onDismiss: Provider, modifier: Modifier?, state: Any, maxWidth: Float, gestures: Boolean, shape: Shape?, containerColor: Long,
        contentColor: Long, scrimColor: Long, dragHandle: Any?, properties: SheetOption?, insets: Any?, content: ComposeLambdaContent,
        composer: Composer, changed: Int, mask: Int,
    ) = composer.compute {
        // A container colour of 0 or Unspecified falls back to surfaceContainerLow. The sheet's
        // column scope goes to content as its first argument.
        ModalBottomSheet({ onDismiss() }, modifier ?: Modifier, sheetState = state as androidx.compose.material3.SheetState, containerColor = colorOf(containerColor, MaterialTheme.colorScheme.surfaceContainerLow)) {
            content.invoke(this, currentComposer(), 0)
        }
    }
}

/**
 * Treats 0 and Color.Unspecified's packed value as unset. Example: 0L gives default; any other
 * value is read back as a packed ULong, so it must come from Color.value.
 */
private fun colorOf(value: Long, default: Color) = if (value == 0L || value == Color.Unspecified.value.toLong()) default else Color(value.toULong())

object ArrayUtil {
    @JvmStatic
    fun setOf(values: Array<*>): Set<*> = values.toSet()

    @JvmStatic
    fun contains(values: Array<*>, value: Any?): Boolean = value in values
}

/** Arrangement.spacedBy's alignment argument. */
class ErrorReporter(kind: Int)

object InsetsPadding {
    @JvmField
    val WINDOW_INSETS = WindowInsetsValue()

    /** The navigation bar's inset below the sheet's content. */
    @JvmStatic
    fun apply(modifier: Modifier, insets: WindowInsetsValue) = UiModifier(modifier.navigationBarsPadding())
}

object RowModifiers {
    /** weight(1f) in a row. */
    @JvmStatic
    fun weighted() = UiModifier(with(RowScopeInstance) { Modifier.weight(1f) })
}

/** The empty modifier (its object's INSTANCE). */
object ModifierRoot : UiModifier(Modifier)

/**
 * Example: color 0L becomes Color.Unspecified's packed value, and maxLines -1 becomes
 * Int.MAX_VALUE. Any other colour passes through unchanged.
 */
object Texts {
    /** Text; a colour of 0 is the style's, maxLines 0 no limit. */
    @JvmStatic
    @Composable
    fun text(
        text: String, modifier: Modifier?, color: Long, fontSize: Long, fontStyle: Any?, letterSpacing: Long, decoration: Any?, lineHeight: Long,
        overflow: Int, softWrap: Boolean, maxLines: Int, minLines: Int = 1, style: TextStyle,
    ) = TextViews.text(
        text, modifier, colorOf(color, Color.Unspecified).value.toLong(), fontSize, fontStyle, letterSpacing, decoration, lineHeight, overflow, true,
        if (maxLines <= 0) Int.MAX_VALUE else maxLines, minLines, style,
    )
}

/**
 * The Switch reports the new checked value to onToggle; a null thumb keeps the default thumb.
 */
object ToggleRows {
    /** A switch, with its thumb content. */
    @JvmStatic
    @Composable
    fun toggleRow(checked: Boolean, onToggle: EventMapper, modifier: Modifier?, thumb: ComposeLambdaContent?, enabled: Boolean, colors: Any?) =
        Switch(checked, { onToggle(it) }, modifier ?: Modifier, thumbContent = thumb?.let { { it.invoke(currentComposer(), 0) } }, enabled = enabled)
}

/**
 * Notices use the tertiary colour in bodySmall, so they stand apart from body text.
 */
object Notices {
    @JvmStatic
    @Composable
    fun notice(text: String, modifier: Modifier = Modifier) = Text(text, modifier, color = MaterialTheme.colorScheme.tertiary, style = MaterialTheme.typography.bodySmall)
}

object ModeSelector {
    /** Include (only the chosen apps use the VPN) or exclude (all but them). */
    @JvmStatic
    @Composable
    fun modeSelector(selected: String, enabled: Boolean, onSelect: EventMapper, modifier: Modifier) =
        SingleChoiceSegmentedButtonRow(modifier.fillMaxWidth()) {
            // Order matters: indexes 0 and 1 pick the first and last segment shapes out of 2, and
            // onSelect receives the mode string. A selected value other than the two mode strings
            // highlights neither button.
            listOf("include" to R.string.split_tunnel_include, "exclude" to R.string.split_tunnel_exclude).forEachIndexed { index, (mode, label) ->
                SegmentedButton(selected == mode, { onSelect(mode) }, SegmentedButtonDefaults.itemShape(index, 2), enabled = enabled) { Text(stringResource(label)) }
            }
        }
}

/** A text field's keyboard (the default one). */
class TextFieldOptions(type: Int, action: Int, mask: Int)

object TextFieldConfig {
    const val DEFAULT = 0
}

/** A shape from the theme's corner sizes. */
class OutlineFactory(shape: Shape) : Shape by shape

object CornerShapes {
    /**
     * Corners are twice the size, in dp: a size of 4 gives 8.dp.
     */
    @JvmStatic
    fun rounded(size: Int, composer: Composer) = OutlineFactory(RoundedCornerShape((size * 2).dp))
}

/** A colour space of a packed colour; NONE packs as Color.Unspecified. */
class ColorSpaceType

object ColorSpaceTypes {
    @JvmField
    val NONE = ColorSpaceType()
}

object ColorValues {
    @JvmStatic
    fun of(red: Float, green: Float, blue: Float, alpha: Float, space: ColorSpaceType): Long = ColorFactory.color(red, green, blue, alpha, ColorSpaces.UNSPECIFIED)
}

/**
 * The same CompositionLocal as LocalTextSelectionColors, under another name.
 */
object SelectionColorsKey {
    @JvmField
    val LOCAL = LocalTextSelectionColors
}

object TextFieldDefaultsHelper {
    /**
     * Puts surfaceColor in the first and fifth positions and 0 in the others. OutlinedFields reads
     * selectedContainer, and colorOf treats a 0 there as unset.
     */
    @JvmStatic
    fun defaultColors(colors: ThemeColors, selection: Any?) = TextFieldColorSet(colors.surfaceColor, 0, 0, 0, colors.surfaceColor, 0)
}

object OutlinedFields {
    @JvmStatic
    fun outlinedTextField(
        value: String, onChange: EventMapper, modifier: Modifier, enabled: Boolean, textStyle: Any?, placeholder: Function2<Composer, Int, Any?>?,
        leadingIcon: Function2<Composer, Int, Any?>?, trailingIcon: Function2<Composer, Int, Any?>?, supporting: Any?, options: TextFieldOptions?,
        actions: Any?, singleLine: Boolean, maxLines: Int, minLines: Int, shape: Shape, colors: TextFieldColorSet, composer: Composer, changed: Int,
    ) = composer.compute {
        // One container colour serves the focused, unfocused and disabled states; 0 becomes
        // Color.Unspecified.
        val container = colorOf(colors.selectedContainer, Color.Unspecified)
        // A null placeholder or trailing icon leaves that slot empty; a non-null one runs with the
        // current composer and flags 0.
        OutlinedTextField(
            value, { onChange(it) }, modifier, enabled,
            placeholder = placeholder?.let { { it.invoke(currentComposer(), 0) } },
            trailingIcon = trailingIcon?.let { { it.invoke(currentComposer(), 0) } },
            singleLine = singleLine, shape = shape,
            colors = OutlinedTextFieldDefaults.colors(focusedContainerColor = container, unfocusedContainerColor = container, disabledContainerColor = container),
        )
    }
}

object EmptyStates {
    @JvmStatic
    @Composable
    fun emptyState(icon: Int, text: String, modifier: Modifier = Modifier, title: String? = null, action: String? = null, onAction: Provider? = null) =
        Column(modifier.fillMaxWidth(), Arrangement.Center, Alignment.CenterHorizontally) {
            androidx.compose.foundation.Image(androidx.compose.ui.res.painterResource(icon), null)
            Text(text, color = MaterialTheme.colorScheme.onSurfaceVariant)
        }
}

object AppLists {
    /** The apps matching the search, each with a tick for being on the list; a bar while they load. */
    @JvmStatic
    @Composable
    fun appList(apps: List<*>?, selected: Set<*>, query: String, enabled: Boolean, onToggle: EventMapper, modifier: Modifier) {
        // A null list means the apps are still loading, and only a progress bar shows.
        if (apps == null) return LinearProgressIndicator(modifier.fillMaxWidth())
        // Example: the query "MAP" keeps an app labelled "Maps" and one whose package name
        // contains "map", because both matches ignore case.
        val shown = apps.map { it as AppChoice }.filter { query.isBlank() || it.label.contains(query, true) || it.packageName.contains(query, true) }
        LazyColumn(modifier) {
            // Package names are the item keys and must be unique, because LazyColumn rejects
            // duplicate keys.
            items(shown, key = { it.packageName }) { app ->
                Row(Modifier.fillMaxWidth().clickable(enabled) { onToggle(app.packageName) }.padding(horizontal = 16.dp), verticalAlignment = Alignment.CenterVertically) {
                    Checkbox(app.packageName in selected, { onToggle(app.packageName) }, enabled = enabled)
                    Column { Text(app.label); Text(app.packageName, style = MaterialTheme.typography.bodySmall) }
                }
            }
        }
    }
}

object CompositionKeys {
    /** The changed flags a restart passes (updateChangedFlags of a forced call). */
    @JvmStatic
    fun keyOf(flags: Int) = flags
}
