/*
 * Boots the process. onCreate starts Koin with the app module after SwitchFunction case 28 has
 * been applied to it, then starts TunnelManager from the graph, and only after that launches the
 * core load check on an IO coroutine.
 */
package com.belrilix.app

import android.app.Application
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import unnamed.CoroutineTask
import unnamed.DependencyModule
import unnamed.SessionLogger
import unnamed.SwitchFunction
import unnamed.TaskManager
import unnamed.TunnelManager

class App : Application() {
    val logger: SessionLogger by inject()

    val taskManager: TaskManager by inject()

    @Suppress("UNCHECKED_CAST")
    override fun onCreate() {
        super.onCreate()
        // Runs before the launch below, so the check and anything it resolves find Koin already
        // started.
        startParts()
        // Checks that the core loads; a failure is logged (CoroutineTask case 0).
        CoroutineScope(SupervisorJob() + Dispatchers.IO).launch(block = CoroutineTask(this, null, 0) as suspend CoroutineScope.() -> Unit)
    }

    /** Koin with the app's module, and the watch of the selected server's state (the restart on a switch reads it). */
    fun startParts() {
        startKoin {
            androidContext(this@App)
            modules(DependencyModule().also { SwitchFunction(28).apply(it) }.module)
        }
        // get only works once startKoin has returned, which is why this line follows the block.
        get<TunnelManager>().start()
    }
}
