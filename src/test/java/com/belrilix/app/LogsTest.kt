package com.belrilix.app

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.ConnectRequest
import unnamed.ServerSettings
import unnamed.SettingsStore

@RunWith(RobolectricTestRunner::class)
class LogsTest {
    private val app = AppRule {
        returningUser(ConnectRequest(id = "vps", name = "VPS", config = ServerSettings(host = "127.0.0.1:443", login = "u", password = "p")))
        this[SettingsStore.nerdModeKey] = true
    }
    private val compose = createAndroidComposeRule<MainActivity>()
    private val host = ServiceHost()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(app).around(compose)

    private val sessionLog get() = File(app.context.filesDir, "logs/session.log")

    /** Connects on Home, then opens the Logs tab. */
    private fun connectAndOpenLogs() {
        compose.awaitText("Connect")
        compose.onNodeWithText("Connect").performClick()
        compose.waitForIdle()
        host.deliver()
        compose.awaitText("Connected")
        compose.tap("Logs")
    }

    @Test
    fun afterAConnectTheLogsListTheSessionsLines() {
        connectAndOpenLogs()
        compose.awaitText("Подключение к VPS")
        compose.awaitText("connected to 127.0.0.1:443")
    }

    @Test
    fun theSameLinesAreInSessionLog() {
        connectAndOpenLogs()
        compose.awaitText("connected to 127.0.0.1:443")
        compose.settleUntil(5_000) { sessionLog.exists() && sessionLog.readText().contains("connected to 127.0.0.1:443") }
        check(sessionLog.readText().contains("EVENT Подключение к VPS"))
    }

    @Test
    fun clearEmptiesTheListAndTheFile() {
        connectAndOpenLogs()
        compose.awaitText("connected to 127.0.0.1:443")
        compose.settleUntil(5_000) { sessionLog.exists() && sessionLog.length() > 0 }
        compose.tap("Clear log")
        compose.awaitText("The log is empty")
        check(compose.onAllNodesWithText("connected to", substring = true).fetchSemanticsNodes().isEmpty())
        compose.settleUntil(5_000) { sessionLog.length() == 0L }
    }
}
