package com.belrilix.app

import android.content.Context
import androidx.compose.ui.test.junit4.ComposeContentTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import org.junit.rules.ExternalResource
import org.koin.core.context.stopKoin
import unnamed.settings

/**
 * Each test starts from empty settings (DataStore's delegate keeps its data for the whole JVM) and ends
 * with Koin stopped (Robolectric makes a new App, which starts Koin again, for every test).
 */
class AppRule : ExternalResource() {
    val context: Context get() = ApplicationProvider.getApplicationContext()

    override fun before() = runBlocking { context.settings.edit { it.clear() }; Unit }

    override fun after() {
        stopKoin()
    }
}

/** Waits until a node shows text (async work runs off the main looper). */
fun ComposeContentTestRule.awaitText(text: String, timeoutMs: Long = 5_000) =
    waitUntil(timeoutMs) { onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }
