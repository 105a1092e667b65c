package com.belrilix.app

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.belrilix.app.data.SshConfig
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import unnamed.ConnectRequest
import unnamed.ServerSettings
import unnamed.SettingsStore

@RunWith(RobolectricTestRunner::class)
class ServersTest {
    private val app = AppRule {
        returningUser(
            ConnectRequest(id = "a", name = "Alpha", config = ServerSettings(host = "10.0.0.1:443")),
            ConnectRequest(id = "b", name = "Beta", config = ServerSettings(host = "10.0.0.2:443"), sshConfig = SshConfig("10.0.0.2", 22, "root", "secret")),
        )
    }
    private val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(app).around(compose)

    private fun tap(text: String) = compose.tap(text)

    private fun servers() = runBlocking { GlobalContext.get().get<SettingsStore>().serverFlowSource.first() }

    private fun awaitServers(check: (List<ConnectRequest>) -> Boolean) =
        compose.settleUntil(5_000) { check(servers().servers) }

    private fun openBeta() {
        tap("Alpha")
        compose.onNodeWithContentDescription("Open Beta").performClick()
        compose.awaitText("Server management")
    }

    @Test
    fun pickingAServerMakesItTheActiveOne() {
        tap("Alpha")
        tap("Beta")
        compose.settleUntil(5_000) { servers().activeServerId == "b" }
        compose.awaitText("Beta")
        compose.onNodeWithText("Alpha").assertDoesNotExist()
    }

    @Test
    fun renamingToATakenNameAddsANumber() {
        openBeta()
        tap("Rename")
        compose.onNodeWithText("Name").performTextInput("alpha")
        tap("Save")
        awaitServers { it.map { s -> s.name } == listOf("Alpha", "alpha (2)") }
    }

    @Test
    fun duplicatePlacesANumberedCopyAfterTheServer() {
        openBeta()
        tap("Duplicate")
        awaitServers { it.map { s -> s.name } == listOf("Alpha", "Beta", "Beta (2)") }
    }

    @Test
    fun moveToTopPutsTheServerFirst() {
        openBeta()
        tap("Move to top")
        awaitServers { it.map { s -> s.name } == listOf("Beta", "Alpha") }
    }

    @Test
    fun deleteAfterConfirmingRemovesTheServerAndClosesItsPage() {
        openBeta()
        tap("Delete")
        compose.onNodeWithText("Delete Beta?").assertExists()
        tap("Delete")
        awaitServers { it.map { s -> s.name } == listOf("Alpha") }
        compose.awaitText("Refresh ping")
    }

    @Test
    fun theServerPageSwitchesSshSignInToAKey() {
        openBeta()
        compose.onNodeWithText("SSH private key").assertDoesNotExist()
        compose.onNodeWithText("SSH password").assertExists()
        tap("Change")
        compose.awaitText("SSH private key")
        compose.onNodeWithText("SSH password").assertDoesNotExist()
    }
}
