/*
 * Decides, for one service session, whether to bring the proxy up or shut the service down. A
 * fresh session always starts. A restored session starts unless the stored desired flag is false.
 * The session id is checked again after each suspension, so a replaced session does nothing.
 */
package unnamed

import com.belrilix.app.service.ProxyService
import kotlinx.coroutines.flow.first

internal class ServiceSessionTask(
    private val isNewSession: Boolean,
    private val service: ProxyService,
    private val sessionId: Long,
    private val processHandle: Long
) {
    suspend fun run() {
        // A fresh session never reads the flag, and null counts as start.
        val desired: Boolean? = if (isNewSession) null else {
            service.settings.proxyDesiredGetter.first()
        }

        if (!service.isCurrentSession(sessionId)) return

        LogUtils.log(service.logTag, "Сессия $sessionId: fresh=$isNewSession desired=$desired")

        if (isNewSession || desired != false) {
            val manager = service.processManager
            manager.awaitReady(processHandle)

            if (service.isCurrentSession(sessionId)) {
                // The check is repeated under the service lock so that prepareSession can't run
                // for a session replaced between the two checks.
                synchronized(service) {
                    if (service.isCurrentSession(sessionId)) service.prepareSession()
                }
                ProxyService.startSession(service, sessionId, isNewSession)
            }
        } else {
            if (!service.isCurrentSession(sessionId)) return

            LogUtils.log(service.logTag, "Сервис возвращён системой, но прокси выключен - не поднимаем")
            service.shutdown("возврат сервиса без намерения")
            service.stopSelf(service.lastStartId)
        }
    }
}
