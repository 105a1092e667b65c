package unnamed

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

/** A message for the shell's message dialog; key gives each message its own dialog state. */
data class DialogState(@JvmField val message: String = "", @JvmField val showDialog: Boolean = false, @JvmField val key: Long = 0) {
    fun isActive(): Boolean = showDialog
}

/** The shell's message dialog state. */
class StateHolder : ViewModel() {
    private val dialog = MutableStateFlow(DialogState())

    @JvmField
    val dialogState: StateFlow<DialogState> = dialog

    fun showMessage(message: String) = dialog.update { DialogState(message, true, it.key + 1) }

    fun dismissDialog() = dialog.update { it.copy(showDialog = false) }
}
