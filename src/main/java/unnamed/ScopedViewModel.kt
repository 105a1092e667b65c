package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/** The shell's view model: readiness, the setup notice, the startup prompt, and whether navigation is open. */
class ScopedViewModel(private val settingsStore: SettingsStore) : ViewModel() {
    /** The notice flag once the store has seeded it; null before. */
    private val notice: StateFlow<Boolean?> = flow {
        settingsStore.initJob.await()
        emitAll(settingsStore.buildSettingGetter { it[SettingsStore.setupNoticePendingKey] ?: false })
    }.stateIn(viewModelScope, SharingStarted.Eagerly, null)

    @JvmField
    val isReady: StateFlow<Boolean> = flowState(false) { notice.map { it != null } }

    /** The shell's readiness as the tunnel screen takes it. */
    @JvmField
    val stateFlow: StateFlow<Boolean> = isReady

    @JvmField
    val showSetupNotice: StateFlow<Boolean> = flowState(false) { notice.map { it == true } }

    /** The Telegram prompt is shown until it has been answered or suppressed. */
    @JvmField
    val showPrompt: StateFlow<Boolean> =
        flowState(false) { combine(settingsStore.tgSubscribeGetter, settingsStore.suppressTgGetter) { shown, suppressed -> !shown && !suppressed } }

    /** The prompt waits until the user has a server. */
    @JvmField
    val promptAvailable: StateFlow<Boolean> = flowState(false) { settingsStore.serverFlowSource.map { it.servers.isNotEmpty() } }

    /** Navigation is open once the store is ready. */
    @JvmField
    val enabledState: StateFlow<Boolean> = isReady

    fun acknowledgeV5SetupNotice() {
        viewModelScope.launch { settingsStore.dismissSetupNotice() }
    }

    /** The prompt was answered: it is not shown again. */
    fun promptAnswered() {
        viewModelScope.launch { settingsStore.markTgSubscribeShown() }
    }

    private fun flowState(initial: Boolean, source: () -> Flow<Boolean>): StateFlow<Boolean> =
        source().stateIn(viewModelScope, SharingStarted.Eagerly, initial)
}
