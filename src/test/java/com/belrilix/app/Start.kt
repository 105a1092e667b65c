package com.belrilix.app

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * The README's start command: Android (Robolectric) starts the app and MainActivity, then this prints the
 * screen's visible text and writes target/screen.png (-Dscreen.png=path for another file). Not part of the test run (surefire excludes it).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Start {
    private val app = AppRule()
    val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(app).around(compose)

    @Test
    fun start() {
        settle()
        // -Dstart.taps=a,b,... taps those texts in turn, as a user would.
        System.getProperty("start.taps")?.split(',')?.filter { it.isNotBlank() }?.forEach { text ->
            compose.awaitText(text)
            compose.onAllNodesWithText(text).onFirst().performClick()
            settle()
        }
        println("== Screen text")
        screenText(compose.onRoot(useUnmergedTree = true).fetchSemanticsNode()).forEach(::println)
        val view = compose.activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val file = File(System.getProperty("screen.png", "target/screen.png"))
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("== Screenshot: ${file.absolutePath}")
    }
}

/** Lets the app's background work land: waits until the screen's text stops changing. */
private fun Start.settle() {
    var last = ""
    var same = 0
    while (same < 5) {
        Thread.sleep(100)
        compose.waitForIdle()
        val now = screenText(compose.onRoot(useUnmergedTree = true).fetchSemanticsNode()).joinToString("|")
        same = if (now == last) same + 1 else 0
        last = now
    }
}

/** The texts of a semantics tree, in tree order. */
fun screenText(node: SemanticsNode): List<String> =
    (node.config.getOrNull(SemanticsProperties.Text)?.map { it.text } ?: emptyList()) +
        listOfNotNull(node.config.getOrNull(SemanticsProperties.EditableText)?.text) +
        node.children.flatMap { screenText(it) }
