/*
 * Returns a coroutine block running runner.runBlock() only when enabled and unsuppressed.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

fun conditionalRunner(enable: Boolean, suppress: Boolean, runner: BlockRunner): suspend CoroutineScope.() -> Unit = {
    if (enable && !suppress) {
        runner.runBlock()
    }
}
