package unnamed;

import android.content.Context;

/**
 * On click it plays a haptic, launches a connect coroutine in the view model's scope, and then
 * calls hostSource.
 */
public final class ServerConnectionAction implements fc1 {
    public final Context context;
    public final boolean useLocalServer;
    public final ViewModelHolder scope;
    public final String serverIdValue;
    public final String fallbackHost;
    public final fc1 hostSource;
    public final be2 tcpEnabled;
    public final be2 pathState;
    public final yq2 pingCounter;
    public final be2 portState;
    public final be2 secretState;

    public ServerConnectionAction(Context context, boolean useLocalServer, ViewModelHolder scope, String serverIdValue, String fallbackHost, fc1 hostSource, be2 tcpEnabled, be2 pathState, yq2 pingCounter, be2 portState, be2 secretState) {
        this.context = context;
        this.useLocalServer = useLocalServer;
        this.scope = scope;
        this.serverIdValue = serverIdValue;
        this.fallbackHost = fallbackHost;
        this.hostSource = hostSource;
        this.tcpEnabled = tcpEnabled;
        this.pathState = pathState;
        this.pingCounter = pingCounter;
        this.portState = portState;
        this.secretState = secretState;
    }

    @Override
    public final Object a() {
        HapticType haptic = HapticType.CLICK;
        Haptics.perform(this.context, haptic);
        // The TCP toggle selects the protocol name sent to the coroutine.
        String protocol = ((Boolean)this.tcpEnabled.getValue()).booleanValue() ? "tcp" : "udp";
        rv3 localPathState = this.pathState;
        // The path "none" forces a ping count of 0 whatever the counter holds.
        int pingCount = gr1.d((String)localPathState.getValue(), "none") ? 0 : this.pingCounter.g();
        ViewModelHolder vm = this.scope;
        String serverId = this.serverIdValue;
        rv3 localPortState = this.portState;
        rv3 localSecretState = this.secretState;
        // The local branch omits fallbackHost. The other branch passes it first.
        if (this.useLocalServer) {
            String port = (String)localPortState.getValue();
            String path = (String)localPathState.getValue();
            String secret = (String)localSecretState.getValue();
            // The states are read once here, so the coroutine gets click-time values. A null value
            // throws here before anything is launched.
            port.getClass();
            path.getClass();
            secret.getClass();
            po5.f(lk5.c(vm), null, null, new ConnectCoroutine(vm, serverId, port, protocol, path, secret, pingCount, null), 3);
        } else {
            String port = (String) localPortState.getValue();
            String path = (String) localPathState.getValue();
            String secret = (String) localSecretState.getValue();
            String fallback = this.fallbackHost;
            fallback.getClass();
            port.getClass();
            path.getClass();
            secret.getClass();
            po5.f(lk5.c(vm), null, null, new FallbackConnectCoroutine(vm, fallback, serverId, port, protocol, path, secret, pingCount, null), 3);
        }
        // Runs in both branches, right after the launch call.
        this.hostSource.a();
        return wb4.a;
    }
}
