package com.belrilix.app

import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import com.belrilix.core.mobile.ShadowMobile
import com.belrilix.host.ShadowVpnBuilder
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.ConnectRequest
import unnamed.ServerSettings
import unnamed.SettingsStore

@RunWith(RobolectricTestRunner::class)
class TunnelTest {
    private val app = AppRule {
        returningUser(ConnectRequest(id = "vps", name = "VPS", config = ServerSettings(host = "127.0.0.1:443", login = "u", password = "p", vpnMode = true)))
    }
    private val compose = createAndroidComposeRule<MainActivity>()
    private val host = ServiceHost()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(app).around(compose)

    private fun stored() = runBlocking { GlobalContext.get().get<SettingsStore>().serverFlowSource.first() }.servers.single()

    private fun openTunnelSettings() {
        compose.tap("VPS")
        compose.onNodeWithContentDescription("Open VPS").performClick()
        compose.tap("Tunnel settings")
        compose.awaitText("Load from file")
    }

    private fun type(label: String, text: String) {
        compose.onNodeWithText(label).performTextClearance()
        compose.onNodeWithText(label).performTextInput(text)
        compose.waitForIdle()
    }

    @Test
    fun anArqValueOutOfRangeBlocksApplyAndAValidOneIsKept() {
        openTunnelSettings()
        compose.tap("ARQ")
        compose.awaitText("ARQ timeout")
        type("ARQ timeout", "1351")
        compose.awaitText("ARQ settings are out of range")
        check(compose.onAllNodesWithText("Apply").fetchSemanticsNodes().isEmpty())
        type("ARQ timeout", "1350")
        compose.tap("Apply")
        compose.settleUntil(5_000) { stored().peer.arqEnabled }
        check(stored().peer.arq.timeout == 1350)
    }

    /** Back to Home, where Connect is. */
    private fun home() {
        while (compose.onAllNodesWithText("Connect").fetchSemanticsNodes().isEmpty()) {
            compose.runOnUiThread { compose.activity.onBackPressedDispatcher.onBackPressed() }
            compose.waitForIdle()
        }
    }

    @Test
    fun theProfilesConfigTextAndArqReachTheSessionAndTheInterface() {
        openTunnelSettings()
        type("Config", "Address = 10.77.5.2/32\nDNS = 8.8.4.4\nMTU = 1400")
        compose.settleUntil(5_000) { stored().config!!.primaryText.endsWith("MTU = 1400") }
        compose.tap("ARQ")
        type("ARQ timeout", "800")
        compose.tap("Apply")
        compose.settleUntil(5_000) { stored().peer.arqEnabled }
        home()
        host.connectWithConsent(compose)
        val tun = ShadowVpnBuilder.established!!
        check(tun.addresses == listOf("10.77.5.2/32") && tun.dnsServers == listOf("8.8.4.4") && tun.mtu == 1400) { tun.addresses }
        val config = JSONObject(ShadowMobile.config!!)
        check(config.getJSONObject("arq").getInt("timeout") == 800 && config.getString("tunnel_config").endsWith("MTU = 1400")) { config }
    }

    @Test
    fun theWireGuardSwitchAndItsTextSurviveLeavingTheScreenAtOnce() {
        openTunnelSettings()
        compose.tap("WireGuard")
        type("Config", "Address = 10.8.0.2/32")
        home()
        openTunnelSettings()
        compose.onNode(hasText("WireGuard") and isToggleable()).assertIsOn()
        compose.onNodeWithText("Address = 10.8.0.2/32").assertExists()
    }

    @Test
    fun theModeSwitchIsKeptAndUsedByTheNextConnect() {
        runBlocking { GlobalContext.get().get<SettingsStore>().updateServer("vps") { it.copy(config = it.config!!.copy(vpnMode = false)) } }
        compose.tap("VPS")
        compose.onNodeWithContentDescription("Open VPS").performClick()
        compose.tap("VPN mode (all apps)")
        compose.settleUntil(5_000) { stored().config!!.vpnMode }
        home()
        // VPN mode asks for the VPN consent, then builds the interface.
        host.connectWithConsent(compose)
        check(ShadowVpnBuilder.established != null)
    }

    @Test
    fun appsChosenInIncludeModeAreTheOnesTheVpnAllows() {
        val packages = shadowOf(app.context.packageManager)
        listOf("org.example.browser" to "Browser", "org.example.chat" to "Chat").forEach { (name, label) ->
            packages.installPackage(PackageInfo().apply {
                packageName = name
                requestedPermissions = arrayOf("android.permission.INTERNET")
                applicationInfo = ApplicationInfo().apply { packageName = name; nonLocalizedLabel = label }
            })
        }
        openTunnelSettings()
        compose.tap("Split tunnelling")
        compose.awaitText("All apps use the VPN")
        // The sheet's switch (after the screen's WireGuard, ARQ and Enabled ones) turns split tunnelling on; include mode, then one app.
        compose.onAllNodes(isToggleable())[3].performClick()
        compose.tap("Only these apps")
        compose.tap("Browser")
        compose.settleUntil(5_000) { stored().config!!.let { it.splitTunnelMode == "include" && it.splitTunnelApps == "org.example.browser" } }
        // Connect in VPN mode: the interface allows the chosen app alone.
        home()
        host.connectWithConsent(compose)
        check(ShadowVpnBuilder.established!!.allowedApps == listOf("org.example.browser")) { ShadowVpnBuilder.established!!.allowedApps }
    }
}
