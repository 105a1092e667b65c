package com.belrilix.app

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelected
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import unnamed.ConnectRequest
import unnamed.SettingsStore

@RunWith(RobolectricTestRunner::class)
class ShellTest {
    private val app = AppRule()
    private val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(app).around(compose)

    private fun acknowledgeNotice() {
        compose.awaitText("Got it")
        compose.onNodeWithText("Got it").performClick()
        compose.awaitText("Share")
    }

    @Test
    fun firstStartShowsTheNoticeThenTheShell() {
        acknowledgeNotice()
        listOf("Home", "Share", "Settings", "Add").forEach { compose.onNode(hasText(it) and hasClickAction()).assertExists() }
    }

    @Test
    fun eachTabOpensItsDestination() {
        acknowledgeNotice()
        listOf("Share", "Settings", "Add", "Home").forEach { tab ->
            compose.onNode(hasText(tab) and hasClickAction()).performClick()
            compose.onNode(hasText(tab) and isSelected()).assertExists()
        }
    }

    @Test
    fun connectWithNoServerOpensAddAndTheHomeTabComesBack() {
        acknowledgeNotice()
        compose.tap("Connect")
        compose.onNode(hasText("Add") and isSelected()).assertExists()
        compose.onNode(hasText("Home") and hasClickAction()).performClick()
        compose.onNode(hasText("Home") and isSelected()).assertExists()
        compose.onNodeWithText("Connect").assertExists()
    }

    @Test
    fun withAServerTheNextStartPromptsUntilAnswered() {
        acknowledgeNotice()
        runBlocking { GlobalContext.get().get<SettingsStore>().saveServer(ConnectRequest(id = "vps", name = "VPS"), true) }
        compose.activityRule.scenario.close()
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            compose.awaitText("Join us on Telegram")
            compose.tap("Later")
            scenario.recreate()
            compose.awaitText("Share")
            compose.onNodeWithText("Join us on Telegram").assertDoesNotExist()
        }
    }

    @Test
    fun acknowledgedNoticeStaysAfterRestart() {
        acknowledgeNotice()
        compose.activityRule.scenario.close()
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.awaitText("Share")
            compose.onNodeWithText("Got it").assertDoesNotExist()
        }
    }
}
