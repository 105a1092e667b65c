package com.belrilix.app

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.belrilix.host.ShadowVpnBuilder
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.ConnectRequest
import unnamed.ServerSettings
import unnamed.SettingsStore

@RunWith(RobolectricTestRunner::class)
class HomeTest {
    private val probe: HttpServer = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/generate_204") { it.sendResponseHeaders(204, -1); it.close() }
        start()
    }
    private val app = AppRule {
        returningUser(
            ConnectRequest(id = "good", name = "Good", config = ServerSettings(host = "127.0.0.1:443", login = "user", password = "pass")),
            ConnectRequest(id = "bad", name = "Bad", config = ServerSettings(host = "no-port")),
            ConnectRequest(id = "vpn", name = "Tunnel", config = ServerSettings(host = "127.0.0.1:443", vpnMode = true)),
        )
        this[SettingsStore.probeUrlKey] = "http://127.0.0.1:${probe.address.port}/generate_204"
    }
    private val compose = createAndroidComposeRule<MainActivity>()
    private val host = ServiceHost()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(app).around(compose)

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
        kotlinx.coroutines.runBlocking { org.koin.core.context.GlobalContext.get().get<SettingsStore>().selectServer("bad") }
        compose.awaitText("Bad")
        tap("Connect")
        compose.awaitText("server address must be host:port")
        compose.onNodeWithText("Error").assertExists()
        probe.stop(0)
    }

    @Test
    fun vpnModeAsksConsentBuildsTheInterfaceAndShowsItsTraffic() {
        kotlinx.coroutines.runBlocking { org.koin.core.context.GlobalContext.get().get<SettingsStore>().selectServer("vpn") }
        compose.awaitText("Tunnel")
        host.connectWithConsent(compose)
        val tun = ShadowVpnBuilder.established!!
        check(tun.addresses == listOf("10.77.0.2/32") && tun.routes == listOf("0.0.0.0/0") && tun.mtu == 1280) { tun.addresses }
        tun.wire.appendBytes(ByteArray(3000))
        compose.awaitText("↑ 3.0 kB")
        probe.stop(0)
    }

    @Test
    fun refreshPingShowsTheTimeMeasuredAgainstTheProbe() {
        tap("Refresh ping")
        compose.awaitText(" ms")
        probe.stop(0)
    }
}
