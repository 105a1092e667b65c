/*
 * Turns an intent action into a start or stop of the connection service and then closes itself
 * without showing any screen. To start, it reads the current server settings and, in VPN mode,
 * shows the system VPN consent screen first. The result callback starts the connection only if the
 * user approved. Any other action just finishes the activity.
 */
package com.belrilix.app.service

import android.content.Intent
import android.net.VpnService
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import unnamed.ConnectionService
import unnamed.StatusStore
import unnamed.ServerSettings
import unnamed.SettingsStore

class ProxyTrampolineActivity : ComponentActivity() {

    private val settings: SettingsStore by inject()

    private val connection: ConnectionService by inject()

    private val status: StatusStore by inject()

    /**
     * This is set up as a field initializer so it is registered before the activity starts, as the
     * result API requires. The activity finishes whether consent was granted or refused.
     */
    private val prepareLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == RESULT_OK) {
            connection.start()
        }
        finish()
    }

    // Asks for the VPN permission first when the config runs in VPN mode.
    private suspend fun startProxy() {
        val cfg: ServerSettings = settings.proxyStateFlow.first()
        val checkIntent: Intent? = if (cfg.vpnMode) {
            // Returns null when the app already holds VPN consent, so no dialog is needed and the
            // connection starts at once.
            VpnService.prepare(this@ProxyTrampolineActivity)
        } else null

        if (checkIntent == null) {
            connection.start()
            finish()
        } else {
            prepareLauncher.launch(checkIntent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A saved bundle means the activity was recreated, and the action was already handled the
        // first time.
        if (savedInstanceState != null) return

        when (intent?.action) {
            "com.belrilix.app.START_PROXY" -> lifecycleScope.launch {
                startProxy()
            }

            "com.belrilix.app.STOP_PROXY" -> {
                connection.stop()
                finish()
            }

            else -> finish()
        }
    }
}
