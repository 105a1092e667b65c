/*
 * Click handler that starts a server connection from the current screen state. On invoke it plays
 * a CLICK haptic, reads protocol, path, ping count, port and secret from the Compose states at
 * that moment, and launches a connect coroutine in the view model's scope: ConnectCoroutine when
 * useLocalServer is set, otherwise FallbackConnectCoroutine, which also receives fallbackHost.
 * hostSource is invoked last on both branches.
 */
package unnamed;

import android.content.Context;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import androidx.lifecycle.ViewModelKt;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

public final class ServerConnectionAction implements Provider {
    public final Context context;
    public final boolean useLocalServer;
    public final ServersViewModel viewModel;
    public final String serverId;
    public final String fallbackHost;
    public final Provider hostSource;
    public final MutableState tcpEnabled;
    public final MutableState pathState;
    public final MutableIntState pingCounter;
    public final MutableState portState;
    public final MutableState secretState;

    public ServerConnectionAction(Context context, boolean useLocalServer, ServersViewModel viewModel, String serverId, String fallbackHost, Provider hostSource, MutableState tcpEnabled, MutableState pathState, MutableIntState pingCounter, MutableState portState, MutableState secretState) {
        this.context = context;
        this.useLocalServer = useLocalServer;
        this.viewModel = viewModel;
        this.serverId = serverId;
        this.fallbackHost = fallbackHost;
        this.hostSource = hostSource;
        this.tcpEnabled = tcpEnabled;
        this.pathState = pathState;
        this.pingCounter = pingCounter;
        this.portState = portState;
        this.secretState = secretState;
    }

    @Override
    public final Object invoke() {
        HapticType haptic = HapticType.CLICK;
        Haptics.perform(this.context, haptic);
        // tcpEnabled true gives "tcp", false gives "udp".
        String protocol = ((Boolean)this.tcpEnabled.getValue()).booleanValue() ? "tcp" : "udp";
        State localPathState = this.pathState;
        // A path of "none" forces the ping count to 0, e.g. path "none" with pingCounter 5 sends
        // 0; any other path sends the counter's value.
        int pingCount = Intrinsics.areEqual((String)localPathState.getValue(), "none") ? 0 : this.pingCounter.getIntValue();
        ServersViewModel vm = this.viewModel;
        String serverId = this.serverId;
        State localPortState = this.portState;
        State localSecretState = this.secretState;
        if (this.useLocalServer) {
            String port = (String)localPortState.getValue();
            String path = (String)localPathState.getValue();
            String secret = (String)localSecretState.getValue();
            // These getClass calls throw NullPointerException if a state holds null, before any
            // coroutine is launched.
            port.getClass();
            path.getClass();
            secret.getClass();
            CoroutineBuilders.launch(ViewModelKt.getViewModelScope(vm), null, null, new ConnectCoroutine(vm, serverId, port, protocol, path, secret, pingCount, null), 3);
        } else {
            String port = (String) localPortState.getValue();
            String path = (String) localPathState.getValue();
            String secret = (String) localSecretState.getValue();
            String fallback = this.fallbackHost;
            // fallbackHost is null-checked only on this branch, and before the state values.
            fallback.getClass();
            port.getClass();
            path.getClass();
            secret.getClass();
            CoroutineBuilders.launch(ViewModelKt.getViewModelScope(vm), null, null, new FallbackConnectCoroutine(vm, fallback, serverId, port, protocol, path, secret, pingCount, null), 3);
        }
        // Called on both branches, after the launch call.
        this.hostSource.invoke();
        return Unit.INSTANCE;
    }
}
