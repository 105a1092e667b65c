/*
 * Suspend steps used around a network switch. invoke runs publishServers only when kind is 3. The
 * other methods wait and then finish a connection, call a provider, start a DNS monitor, animate a
 * node, or run a block under a timeout. The no-argument constructor sets kind to 0, so invoke on
 * such an instance does nothing.
 */
package unnamed

import android.net.ConnectivityManager
import android.util.Log
import com.belrilix.app.service.ProxyService
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withTimeout

class NetworkSwitchWork(
    private val service: ProxyService?,
    private val netId: Long,
    private val action: Function2<Long, String, Unit>?,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {
    constructor() : this(null, 0L, null, null, 0)

    /** As launched by ActionTask variants 13 and 14 (kind 3): hands the server list to the service. */
    override suspend fun invoke(scope: CoroutineScope) {
        // The !! operators need a kind-3 instance built with a service and an action; a null in
        // either throws NullPointerException.
        if (kind == 3) publishServers(service!!, netId, action!!)
    }


    suspend fun finalizeAfter(
        scope: CoroutineScope,
        delayMs: Long,
        flowHandle: VpnConnection,
    ) {
        Log.d("CXCP", "Finalizing $scope in $delayMs ms")

        // finish runs only after the whole delay; if the coroutine is cancelled during the delay,
        // finish is skipped.
        delay(delayMs)

        flowHandle.finish(0L)
    }

    suspend fun probeAfter(
        delayMs: Long,
        flowHandle: ProviderImpl,
        monitor: CoroutineScope,
    ) {
        val provider = flowHandle
        val scope = monitor
        provider.handler(scope, Size2(delayMs))
    }

    suspend fun warmup(
        monitor: NetworkDnsMonitor,
        duration: Long,
        task: ConnectivityManager,
    ) {
        // The 3001 ms wait is fixed and does not depend on duration, which is only passed on to
        // launchIfIdle with the tag "warmup".
        delay(3001L)
        NetworkDnsMonitor.launchIfIdle(monitor, duration, task, "warmup")
    }

    suspend fun publishServers(
        flowHandle: ProxyService,
        rootState: Long,
        block: Function2<Long, String, Unit>,
    ) {
        val servers = flowHandle.settings.serverFlowSource.first().servers
        // The server list is read from the first emission before this check; if the session is no
        // longer active, block is never called.
        if (flowHandle.isActiveSession(rootState)) {
            // Each server is described by the service and the results are joined with commas, so
            // two servers give "a,b".
            block.invoke(
                rootState,
                mapServers(servers) { flowHandle.describe(it) }.joinToString(",")
            )
        }
    }

    suspend fun logTunnel(
        repository: AnimationSource,
        span: Long,
        block: AnimatedNode,
    ) {
        val request = repository.animatable
        val event = AnimationTarget(span)
        val result = request.animateTo(event, block.spec)
        result.endState
    }

    suspend fun runController(
        handle: TunnelHandle,
        block: suspend () -> Any?,
        timeoutMs: Long,
    ): Any? {
        val job = handle.scope.async(handle.dispatcher) { block() }
        // The block runs in the handle's own scope and dispatcher. On timeout only the await is
        // cancelled and TimeoutCancellationException is thrown here, while the async job keeps
        // running in handle.scope.
        return withTimeout(timeoutMs) { job.await() }
    }
}
