package com.belrilix.app

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import com.belrilix.app.viewmodel.ServerState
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
import unnamed.SettingsStore
import unnamed.SshClient

@RunWith(RobolectricTestRunner::class)
class WizardTest {
    private val host = SshHost()
    private val app = AppRule { returningUser() }
    private val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(app).around(compose)

    @After
    fun stopHost() = host.close()

    private fun tap(text: String) = compose.tap(text)

    private fun type(label: String, text: String) {
        compose.awaitText(label)
        compose.onNodeWithText(label).performTextClearance()
        compose.onNodeWithText(label).performTextInput(text)
    }

    /** The SSH step filled in for the stand-in host and tested. */
    private fun connect(password: String = SshHost.ROOT_PASSWORD) {
        tap("Add")
        type("SSH host", "127.0.0.1")
        type("SSH port", host.port().toString())
        type("SSH password", password)
        tap("Connect")
    }

    @Test
    fun rightCredentialsInstallTheServerAndAddItToTheList() {
        connect()
        compose.awaitText("WireGuard subnet", 15_000)
        tap("Install")
        compose.awaitText("Refresh ping", 15_000)
        val list = runBlocking { GlobalContext.get().get<SettingsStore>().serverFlowSource.first() }
        val server = list.activeServer()!!
        check(host.installed && server.name == "127.0.0.1" && server.address() == "127.0.0.1:${host.port}") { server }
        check(server.sshConfig!!.hostFingerprint.isNotEmpty())
        compose.onNodeWithText("127.0.0.1").assertExists()
        // Picking it again restarts it with its tunnel.
        tap("127.0.0.1")
        tap(server.address())
        compose.settleUntil(10_000) { host.commands.any { it == listOf("restart") } }
    }

    @Test
    fun theKeyUserInstallsThroughSudo() {
        tap("Add")
        type("SSH host", "127.0.0.1")
        type("SSH port", host.port().toString())
        type("SSH user", SshHost.KEY_USER)
        tap("Password")
        type("SSH private key", host.keyUserPrivateKey())
        tap("Connect")
        compose.awaitText("WireGuard subnet", 15_000)
        tap("Install")
        compose.awaitText("Refresh ping", 15_000)
        val server = runBlocking { GlobalContext.get().get<SettingsStore>().serverFlowSource.first() }.activeServer()!!
        check(host.installed && server.sshConfig!!.sudoMode == "SUDO_NOPASS" && server.sshConfig!!.authType == "SSH_KEY") { server }
    }

    @Test
    fun aRefusedInstallShowsTheErrorStepAndRetryInstalls() {
        host.failNext = "install"
        connect()
        tap("Install")
        compose.awaitText("install failed: disk full", 15_000)
        tap("Retry")
        compose.awaitText("Refresh ping", 15_000)
        check(host.installed)
    }

    @Test
    fun aWrongPasswordShowsTheLoginError() {
        connect("wrong")
        compose.awaitText("Auth fail", 15_000)
        compose.onNodeWithText("WireGuard subnet").assertDoesNotExist()
    }

    @Test
    fun aChangedHostKeyShowsItsMessage() {
        connect()
        compose.awaitText("WireGuard subnet", 15_000)
        host.replaceHostKey()
        compose.runOnUiThread { compose.activity.onBackPressedDispatcher.onBackPressed() }
        tap("Test again")
        compose.awaitText("The server's host key has changed", 15_000)
    }

    @Test
    fun hostModeInstallsOnlyAValidHostAndConnectsToTheInstalledServer() {
        connect()
        compose.awaitText("WireGuard subnet", 15_000)
        tap("Host")
        val field = compose.onNode(hasText("Host") and hasSetTextAction())
        field.performTextInput("my_backend!")
        compose.awaitText("Enter a host name or an IPv4 address")
        tap("Install")
        compose.waitForIdle()
        check(host.commands.none { it.firstOrNull() == "install" }) { host.commands }
        field.performTextClearance()
        field.performTextInput("backend.example.net")
        tap("Install")
        compose.awaitText("Refresh ping", 15_000)
        val server = runBlocking { GlobalContext.get().get<SettingsStore>().serverFlowSource.first() }.activeServer()!!
        check(server.address() == "127.0.0.1:${host.port}") { server }
    }

    @Test
    fun anInstalledServerIsNoticedKeepsItsPortAndItsStoredServerIsUpdated() {
        host.installed = true
        host.running = true
        host.port = 1443
        connect()
        compose.awaitText("The server is already installed", 15_000)
        compose.awaitText("Proxy port: 1443")
        tap("Install")
        compose.awaitText("Refresh ping", 15_000)
        // The tab bar waits for the new server's state to be read.
        compose.settleUntil(15_000) { GlobalContext.get().get<SshClient>().serverMonitor.state.value is ServerState.Known }
        // Installed again from the wizard: the stored server for that SSH endpoint is updated, not twinned.
        connect()
        compose.awaitText("The server is already installed", 15_000)
        tap("Install")
        compose.awaitText("Refresh ping", 15_000)
        val servers = runBlocking { GlobalContext.get().get<SettingsStore>().serverFlowSource.first() }.servers
        check(servers.map { it.name } == listOf("127.0.0.1")) { servers }
    }

    @Test
    fun aBadSubnetIsMarkedInvalid() {
        connect()
        type("WireGuard subnet", "10.77.0.0/33")
        compose.awaitText("Enter an IPv4 subnet")
        type("WireGuard subnet", "10.77.0.0/24")
        compose.onNodeWithText("Enter an IPv4 subnet", substring = true).assertDoesNotExist()
    }

    @Test
    fun aWireGuardPortEqualToTheProxyPortShowsTheClash() {
        connect()
        compose.awaitText("WireGuard subnet", 15_000)
        val listen = compose.onAllNodesWithText("Proxy port:", substring = true).fetchSemanticsNodes().first()
            .config[androidx.compose.ui.semantics.SemanticsProperties.Text].first().text.substringAfter(": ")
        type("WireGuard port", listen)
        compose.awaitText("Ports must differ")
    }
}
