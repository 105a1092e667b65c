package com.belrilix.app

import android.content.Context
import androidx.compose.ui.test.junit4.ComposeContentTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import org.junit.rules.ExternalResource
import org.koin.core.context.stopKoin
import unnamed.ConnectRequest
import unnamed.SettingsStore
import unnamed.serializeServers
import unnamed.settings

/**
 * Each test starts from empty settings (DataStore's delegate keeps its data for the whole JVM), then the
 * given ones, and ends with Koin stopped (Robolectric makes a new App, which starts Koin again, per test).
 */
class AppRule(private val seed: MutablePreferences.() -> Unit = {}) : ExternalResource() {
    val context: Context get() = ApplicationProvider.getApplicationContext()

    override fun before() = runBlocking {
        context.settings.edit {
            it.clear()
            it.seed()
        }
        Unit
    }

    override fun after() {
        stopKoin()
    }
}

/** Settings past the first start: the setup notice and the prompt answered, and these servers with the first active. */
fun MutablePreferences.returningUser(vararg servers: ConnectRequest) {
    this[SettingsStore.setupNoticePendingKey] = false
    this[SettingsStore.tgSubscribeShownKey] = true
    if (servers.isNotEmpty()) {
        this[SettingsStore.serversJsonKey] = serializeServers(servers.toList())
        this[SettingsStore.activeServerIdKey] = servers.first().id
    }
}

/** Waits until a node shows text (async work runs off the main looper). */
fun ComposeContentTestRule.awaitText(text: String, timeoutMs: Long = 5_000) =
    waitUntil(timeoutMs) { onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }
