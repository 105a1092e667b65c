package unnamed

import androidx.lifecycle.ViewModel
import com.belrilix.app.viewmodel.ServerState
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

/** The server list's view model (ServerViewModel and HostListModel name the same thing). */
class ServersViewModel(val repository: Repo, sshClient: SshClient) : ViewModel() {
    /** The user's server as its SSH side last saw it. */
    @JvmField
    val serverState: StateFlow<ServerState> = sshClient.serverMonitor.state

    private val routes = MutableSharedFlow<Any>(extraBufferCapacity = 1)

    /** Routes this view model asks the shell to open. */
    val navigation: SharedFlow<Any> = routes
}
