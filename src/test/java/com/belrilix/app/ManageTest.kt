package com.belrilix.app

import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import com.belrilix.app.data.SshConfig
import com.belrilix.host.SshHost
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import unnamed.ConnectRequest
import unnamed.ServerEndpoint
import unnamed.ServerSettings
import unnamed.SettingsStore
import unnamed.SshClient

@RunWith(RobolectricTestRunner::class)
class ManageTest {
    private val host = SshHost().apply {
        installed = true
        running = true
        port = 1443
        version = "1.0"
    }
    private val app = AppRule {
        returningUser(
            ConnectRequest(
                id = "vps", name = "VPS", endpoint = ServerEndpoint("127.0.0.1", host.port()), config = ServerSettings(host = "127.0.0.1:1443"),
                sshConfig = SshConfig("127.0.0.1", host.port(), SshHost.ROOT, SshHost.ROOT_PASSWORD),
            ),
        )
    }
    private val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(app).around(compose)

    @After
    fun stopHost() = host.close()

    private fun stored() = runBlocking { GlobalContext.get().get<SettingsStore>().serverFlowSource.first() }.servers.single()

    private fun openPage() {
        compose.tap("VPS")
        compose.onNodeWithContentDescription("Open VPS").performClick()
        compose.awaitText("Server management")
    }

    private fun manage() {
        openPage()
        compose.tap("Manage server")
    }

    @Test
    fun theSheetShowsTheServersState() {
        manage()
        compose.awaitText("Running (udp, profile default, version 1.0)", 15_000)
    }

    @Test
    fun stopStopsTheServer() {
        manage()
        compose.awaitText("Running (", 15_000)
        compose.tap("Stop")
        compose.awaitText("Stopped (udp", 15_000)
        check(!host.running)
    }

    @Test
    fun applySendsTheTunnelConfigAndKeepsTheNewAddress() {
        manage()
        compose.awaitText("Running (", 15_000)
        compose.tap("Apply")
        compose.tap("TCP instead of UDP")
        compose.onNodeWithText("Port").performTextClearance()
        compose.onNodeWithText("Port").performTextInput("2443")
        compose.tap("Apply")
        compose.awaitText("Running (tcp", 15_000)
        check(host.tcpMode && host.port == 2443)
        compose.settleUntil(5_000) { stored().address() == "127.0.0.1:2443" }
    }

    @Test
    fun anotherUsersLoginIsSavedWithTheSudoModeItsLoginFinds() {
        openPage()
        compose.onNodeWithText("SSH user").performTextClearance()
        compose.onNodeWithText("SSH user").performTextInput(SshHost.KEY_USER)
        compose.tap("Change")
        compose.onNodeWithText("SSH private key").performTextInput(host.keyUserPrivateKey())
        compose.tap("Save")
        compose.settleUntil(15_000) { stored().sshConfig!!.let { it.username == SshHost.KEY_USER && it.sudoMode == "SUDO_NOPASS" } }
        compose.tap("Manage server")
        compose.awaitText("Running (", 15_000)
    }

    @Test
    fun savingTheLoginKeepsTheHostKeyAndSudoModeTheSetupLearned() {
        val store = GlobalContext.get().get<SettingsStore>()
        val learned = runBlocking {
            GlobalContext.get().get<SshClient>().probe(SshConfig("127.0.0.1", host.port(), SshHost.KEY_USER, authType = "SSH_KEY", sshKey = host.keyUserPrivateKey()))
        }
        runBlocking { store.updateServer("vps") { it.copy(sshConfig = learned) } }
        openPage()
        compose.onNodeWithText("SSH user").performTextClearance()
        compose.onNodeWithText("SSH user").performTextInput(SshHost.KEY_USER)
        compose.tap("Save")
        compose.settleUntil(5_000) { compose.onAllNodesWithText("Saving").fetchSemanticsNodes().isEmpty() }
        // Nothing changed: the save succeeds quietly.
        compose.onNodeWithText("not found", substring = true).assertDoesNotExist()
        check(stored().sshConfig == learned)
        compose.tap("Manage server")
        compose.awaitText("Running (", 15_000)
    }

    @Test
    fun applyStartsFromTheServersStateAndRefusesAPortOutOfRange() {
        host.tcpMode = true
        host.profile = "gaming"
        manage()
        compose.awaitText("Running (tcp, profile gaming", 15_000)
        compose.tap("Apply")
        compose.onNode(hasText("TCP instead of UDP") and isToggleable()).assertIsOn()
        compose.onNodeWithText("gaming").assertExists()
        compose.onNodeWithText("Port").performTextClearance()
        compose.onNodeWithText("Port").performTextInput("70000")
        compose.onAllNodesWithText("Apply").onLast().assertIsNotEnabled()
    }

    @Test
    fun pickingARunningServerAgainRestartsItWithItsTunnel() {
        manage()
        compose.awaitText("Running (", 15_000)
        // Back to Home: the sheet, then the page.
        while (compose.onAllNodesWithText("Refresh ping").fetchSemanticsNodes().isEmpty()) {
            compose.runOnUiThread { compose.activity.onBackPressedDispatcher.onBackPressed() }
            compose.waitForIdle()
        }
        compose.tap("VPS")
        compose.tap("127.0.0.1:1443")
        compose.settleUntil(10_000) { host.commands.any { it == listOf("restart") } }
    }

    @Test
    fun pickingAnotherServerOnTheSameHostRestartsIt() {
        runBlocking { GlobalContext.get().get<SettingsStore>().saveServer(stored().copy(id = "vps2", name = "VPS 2"), false) }
        compose.tap("VPS")
        compose.tap("VPS 2")
        compose.settleUntil(10_000) { host.commands.any { it == listOf("restart") } }
    }

    @Test
    fun aReplyOfAnotherProtocolShowsTheMismatch() {
        host.protocol = 4
        manage()
        compose.awaitText("proto_mismatch: server proto 4, app 3", 15_000)
    }
}
