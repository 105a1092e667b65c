/*
 * Two launcher shortcut activities. ShortcutLauncherActivity reads their action string, icon and
 * label through these overrides: one carries the start-proxy action, the other the stop-proxy
 * action.
 */
package com.belrilix.app.service

import com.belrilix.app.R
import unnamed.ShortcutLauncherActivity

// The legacy launcher shortcuts that start and stop the proxy through ProxyShortcutActivity, the manifest's
// alias of ProxyTrampolineActivity whose enabled state is the external-control gate.

class StartProxyShortcut : ShortcutLauncherActivity() {
    override fun getActionName() = "com.belrilix.app.START_PROXY"

    override fun getIconResId() = R.drawable.shortcut_start

    override fun getLabelResId() = R.string.shortcut_start
}

class StopProxyShortcut : ShortcutLauncherActivity() {
    override fun getActionName() = "com.belrilix.app.STOP_PROXY"

    override fun getIconResId() = R.drawable.shortcut_stop

    override fun getLabelResId() = R.string.shortcut_stop
}
