/*
 * Robolectric tests of controlling the proxy from outside the app: the trampoline activity's start
 * and stop actions, the start shortcut and its enable gate, waking after deep sleep, and network
 * changes. The rule seeds two servers and makes A active. ServiceHost hands over a service start
 * once the trampoline has queued it. Progress is read from ProxyServiceState, the status store and
 * the session log lines.
 */
package com.belrilix.app

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import com.belrilix.app.service.ProxyService
import com.belrilix.app.service.ProxyTrampolineActivity
import com.belrilix.app.service.StartProxyShortcut
import java.time.Duration
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.ShadowToast
import unnamed.ConnectRequest
import unnamed.LogEntry
import unnamed.ServerSettings
import unnamed.SessionLogger

@RunWith(RobolectricTestRunner::class)
class ExternalControlTest {
    @get:Rule
    val app = AppRule {
        returningUser(
            ConnectRequest(id = "a", name = "A", config = ServerSettings(host = "127.0.0.1:443", login = "u", password = "p")),
            ConnectRequest(id = "b", name = "B", config = ServerSettings(host = "192.0.2.9:8443")),
        )
    }
    private val host = ServiceHost()

    /**
     * Waits until the trampoline has queued a service start before delivering it, so deliver never
     * runs ahead of the start.
     */
    private fun trampoline(action: String) {
        Robolectric.buildActivity(ProxyTrampolineActivity::class.java, Intent(action)).setup()
        settle { shadowOf(app.context as android.app.Application).peekNextStartedService() != null }
        host.deliver()
    }

    @Suppress("UNCHECKED_CAST")
    private fun logLines() = (GlobalContext.get().get<SessionLogger>().state.value as List<LogEntry>).map { it.message }

    /**
     * lastCheckTime stays 0 until a check has been recorded, so a running service alone does not
     * count as connected.
     */
    private fun connected() = ProxyServiceState.isRunning.value && GlobalContext.get().get<unnamed.StatusStore>().lastCheckTime != 0L

    @Test
    fun startProxyStartsTheProxyAndStopProxyStopsIt() {
        trampoline("com.belrilix.app.START_PROXY")
        settle { connected() }
        trampoline("com.belrilix.app.STOP_PROXY")
        settle { !ProxyServiceState.isRunning.value }
    }

    @Test
    fun aShortcutWithTheGateOffShowsTheHintAndStartsNothing() {
        // The gated component is disabled here, so the shortcut shows the hint toast, starts no
        // activity and finishes.
        val shortcut = Robolectric.buildActivity(StartProxyShortcut::class.java, Intent()).setup().get()
        check(ShadowToast.getTextOfLatestToast() == app.context.getString(R.string.external_control_hint))
        check(shadowOf(shortcut).nextStartedActivity == null && shortcut.isFinishing)
    }

    @Test
    fun withTheGateOnAShortcutGoesThroughTheTrampoline() {
        // Enabled at run time with flags 0; with the gate on, the shortcut forwards to the
        // trampoline with the start action.
        app.context.packageManager.setComponentEnabledSetting(
            ComponentName(app.context, "com.belrilix.app.service.ProxyShortcutActivity"), PackageManager.COMPONENT_ENABLED_STATE_ENABLED, 0,
        )
        val shortcut = Robolectric.buildActivity(StartProxyShortcut::class.java, Intent()).setup().get()
        val started = shadowOf(shortcut).nextStartedActivity
        check(started.component!!.className == ProxyTrampolineActivity::class.java.name && started.action == "com.belrilix.app.START_PROXY")
    }

