package com.belrilix.app

import android.app.Application
import android.content.Intent
import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.assertIsOn
import androidx.activity.compose.setContent
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.dynamicLightColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.Preferences
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlin.random.Random
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import com.belrilix.app.service.ProxyTrampolineActivity
import com.belrilix.app.service.StartProxyShortcut
import com.belrilix.core.mobile.Mobile
import org.robolectric.Shadows.shadowOf
import unnamed.ConnectRequest
import unnamed.ServerSettings
import unnamed.SettingsStore
import unnamed.settings

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    private val update = Random(7).nextBytes(200_000)
    private val halfSent = CountDownLatch(1)
    private val server: HttpServer = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/app.apk") { exchange ->
            exchange.sendResponseHeaders(200, update.size.toLong())
            exchange.responseBody.write(update, 0, update.size / 2)
            exchange.responseBody.flush()
            halfSent.await(10, TimeUnit.SECONDS)
            exchange.responseBody.write(update, update.size / 2, update.size - update.size / 2)
            exchange.close()
        }
        start()
    }
    private val app = AppRule {
        returningUser(ConnectRequest(id = "vps", name = "VPS", config = ServerSettings(host = "127.0.0.1:443")))
        this[SettingsStore.updateUrlKey] = "http://127.0.0.1:${server.address.port}/app.apk"
    }
    private val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(app).around(compose)

    private fun prefs(): Preferences = runBlocking { app.context.settings.data.first() }

    private fun switch(label: String) = compose.onNode(hasText(label) and isToggleable())

    @Test
    fun eachToggleShowsItsNewValueAfterARestart() {
        val labels = listOf(
            "Dynamic colours", "AMOLED black", "Seasonal decorations", "Nerd mode", "Privacy mode", "Advanced captcha",
            "Restart server on switch", "Shared credentials", "Hotspot proxy", "Allow UDP",
        )
        compose.tap("Settings")
        compose.awaitText("Allow UDP")
        val before = labels.associateWith { label -> runCatching { switch(label).performScrollTo().assertIsOn() }.isSuccess }
        labels.forEach { compose.tap(it) }
        compose.settleUntil(5_000) { prefs()[SettingsStore.hotspotUdpKey] == true }
        compose.activityRule.scenario.recreate()
        compose.tap("Settings")
        compose.awaitText("Allow UDP")
        labels.forEach { label ->
            val row = switch(label).performScrollTo()
            if (before.getValue(label)) row.assertIsOff() else row.assertIsOn()
        }
    }

    @Test
    fun dynamicColoursFollowTheirSetting() {
        var primary = Color.Unspecified
        compose.runOnUiThread { compose.activity.setContent { AppTheme { primary = MaterialTheme.colorScheme.primary } } }
        val dynamic = dynamicLightColorScheme(app.context).primary
        check(dynamic != lightColorScheme().primary)
        compose.settleUntil(5_000) { primary == dynamic }
        runBlocking { app.context.settings.edit { it[SettingsStore.dynamicThemeKey] = false } }
        compose.settleUntil(5_000) { primary == lightColorScheme().primary }
    }

    @Test
    fun theHotspotLoginIsSetBesideItsPort() {
        compose.tap("Settings")
        compose.tap("Hotspot user")
        compose.onNode(hasSetTextAction()).performTextInput("alice")
        compose.tap("Save")
        compose.tap("Hotspot password")
        compose.onNode(hasSetTextAction()).performTextInput("s3cret")
        compose.tap("Save")
        compose.settleUntil(5_000) { prefs()[SettingsStore.hotspotUserKey] == "alice" && prefs()[SettingsStore.hotspotPassKey] == "s3cret" }
        compose.awaitText("alice")
    }

    @Test
    fun externalControlLetsTheStartShortcutConnectAndOffBringsTheHintBack() {
        val host = ServiceHost()
        compose.tap("Settings")
        compose.tap("External control")
        val shortcut = Robolectric.buildActivity(StartProxyShortcut::class.java, Intent()).setup().get()
        Robolectric.buildActivity(ProxyTrampolineActivity::class.java, shadowOf(shortcut).nextStartedActivity).setup()
        compose.settleUntil(5_000) { host.deliver(); Mobile.getState().state == Mobile.StateConnected }
        compose.tap("External control")
        Robolectric.buildActivity(StartProxyShortcut::class.java, Intent()).setup()
        check(ShadowToast.getTextOfLatestToast() == app.context.getString(R.string.external_control_hint))
    }

    @Test
    fun resetBringsTheDefaultsBackButKeepsTheNoticeFlag() {
        compose.tap("Settings")
        compose.tap("Nerd mode")
        compose.tap("AMOLED black")
        compose.settleUntil(5_000) { prefs()[SettingsStore.amoledKey] == true && prefs()[SettingsStore.nerdModeKey] == true }
        compose.tap("Reset settings")
        compose.tap("Reset settings")
        compose.settleUntil(5_000) { prefs()[SettingsStore.amoledKey] == null }
        check(prefs()[SettingsStore.nerdModeKey] == null && prefs()[SettingsStore.serversJsonKey] == null)
        check(prefs()[SettingsStore.setupNoticePendingKey] == false)
    }

    @Test
    fun aLinkRowSendsItsViewIntent() {
        compose.tap("Settings")
        compose.tap("Telegram chat")
        val intent = shadowOf(app.context as Application).nextStartedActivity
        check(intent.action == Intent.ACTION_VIEW && intent.dataString == "https://t.me/+exampleInviteCode") { intent }
    }

    @Test
    fun theUpdateDownloadWritesTheServedFileWithItsProgress() {
        compose.tap("Settings")
        compose.tap("Download update")
        compose.awaitText("Downloading 5")
        halfSent.countDown()
        compose.awaitText("Update downloaded", 10_000)
        check(File(app.context.cacheDir, "update.apk").readBytes().contentEquals(update))
        server.stop(0)
    }
}
