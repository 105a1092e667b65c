/*
 * Checks that a core library which fails to load is logged when the App starts. The fake core is
 * set to fail, the Koin from the rule's start is stopped, and onCreate runs again so that a fresh
 * start meets the failure.
 */
package com.belrilix.app

import androidx.test.core.app.ApplicationProvider
import com.belrilix.core.mobile.ShadowMobile
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import unnamed.LogEntry
import unnamed.SessionLogger

@RunWith(RobolectricTestRunner::class)
class CoreLoadTest {
    @get:Rule
    val app = AppRule()

    @Test
    fun aCoreThatFailsToLoadIsLoggedAtStart() {
        ShadowMobile.loadFailure = "libgojni.so not found"
        stopKoin()
        ApplicationProvider.getApplicationContext<App>().onCreate()
        val logger = GlobalContext.get().get<SessionLogger>()
        val deadline = System.currentTimeMillis() + 5_000
        fun logged() = (logger.state.value as List<*>).any { (it as LogEntry).message == "Ядро не загрузилось: libgojni.so not found" }
        // Polls every 20 ms for up to 5 s, because the logging happens off the test thread.
        while (!logged() && System.currentTimeMillis() < deadline) Thread.sleep(20)
        check(logged())
    }
}
