package com.belrilix.app

import android.app.Application
import android.content.Intent
import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.performScrollTo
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
import org.robolectric.RobolectricTestRunner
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
