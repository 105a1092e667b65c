package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/** The shell's view model: readiness, the setup notice, the startup prompt, and whether navigation is open. */
class ScopedViewModel(private val settingsStore: SettingsStore) : ViewModel() {
    /** Ready once the notice flag, the prompt's wish and its availability are all read from the store (they are set first). */
    @JvmField
    val isReady = MutableStateFlow(false)

    /** The shell's readiness as the tunnel screen takes it. */
    @JvmField
    val stateFlow: StateFlow<Boolean> = isReady

    @JvmField
    val showSetupNotice = MutableStateFlow(false)

    /** The Telegram prompt is shown until it has been answered or suppressed. */
    @JvmField
    val showPrompt = MutableStateFlow(false)

    /** The prompt waits until the user has a server. */
    @JvmField
    val promptAvailable = MutableStateFlow(false)

    /** Navigation is open once the store is ready. */
    @JvmField
    val enabledState: StateFlow<Boolean> = isReady

    init {
        viewModelScope.launch {
            // The notice flag is read once the store has seeded it.
            settingsStore.initJob.await()
            combine(
                settingsStore.buildSettingGetter { it[SettingsStore.setupNoticePendingKey] ?: false },
                combine(settingsStore.tgSubscribeGetter, settingsStore.suppressTgGetter) { shown, suppressed -> !shown && !suppressed },
                settingsStore.serverFlowSource.map { it.servers.isNotEmpty() },
            ) { notice, prompt, available -> Triple(notice, prompt, available) }.collect { (notice, prompt, available) ->
                showSetupNotice.value = notice
                showPrompt.value = prompt
                promptAvailable.value = available
                isReady.value = true
            }
        }
    }

    fun acknowledgeV5SetupNotice() {
        viewModelScope.launch { settingsStore.dismissSetupNotice() }
    }

    /** The prompt was answered: it is not shown again. */
    fun promptAnswered() {
        viewModelScope.launch { settingsStore.markTgSubscribeShown() }
    }
}
