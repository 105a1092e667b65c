/*
 * Provides a JUnit rule and helpers shared by the app's Robolectric tests. Before each test, the
 * rule resets the process-wide fakes and waits for the App's settings store to finish starting. It
 * then stops Koin, rewrites DataStore with only the test's seed, and starts the App's parts again.
 * After each test it stops Koin once more. The helpers seed a returning user's settings and wait
 * on the UI or the main looper, idling the looper so that coroutine work posted there runs while
 * the test thread polls.
 */
package com.belrilix.app

import android.content.Context
import android.os.Looper
import androidx.compose.ui.test.junit4.ComposeContentTestRule
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import com.belrilix.core.mobile.ShadowMobile
import com.belrilix.host.ShadowVpnBuilder
import org.junit.rules.ExternalResource
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf
import unnamed.ConnectRequest
import unnamed.ControllerHolder
import unnamed.SettingsStore
import unnamed.serializeServers
import unnamed.settings

/**
 * Each test starts from empty settings (DataStore's delegate keeps its data for the whole JVM), then the
 * given ones, and ends with Koin stopped (Robolectric makes a new App, which starts Koin again, per test).
 * Robolectric starts the App before this rule, on the last test's settings, so its parts start again on the new ones.
 */
class AppRule(private val seed: MutablePreferences.() -> Unit = {}) : ExternalResource() {
    // Tests cast this to App, so the application under test must be an App.
    val context: Context get() = ApplicationProvider.getApplicationContext()

    // runBlocking makes the test body wait until the settings are written and the parts have
    // restarted.
    override fun before() = runBlocking {
        // A new process: no proxy running, a fresh core and VPN interface (these objects outlive the test's App; the
        // shadows' resetters are not run for shadows that the properties file names).
        ProxyServiceState.set(false)
        ShadowMobile.reset()
        ShadowVpnBuilder.reset()
        // The App's own start-up load of the settings finishes before anything is cleared, so it
        // cannot land on top of the seed.
        GlobalContext.get().get<SettingsStore>().initJob.await()
        // Its core check (CoroutineTask case 0) takes the task manager, on this Koin, before that stops.
        (context as App).taskManager
        // Stopping first also ends the watch of the selected server, so the old parts do not act
        // on the clear and seed below.
        stop()
        // Clear and seed run in one edit transaction, so readers see either the old settings or
        // the seeded ones, never an empty store in between.
        context.settings.edit {
            it.clear()
            it.seed()
        }
        (context as App).startParts()
    }

    // Leaves no Koin running, because the next test's App starts its own.
    override fun after() = stop()

    /** Koin stops, and with it the App's watch of the selected server. */
    private fun stop() {
        // The holder is fetched from Koin before stopKoin, because after that call there is
        // nothing to fetch it from.
        GlobalContext.get().get<ControllerHolder>().scope.cancel()
        stopKoin()
    }
}

/** Settings past the first start: the setup notice and the prompt answered, and these servers with the first active. */
fun MutablePreferences.returningUser(vararg servers: ConnectRequest) {
    this[SettingsStore.setupNoticePendingKey] = false
    this[SettingsStore.tgSubscribeShownKey] = true
    // With no servers, the server keys stay absent, as the clear left them; returningUser(a, b)
    // stores both servers and makes a active.
    if (servers.isNotEmpty()) {
        this[SettingsStore.serversJsonKey] = serializeServers(servers.toList())
        this[SettingsStore.activeServerIdKey] = servers.first().id
    }
}

/** Waits until a node shows text (async work runs off the main looper). */
fun ComposeContentTestRule.awaitText(text: String, timeoutMs: Long = 5_000) =
    waitUntil(timeoutMs) { onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }

/** Without a compose rule: waits for a condition, running the main looper's posted work meanwhile. */
fun settle(timeoutMs: Long = 5_000, condition: () -> Boolean) {
    // The condition is checked before the deadline, so a condition that is already true returns at
    // once without running the looper.
    val end = System.currentTimeMillis() + timeoutMs
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "condition not met" }
        // Each pass runs the main looper's posted work and then sleeps 20 ms so background threads
        // can move on; once the deadline has passed, check throws IllegalStateException.
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
}

/** Waits for a condition outside the UI, running the main looper's posted work (coroutine resumes) meanwhile. */
fun ComposeContentTestRule.settleUntil(timeoutMs: Long, condition: () -> Boolean) =
    waitUntil(timeoutMs) { shadowOf(Looper.getMainLooper()).idle(); condition() }

/**
 * Taps the last node showing text, as a user would: scrolled into view, once it stands still (a sheet's
 * rows slide in), then waits for the app to settle.
 */
fun ComposeContentTestRule.tap(text: String) {
    awaitText(text)
    val node = onAllNodesWithText(text).onLast()
    // Scrolling fails when no scrollable parent holds the node, and that failure is ignored.
    runCatching { node.performScrollTo() }
    var last: Rect? = null
    // A node counts as still when two reads 50 ms apart give the same bounds. last starts as null
    // and a hidden node gives null, so at least two reads are always needed.
    waitUntil(5_000) {
        val bounds = runCatching { node.assertIsDisplayed().fetchSemanticsNode().boundsInRoot }.getOrNull()
        (bounds != null && bounds == last).also { last = bounds; if (!it) Thread.sleep(50) }
    }
    node.performClick()
    waitForIdle()
}
