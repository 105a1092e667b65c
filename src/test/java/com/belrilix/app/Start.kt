package com.belrilix.app

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import com.belrilix.app.service.ProxyTrampolineActivity
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import unnamed.ConnectRequest
import unnamed.ServerSettings
import unnamed.SettingsStore

/**
 * The README's start command: Android (Robolectric) starts the app and MainActivity, then this prints the
 * screen's visible text and writes target/screen.png (-Dscreen.png=path for another file). Not part of the test run (surefire excludes it).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Start {
    // The ping's probe: a local server answering 204, as the settings of runs point it at this machine.
    private val probe = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/generate_204") { it.sendResponseHeaders(204, -1); it.close() }
        start()
    }

    // -Dstart.servers=Name@host:port,... starts as a returning user with those servers, the first active.
    private val app = AppRule {
        val servers = System.getProperty("start.servers").orEmpty().split(',').filter { it.isNotBlank() }.mapIndexed { i, spec ->
            ConnectRequest(id = "start$i", name = spec.substringBefore('@'), config = ServerSettings(host = spec.substringAfter('@')))
        }
        if (servers.isNotEmpty()) returningUser(*servers.toTypedArray())
        this[SettingsStore.probeUrlKey] = "http://127.0.0.1:${probe.address.port}/generate_204"
    }
    val compose = createAndroidComposeRule<MainActivity>()
    val host = ServiceHost()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(app).around(compose)

    @Test
    fun start() {
        settle()
        // -Dstart.intents=action,... hands those actions to the external-control activity (as a shortcut does) first.
        System.getProperty("start.intents")?.split(',')?.filter { it.isNotBlank() }?.forEach { action ->
            Robolectric.buildActivity(ProxyTrampolineActivity::class.java, Intent(action)).setup()
            settle()
        }
        // -Dstart.taps=a,b,... taps those texts in turn, as a user would.
        System.getProperty("start.taps")?.split(',')?.filter { it.isNotBlank() }?.forEach { text ->
            // A text, or the description of an icon button.
            val matcher = hasText(text) or hasContentDescription(text)
            compose.waitUntil(5_000) { compose.onAllNodes(matcher).fetchSemanticsNodes().isNotEmpty() }
            val node = compose.onAllNodes(matcher).onFirst()
            // A node below the fold is scrolled to first, as a user would.
            runCatching { node.performScrollTo() }
            node.performClick()
            settle()
        }
        println("== Screen text")
        allText().forEach(::println)
        val view = compose.activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val file = File(System.getProperty("screen.png", "target/screen.png"))
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("== Screenshot: ${file.absolutePath}")
        probe.stop(0)
    }
}

/** Lets the app's background work land: waits until the screen's text stops changing. */
private fun Start.settle() {
    var last = ""
    var same = 0
    while (same < 5) {
        Thread.sleep(100)
        compose.waitForIdle()
        host.grantVpnConsent(compose.activity)
        host.deliver()
        val now = allText().joinToString("|")
        same = if (now == last) same + 1 else 0
        last = now
    }
}

/** The texts of every window's tree (the activity's, then any dialog's). */
private fun Start.allText(): List<String> =
    compose.onAllNodes(isRoot(), useUnmergedTree = true).fetchSemanticsNodes().flatMap { screenText(it) }

/** The texts of a semantics tree, in tree order. */
fun screenText(node: SemanticsNode): List<String> =
    (node.config.getOrNull(SemanticsProperties.Text)?.map { it.text } ?: emptyList()) +
        listOfNotNull(node.config.getOrNull(SemanticsProperties.EditableText)?.text) +
        node.children.flatMap { screenText(it) }
