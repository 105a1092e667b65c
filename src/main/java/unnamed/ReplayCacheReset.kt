/*
 * Chooses which ServiceCommand values reach the collector, based on the iteration count. When the
 * reset is sent, it is always the last command.
 */
package unnamed

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

class ReplayCacheReset(
    val config: ProxyConfig,
) {

    // Пока есть подписчики — START; иначе STOP после задержки и сброс кеша.
    suspend operator fun invoke(action: FlowCollector<ServiceCommand>, iterations: Int) {
        if (iterations > 0) {
            action.emit(ServiceCommand.START)
            return
        }

        delay(config.startDelay)
        // A stopDelay of zero or less skips the STOP and its wait, so only the reset command is
        // emitted.
        if (config.stopDelay > 0) {
            action.emit(ServiceCommand.STOP)
            delay(config.stopDelay)
        }
        action.emit(ServiceCommand.STOP_AND_RESET_REPLAY_CACHE)
    }
}
