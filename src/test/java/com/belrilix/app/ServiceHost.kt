package com.belrilix.app

import android.app.Service
import android.content.Intent
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import androidx.test.core.app.ApplicationProvider
import android.app.Application

/** Plays the system's part for started services: creates each once and hands it the intents the app sent. */
class ServiceHost {
    private val running = mutableMapOf<String, ServiceController<out Service>>()
    private var startId = 0

    @Suppress("UNCHECKED_CAST")
    fun deliver(): List<Intent> {
        val app = shadowOf(ApplicationProvider.getApplicationContext<Application>())
        val delivered = mutableListOf<Intent>()
        while (true) {
            val intent = app.nextStartedService ?: break
            val name = intent.component!!.className
            val controller = running.getOrPut(name) {
                Robolectric.buildService(Class.forName(name) as Class<Service>, intent).create()
            }
            controller.withIntent(intent).startCommand(0, ++startId)
            delivered += intent
        }
        return delivered
    }

    fun <T : Service> service(type: Class<T>): T? = running[type.name]?.get() as T?
}
