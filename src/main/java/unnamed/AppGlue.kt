/*
 * Small adapters: a CoroutineScope over a given context, plus logcat and haptic helpers. The rest
 * are callable objects that choose their behaviour by an integer kind: routing network events to
 * ProxyService, running the controller's sync, and waking the core. Any kind without its own
 * branch does nothing, except in ProxyServiceAction, where every kind other than 1 counts as a DNS
 * change.
 */
package unnamed

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.util.Log
import com.belrilix.app.service.ProxyService
import com.belrilix.core.mobile.Mobile
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope

// Small app pieces that several classes name.

/** A service's own coroutine scope (ProxyService.appScope). */
class AppScope(override val coroutineContext: CoroutineContext) : CoroutineScope

/** Logcat. */
object LogUtils {
    fun log(tag: String, message: String) = Log.i(tag, message)
}

/** Haptic feedback for a HapticType. */
object Haptics {
    @JvmStatic
    fun perform(context: Context, type: HapticType) {
        // Returns quietly when there is no vibrator service or no vibrator hardware.
        val vibrator = context.getSystemService(Vibrator::class.java) ?: return
        if (!vibrator.hasVibrator()) return
        val effect = when (type) {
            HapticType.SUCCESS, HapticType.TOGGLE_ON -> VibrationEffect.EFFECT_CLICK
            HapticType.ERROR -> VibrationEffect.EFFECT_DOUBLE_CLICK
            HapticType.LAUNCH -> VibrationEffect.EFFECT_HEAVY_CLICK
            else -> VibrationEffect.EFFECT_TICK
        }
        // Predefined effects need API 29, so older devices get no feedback at all.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) vibrator.vibrate(VibrationEffect.createPredefined(effect))
    }
}

/** What ProxyService does with the server list after a network event: 1 reconnects, 0 refreshes the core's DNS servers. */
class ProxyServiceAction(private val service: ProxyService, private val kind: Int) : Function2<Long, String, Unit> {
    /**
     * For example, kind 1 calls onNetworkSwitched with the network id and server text, and kind 0
     * calls onDnsChanged with the same arguments.
     */
    override fun invoke(netId: Long, servers: String) =
        if (kind == 1) service.onNetworkSwitched(netId, servers) else service.onDnsChanged(netId, servers)
}

/** The servers mapped one by one. */
fun <T, R> mapServers(servers: List<T>, transform: (T) -> R): List<R> = servers.map(transform)

/** The work a select launches in the sync controller's scope: 6 runs the restart-on-switch sync (ConfigSaveWork kind 3). */
class ScopedTask private constructor(private val controller: TunnelManager?, private val kind: Int) : suspend (CoroutineScope) -> Unit {
    constructor(controller: TunnelManager, @Suppress("UNUSED_PARAMETER") entry: ConnectRequest, @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?, kind: Int) :
        this(controller, kind)

    /** The library form (kind 8) that ConfigSaveWork's kind 7 builds; nothing in the app starts it. */
    constructor(@Suppress("UNUSED_PARAMETER") binder: Any?, @Suppress("UNUSED_PARAMETER") scope: Any?, @Suppress("UNUSED_PARAMETER") task: Any?,
        @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?, kind: Int) : this(null, kind)

    override suspend fun invoke(scope: CoroutineScope) {
        // Only kind 6 does work: it suspends in awaitWork on a ConfigSaveWork of kind 3 built
        // around the controller. Any other kind returns at once.
        if (kind == 6) awaitWork<Any?> { ConfigSaveWork(controller, it, 3) }
    }
}

/** The service's task that WakeupReceiver launches after a long sleep: 3 wakes the core. */
class ServiceTask(private val kind: Int) : Provider {
    override fun invoke(): Any {
        // Any kind but 3 skips the wake-up and still returns Unit.
        if (kind == 3) Mobile.wake()
        return Unit
    }
}

/** Takes the screen's on / off state (WakeupReceiver kind 1). */
interface ScreenStateSink {
    fun update(screenOn: Boolean)
}
