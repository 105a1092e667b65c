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
import org.robolectric.annotation.Config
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

    private fun openBeta() = open("Beta")

    private fun open(name: String) {
        tap("Alpha")
        compose.onNodeWithContentDescription("Open $name").performClick()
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

    // A phone's height, so that the picker shows the copy.
    @Test
    @Config(qualifiers = "h800dp")
    fun duplicatePlacesANumberedCopyAfterTheServerThatCanBePicked() {
        openBeta()
        tap("Duplicate")
        awaitServers { it.map { s -> s.name } == listOf("Alpha", "Beta", "Beta (2)") }
        tap("Back")
        tap("Alpha")
        tap("Beta (2)")
        compose.settleUntil(5_000) { servers().activeServer()?.name == "Beta (2)" }
    }

    @Test
    fun moveToTopPutsTheServerFirst() {
        openBeta()
        tap("Move to top")
        awaitServers { it.map { s -> s.name } == listOf("Beta", "Alpha") }
    }

    @Test
    fun deletingTheActiveServerRemovesItClosesItsPageAndActivatesTheOther() {
        open("Alpha")
        tap("Delete")
        compose.onNodeWithText("Delete Alpha?").assertExists()
        tap("Delete")
        awaitServers { it.map { s -> s.name } == listOf("Beta") }
        compose.settleUntil(5_000) { servers().activeServerId == "b" }
        compose.awaitText("Refresh ping")
        compose.awaitText("Beta")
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
