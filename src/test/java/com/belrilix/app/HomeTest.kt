/*
 * Compose tests of the home screen in MainActivity, driven by taps and checked through the shown
 * text, the service state, the fake core and the fake VPN builder. Four servers are seeded: a
 * working one, one whose address has no port, one in VPN mode and a second working one. The ping
 * probe URL points at a local HTTP server that answers 204, and each test stops that server at its
 * end.
 */
package com.belrilix.app

import android.app.NotificationManager
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.belrilix.core.mobile.Mobile
import com.belrilix.host.ShadowVpnBuilder
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.ConnectRequest
import unnamed.ServerSettings
import unnamed.SettingsStore

@RunWith(RobolectricTestRunner::class)
class HomeTest {
    /**
     * Port 0 takes any free port; the server starts at construction, so its real port is known
     * when the rule seeds the probe URL.
     */
    private val probe: HttpServer = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/generate_204") { it.sendResponseHeaders(204, -1); it.close() }
        start()
    }
    private val app = AppRule {
        returningUser(
            ConnectRequest(id = "good", name = "Good", config = ServerSettings(host = "127.0.0.1:443", login = "user", password = "pass")),
            ConnectRequest(id = "bad", name = "Bad", config = ServerSettings(host = "no-port")),
            ConnectRequest(id = "vpn", name = "Tunnel", config = ServerSettings(host = "127.0.0.1:443", vpnMode = true)),
            ConnectRequest(id = "second", name = "Second", config = ServerSettings(host = "127.0.0.2:8443")),
        )
        this[SettingsStore.probeUrlKey] = "http://127.0.0.1:${probe.address.port}/generate_204"
    }
    private val compose = createAndroidComposeRule<MainActivity>()
    private val host = ServiceHost()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(app).around(compose)

    /**
     * onNodeWithText needs exactly one match; after the click, any service start the tap queued is
     * delivered.
     */
    private fun tap(text: String) {
        compose.awaitText(text)
        compose.onNodeWithText(text).performClick()
        compose.waitForIdle()
        host.deliver()
    }

    @Test
    fun connectShowsConnectedAndTappingAgainDisconnects() {
        tap("Connect")
        compose.awaitText("Connected")
        check(ProxyServiceState.isRunning.value)
        tap("Disconnect")
        compose.awaitText("Disconnected")
        check(!ProxyServiceState.isRunning.value)
        probe.stop(0)
    }

    @Test
    fun aServerTheCoreRejectsShowsItsError() {
        compose.activity.runOnUiThread { }
        // The selection goes straight through SettingsStore and blocks until it is stored, instead
        // of going through the server list.
        kotlinx.coroutines.runBlocking { org.koin.core.context.GlobalContext.get().get<SettingsStore>().selectServer("bad") }
        compose.awaitText("Bad")
        tap("Connect")
        // The core's rejection of an address without a port is shown as the error text.
        compose.awaitText("server address must be host:port")
        compose.onNodeWithText("Error").assertExists()
        // Nothing stays running: no service state, no notification.
        compose.settleUntil(5_000) { !ProxyServiceState.isRunning.value }
        // An empty notification list shows that no foreground notification stayed behind.
        check(shadowOf(compose.activity.getSystemService(NotificationManager::class.java)).allNotifications.isEmpty())
        compose.onNodeWithText("server address must be host:port").assertExists()
        probe.stop(0)
    }

    @Test
    fun pickingAnotherServerWhileConnectedMovesTheSessionToIt() {
        tap("Connect")
        compose.awaitText("Connected")
        tap("Good")
        tap("Second")
        // Each poll delivers pending service starts; the session has moved once the fake core
        // reports connected with Second's host as its detail.
        compose.settleUntil(5_000) { host.deliver(); Mobile.getState().let { it.state == Mobile.StateConnected && it.detail == "127.0.0.2:8443" } }
        compose.awaitText("Connected")
        probe.stop(0)
    }

    @Test
    fun pickingAVpnServerWithoutConsentEndsInAnErrorUntilConnectAsksIt() {
        tap("Connect")
        compose.awaitText("Connected")
        tap("Good")
        tap("Tunnel")
        // Without consent, the move ends in the VPN consent message, the service stops and no
        // interface is built.
        compose.settleUntil(5_000) { host.deliver(); compose.onAllNodes(hasText("allow the VPN", substring = true)).fetchSemanticsNodes().isNotEmpty() }
        compose.settleUntil(5_000) { !ProxyServiceState.isRunning.value }
        check(Mobile.getState().state != Mobile.StateConnected && ShadowVpnBuilder.established == null)
        host.connectWithConsent(compose)
        check(ShadowVpnBuilder.established != null)
        probe.stop(0)
    }

    @Test
    fun theServerPageSwitchAsksTheVpnConsentFirst() {
        tap("Good")
        compose.onNodeWithContentDescription("Open Tunnel").performClick()
        compose.awaitText("Server management")
        compose.onAllNodes(isToggleable())[0].performClick()
        // Consent is retried on each poll until grantVpnConsent reports true.
        compose.settleUntil(5_000) { host.grantVpnConsent(compose.activity) }
        compose.settleUntil(5_000) { host.deliver(); ShadowVpnBuilder.established != null && Mobile.getState().state == Mobile.StateConnected }
        probe.stop(0)
    }

    @Test
    fun vpnModeAsksConsentBuildsTheInterfaceAndShowsItsTraffic() {
        kotlinx.coroutines.runBlocking { org.koin.core.context.GlobalContext.get().get<SettingsStore>().selectServer("vpn") }
        compose.awaitText("Tunnel")
        host.connectWithConsent(compose)
        val tun = ShadowVpnBuilder.established!!
        // The tunnel must carry one /32 address, a default route for all of IPv4 and an MTU of
        // 1280; the addresses are printed if the check fails.
        check(tun.addresses == listOf("10.77.0.2/32") && tun.routes == listOf("0.0.0.0/0") && tun.mtu == 1280) { tun.addresses }
        // 3000 bytes written to the tunnel's wire are shown as upload traffic: 3000 / 1000 = 3.0,
        // which reads as "↑ 3.0 kB".
        tun.wire.appendBytes(ByteArray(3000))
        compose.awaitText("↑ 3.0 kB")
        probe.stop(0)
    }

    @Test
    fun refreshPingShowsTheTimeMeasuredAgainstTheProbe() {
        tap("Refresh ping")
        // Only the " ms" suffix is matched, because the measured time varies from run to run.
        compose.awaitText(" ms")
        probe.stop(0)
    }
}
