package com.belrilix.app

import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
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
class ShareTest {
    private val app = AppRule {
        returningUser(ConnectRequest(id = "vps", name = "VPS", config = ServerSettings(host = "127.0.0.1:443")))
        this[SettingsStore.hotspotUserKey] = "guest"
        this[SettingsStore.hotspotPassKey] = "secret"
    }
    private val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(app).around(compose)

    @Test
    fun sharingOnAnAddressShowsTheProxysUrl() {
        compose.tap("Share")
        compose.onNodeWithText("Address of this device").performTextInput("192.168.1.20")
        compose.onAllNodes(isToggleable())[0].performScrollTo().performClick()
        compose.awaitText("socks5://guest:secret@192.168.1.20:1080")
        check(runBlocking { GlobalContext.get().get<SettingsStore>().hotspotProxyGetter.first() })
    }

    @Test
    fun aHostNameThatIsNotOneShowsItsError() {
        compose.tap("Share")
        compose.tap("By host name")
        compose.onNodeWithText("Host name").performTextInput("bad_name!")
        compose.awaitText("Not a valid host name")
    }
}