    @Test
    fun aLauncherGetsAShortcutToTheGatedComponent() {
        // In answer to ACTION_CREATE_SHORTCUT, the activity returns RESULT_OK and an intent aimed
        // at the gated component with the start action.
        val shortcut = Robolectric.buildActivity(StartProxyShortcut::class.java, Intent(Intent.ACTION_CREATE_SHORTCUT)).setup().get()
        val result = shadowOf(shortcut)
        check(result.resultCode == Activity.RESULT_OK)
        @Suppress("DEPRECATION")
        val target = result.resultIntent.getParcelableExtra<Intent>(Intent.EXTRA_SHORTCUT_INTENT)!!
        check(target.component!!.className == "com.belrilix.app.service.ProxyShortcutActivity" && target.action == "com.belrilix.app.START_PROXY")
    }

    @Test
    fun aScreenOnAfterALongSleepWakesTheCore() {
        trampoline("com.belrilix.app.START_PROXY")
        settle { connected() }
        // Moves the clock that counts sleep 90 s forward; the wake log line is expected to report
        // those 90 seconds.
        ShadowSystemClock.simulateDeepSleep(Duration.ofSeconds(90))
        app.context.sendBroadcast(Intent(Intent.ACTION_SCREEN_ON))
        // Waits for the plain wake line first, then looks for the line that carries the sleep
        // length.
        settle { "wake" in logLines() }
        check(logLines().any { it.startsWith("Пробуждение после сна 90 c") })
    }

    /**
     * Looked up on every use, so it always comes from the current test's context.
     */
    private val manager get() = app.context.getSystemService(ConnectivityManager::class.java)

    /** A network with internet, of this transport, comes up. */
    @Suppress("DEPRECATION")
    private fun network(id: Int, transport: Int, type: Int) = ShadowNetwork.newInstance(id).also { network ->
        val capabilities = ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addTransportType(transport)
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_VPN)
        }
        shadowOf(manager).addNetwork(network, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED))
        shadowOf(manager).setNetworkCapabilities(network, capabilities)
    }

    @Test
    fun aNetworkSwitchHandsTheServerListToTheService() {
        trampoline("com.belrilix.app.START_PROXY")
        settle { connected() }
        // A Wi-Fi network with internet comes up and becomes the one to use.
        val wifi = network(77, NetworkCapabilities.TRANSPORT_WIFI, ConnectivityManager.TYPE_WIFI)
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5))
        // Sent to every registered callback, as the platform would send it.
        shadowOf(manager).networkCallbacks.forEach { it.onAvailable(wifi) }
        settle { logLines().any { it.startsWith("Сеть сменилась") } }
        check(logLines().any { it.endsWith("серверы 127.0.0.1:443,192.0.2.9:8443") }) { logLines() }
        check(host.service(ProxyService::class.java) != null)
    }

    @Test
    fun aNetworkUpSoonAfterALossStillReconnectsTheCore() {
        // Registered before the start, so cellular is the network in use when the proxy comes up.
        val cellular = network(78, NetworkCapabilities.TRANSPORT_CELLULAR, ConnectivityManager.TYPE_MOBILE)
        trampoline("com.belrilix.app.START_PROXY")
        settle { connected() }
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5))
        // The shadow's networks are cleared before onLost, so anything the app looks up at that
        // point finds no network.
        shadowOf(manager).clearAllNetworks()
        shadowOf(manager).networkCallbacks.forEach { it.onLost(cellular) }
        settle { logLines().any { it.endsWith("недоступна (lost)") } }
        // Wi-Fi 2.5 s after the loss: its event comes too soon to be checked, and is checked once 3 s have passed.
        ShadowSystemClock.advanceBy(Duration.ofMillis(2500))
        val wifi = network(79, NetworkCapabilities.TRANSPORT_WIFI, ConnectivityManager.TYPE_WIFI)
        shadowOf(manager).networkCallbacks.forEach { it.onAvailable(wifi) }
        // 2.5 s plus 4 s makes 6.5 s since the loss, past the 3 s mark, so the held-back event is
        // checked and the core reconnects to A's host.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(4))
        // Uses a longer 15 s timeout for the reconnect line.
        settle(15_000) { "reconnecting to 127.0.0.1:443" in logLines() }
    }
}
