package com.belrilix.app

import android.app.Activity
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import android.app.Service
import android.net.VpnService
import android.content.Intent
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowVpnService
import androidx.test.core.app.ApplicationProvider
import android.app.Application

/**
 * Plays the system's part for started services: creates each once and hands it the intents the app sent; and
 * the user's, granting the VPN consent an activity asks for.
 */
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

    /** Answers a pending VPN consent request of the activity with RESULT_OK, which the device then keeps; true if there was one. */
    fun grantVpnConsent(activity: Activity): Boolean {
        val shadow = shadowOf(activity)
        val request = shadow.peekNextStartedActivityForResult() ?: return false
        if (!request.intent.filterEquals(VpnService.prepare(activity))) return false
        shadow.nextStartedActivityForResult
        shadow.receiveResult(request.intent, Activity.RESULT_OK, null)
        // The device keeps the consent: prepare() asks no more.
        ShadowVpnService.setPrepareResult(null)
        return true
    }

    /** Taps Connect on Home, grants the VPN consent it asks for, and waits for Connected. */
    fun connectWithConsent(compose: AndroidComposeTestRule<*, MainActivity>) {
        compose.onNodeWithText("Connect").performClick()
        compose.waitForIdle()
        check(grantVpnConsent(compose.activity))
        compose.waitForIdle()
        deliver()
        compose.awaitText("Connected")
    }

    fun <T : Service> service(type: Class<T>): T? = running[type.name]?.get() as T?
}
