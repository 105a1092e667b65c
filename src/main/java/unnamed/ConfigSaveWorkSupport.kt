/*
 * Adapters and fixed-result shapes for the hand-written coroutine state machines, chiefly
 * ConfigSaveWork. A few pieces do real work: invokeSuspend hands a body its first result,
 * ConfigState.Companion.copy forwards to copy$default after casting the pending list, LineIterator
 * walks lines, and JsonCodec decodes with a lenient Json. TrafficMeter holds mutable counter
 * state. Everything else declares abstract members or methods with a fixed result. The
 * suspend-style ones mostly return Done at once, so a state machine calling them never sees
 * COROUTINE_SUSPENDED and goes on in the same step. Among the concrete shapes, only TrafficMeter,
 * FlingTask and Holder keep state between calls.
 */
package unnamed

import android.content.Context
import com.belrilix.app.data.SshConfig
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.selects.SelectClause0
import kotlinx.coroutines.selects.SelectClause1
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.json.Json
import kotlin.coroutines.CoroutineContext

/** The state machines' callers invoke a body with a raw first result (Done); the body takes it as invokeBody. */
fun SuspendBlock.invokeSuspend(result: Done): Any? = invokeBody(result)

/** ConfigState.copy with a mask of the values to keep. */
fun ConfigState.Companion.copy(
    self: ConfigState, host: String?, user: String?, password: String?, useKey: Boolean, id: String?, authType: String?,
    sshKey: String?, sudo: Boolean, sudoPassword: String?, pinned: Boolean, port: String?, notice: String?, pending: List<*>?,
    dirty: Boolean, syncing: Boolean, error: String?, request: ConfigRequest?, confirm: String?, saving: Boolean, mask: Int,
): ConfigState {
    // The cast is unchecked: a list of any element type passes here and fails with
    // ClassCastException only when an element is later read as a ConfigRequest. The mask goes
    // through unchanged, so its bits must follow ConfigState's field order.
    @Suppress("UNCHECKED_CAST")
    return ConfigState.`copy$default`(self, host, user, password, useKey, id, authType, sshKey, sudo, sudoPassword, pinned, port,
        notice, pending as List<ConfigRequest>?, dirty, syncing, error, request, confirm, saving, mask)
}

/** The lines of a text (kotlin.text's lineSequence iterator). */
class LineIterator(text: CharSequence) : Iterator<String> by text.lineSequence().iterator()

/** kotlinx.serialization's Json. */
object JsonCodec {
    /**
     * One shared instance. ignoreUnknownKeys lets JSON that carries fields the target class lacks
     * decode instead of throwing.
     */
    val instance = Codec(Json { ignoreUnknownKeys = true })

    class Codec(private val json: Json) {
        // Returns Any? because the deserializer is star-projected, so callers cast the result.
        // Malformed text throws the library's SerializationException rather than returning null.
        fun decode(deserializer: DeserializationStrategy<*>, text: String): Any? = json.decodeFromString(deserializer, text)
    }
}

/** A traffic counter reading: bytes received and sent so far. */
class CounterPair(val received: Any, val sent: Any)

/**
 * The session's traffic meter (ConfigSaveWork kind 27 samples it): its counter and clock sources, the last
 * reading, the session totals and the smoothed rates, all guarded by the meter itself.
 */
class TrafficMeter(val countersSource: () -> CounterPair?, val clock: () -> Long) {
    var lastSessionId: Long? = null
    var lastReceived = 0L
    var lastSent = 0L
    var totalReceived = 0L
    var totalSent = 0L
    var lastTimestamp = 0L
    var receiveRate = 0.0
    var sendRate = 0.0
}

// The library kinds of ConfigSaveWork (camera presence, a processing queue, Compose and lifecycle
// internals...), which nothing in the app creates, name these shapes: they declare the members those
// kinds use so the merged class compiles, and do nothing else.

abstract class PresenceSource {
    abstract val monitoring: AtomicBoolean
    abstract fun publish(cameras: List<*>?, error: Throwable?)
    abstract fun refreshQuery(): Job
}

abstract class FlagHolder {
    abstract var value: Boolean
}

abstract class ProcessingQueue {
    abstract val pending: ArrayDeque<Any?>
    abstract val incoming: ProcessingChannel

    abstract fun addLast(item: Any?)

    companion object {
        // Ignores both the queue and the error and returns Unit, so finishing never drains pending
        // or touches incoming.
        @Suppress("UNUSED_PARAMETER")
        fun finish(queue: ProcessingQueue, error: Throwable?) = Unit
    }
}

abstract class ProcessingChannel {
    abstract fun onReceive(): SelectClause1<*>
}

class Holder {
    var value: Any? = null
}

class Selector(val context: CoroutineContext) {
    @Suppress("UNUSED_PARAMETER")
    fun onClause(clause: Any, block: Any) = Unit

    /**
     * Returns Done without suspending, and onClause records nothing, so a select built on Selector
     * completes on the first call without running any clause's block.
     */
    @Suppress("UNUSED_PARAMETER")
    fun doSelect(continuation: Continuation<Any?>): Any? = Done
}

/**
 * Exposes Job's onJoin property in call form; the clause is selected when the job completes.
 */
fun Job.onJoin(): SelectClause0 = onJoin

/**
 * Forwards to the five-argument launch with null in the fourth position, passing the caller's
 * context and mask as given.
 */
fun CoroutineBuilders.launch(scope: CoroutineScope, context: CoroutineContext?, block: Any, mask: Int) =
    CoroutineBuilders.launch(scope, context, null, block, mask)

class QueueTask(val queue: ProcessingQueue, val item: Any?, val completion: Continuation<Any?>?, val kind: Int) : Function2<CoroutineScope, kotlin.coroutines.Continuation<Unit>, Any?> {
    // Returns Unit at once; the queue, item and kind are held but never read here.
    override fun invoke(scope: CoroutineScope, continuation: kotlin.coroutines.Continuation<Unit>): Any? = Unit
}

class ReceiveTask(val queue: ProcessingQueue, val completion: Continuation<Any?>?, val kind: Int)

class LambdaTask(val target: Any?, val completion: Continuation<Any?>?, val kind: Int) : Function2<CoroutineScope, kotlin.coroutines.Continuation<Any?>, Any?> {
    override fun invoke(scope: CoroutineScope, continuation: kotlin.coroutines.Continuation<Any?>): Any? = null
}

object ScopeChecks {
    /**
     * A scope whose context has no Job counts as active, so CoroutineScope(EmptyCoroutineContext)
     * gives true; with a Job, the answer is that job's isActive. ContextChecks applies the same
     * rule to a bare context.
     */
    fun isActive(scope: CoroutineScope): Boolean = scope.coroutineContext[Job]?.isActive ?: true
}

object ContextChecks {
    fun isActive(context: CoroutineContext): Boolean = context[Job]?.isActive ?: true
}

fun CoroutineScope.scopeContext(): CoroutineContext = coroutineContext

abstract class ValueHolder {
    abstract fun setValue(value: Any?)
}

abstract class StreamBridge {
    abstract fun pump(scope: CoroutineScope?, sink: SinkAdapter?, continuation: Continuation<Any?>): Any?
}

abstract class SinkAdapter

object MainDispatch {
    /**
     * Dispatchers.Main runs dispatched work on Android's main thread. It is read once, when
     * MainDispatch is first touched.
     */
    val dispatcher = kotlinx.coroutines.Dispatchers.Main
}

abstract class UiBinder

class FlowForwardTask(val flow: Any?, val holder: Any?, val completion: Continuation<Any?>?, val kind: Int) : Function2<CoroutineScope, kotlin.coroutines.Continuation<Any?>, Any?> {
    /**
     * Returns null without collecting flow or writing holder.
     */
    override fun invoke(scope: CoroutineScope, continuation: kotlin.coroutines.Continuation<Any?>): Any? = null
}

abstract class LayoutScope

abstract class EventSource {
    abstract fun collect(collector: Any, continuation: Continuation<Any?>): Any?
}

abstract class LayoutInput

class CollectorAdapter(val kind: Int, val scope: Any?, val node: Any?)

abstract class StateReader

abstract class EventConsumer

class ReaderFlowSource(val reader: StateReader?, val kind: Int)

class ScopedCollector(val kind: Int, val consumer: EventConsumer?, val scope: Any?) : FlowCollector<Any?> {
    /**
     * Drops each value, so collecting into this collector only drives the upstream flow.
     */
    override suspend fun emit(value: Any?) = Unit
}

object Flows {
    /**
     * Ignores the source and returns an empty flow, so a collector completes at once having
     * received nothing.
     */
    fun fromSource(source: ReaderFlowSource): Flow<Any?> = kotlinx.coroutines.flow.emptyFlow()
}

abstract class PointerScope

abstract class InteractionState

abstract class SliderModel

class DragStartHandler(val interaction: InteractionState?, val slider: SliderModel?, val completion: Continuation<Any?>?)

class DragHandler(val slider: SliderModel?, val kind: Int)

object Gestures {
    /**
     * Returns Done without reading pointer input, so neither onStart nor onDrag is ever called
     * through here.
     */
    @Suppress("UNUSED_PARAMETER")
    fun detect(pointer: PointerScope?, onStart: DragStartHandler, onDrag: DragHandler, continuation: Continuation<Any?>, mask: Int): Any? = Done
}

class ValueCollector(val holder: ValueHolder?, val kind: Int) : FlowCollector<Any?> {
    /**
     * Discards every emitted value; the holder is never set.
     */
    override suspend fun emit(value: Any?) = Unit
}

abstract class WorkQueue {
    /**
     * Queue access is guarded by this Mutex wrapper, locked and unlocked through LockHandle's
     * continuation-passing calls.
     */
    abstract val lock: LockHandle
    abstract val items: java.util.Queue<*>
}

abstract class WorkItem

abstract class FlingTarget

abstract class VelocitySample {
    abstract val packedValue: Long
}

/**
 * target starts null and velocity starts at 0 until the caller fills them in. invokeSuspend
 * ignores its argument and returns Done in one step.
 */
class FlingTask(val scope: Any?, val animator: Any?, val interaction: Any?, val completion: Continuation<Any?>?) {
    var target: FlingTarget? = null
    var velocity: Long = 0

    @Suppress("UNUSED_PARAMETER")
    fun invokeSuspend(result: Any?): Any? = Done
}

abstract class ManagedTask {
    abstract val beforeHook: TaskHook?
    abstract val afterHook: TaskHook?
}

abstract class TaskHook {
    abstract fun run(continuation: Continuation<Any?>): Any?
}

abstract class TaskBody {
    abstract fun execute(task: ManagedTask, continuation: Continuation<Any?>): Any?
}

abstract class EventDispatcher {
    abstract var activeJob: Job?
    abstract val channel: Channel<*>

    companion object {
        // Returns Done without sending the event or touching activeJob or channel.
        @Suppress("UNUSED_PARAMETER")
        fun dispatch(dispatcher: EventDispatcher?, event: DispatchEvent?, continuation: Continuation<Any?>): Any? = Done
    }
}

abstract class DispatchEvent

abstract class SessionHandle

abstract class ValueSession : SessionHandle() {
    abstract val tracker: CommitTracker?
    abstract val tag: Any?
    abstract val lock: LockHandle
    /**
     * committedValue is writable, while currentValue is read through ValueHolderRead.
     * pendingResult is null when no deferred is set.
     */
    abstract var committedValue: Any?
    abstract val currentValue: ValueHolderRead
    abstract var pendingResult: kotlinx.coroutines.CompletableDeferred<Any?>?
}

abstract class ValueHolderRead {
    abstract fun getValue(): Any?
}

abstract class CommitTracker {
    abstract fun notify(session: ValueSession, event: CommitEvent, tag: Any?)
}

object CommitEvent {
    /**
     * The getter returns the object itself, so code written against a Java-style INSTANCE field
     * gets the singleton.
     */
    val INSTANCE: CommitEvent get() = this
}

abstract class ListenerHost {
    abstract val registry: Any
}

abstract class ListenerRegistry {
    abstract fun register(context: Context?, options: ListenerOptions, listener: ForwardingListener)

    abstract fun report(cameraId: String, code: Int, fatal: Boolean)
}

class ListenerOptions

class ForwardingListener(val kind: Int, val producer: CallbackProducer?)

/**
 * invoke returns without touching host or listener.
 */
class Unregister(val kind: Int, val host: ListenerHost, val listener: ForwardingListener) : () -> Unit {
    override fun invoke() = Unit
}

abstract class CallbackProducer

object ProducerUtils {
    /**
     * Returns Done without waiting and without calling onClose.
     */
    @Suppress("UNUSED_PARAMETER")
    fun awaitClose(producer: CallbackProducer?, onClose: () -> Unit, continuation: Continuation<Any?>): Any? = Done
}

// ConfigSaveWork's kinds 0, 17 and 21 name app parts of another version that the tree does not hold
// (a setup runner, a settings repository and a startup runner); nothing creates those kinds.

abstract class SetupConfig

abstract class SetupCallback

object SetupRunner {
    /**
     * Returns Done without using its arguments, so a caller goes on at once.
     */
    @Suppress("UNUSED_PARAMETER")
    fun run(context: Context?, config: SetupConfig?, callback: SetupCallback?, continuation: Continuation<Any?>): Any? = Done
}

abstract class SettingsModel {
    abstract val repository: SettingsEntries
}

abstract class SettingsEntries {
    abstract fun updateEntry(oldValue: String?, newValue: String?, continuation: Continuation<Any?>): Any?
}

abstract class LaunchOptions

object StartupRunner {
    /**
     * Also returns Done at once, leaving settings, context and options untouched.
     */
    @Suppress("UNUSED_PARAMETER")
    fun run(settings: SettingsModel?, context: Context?, options: LaunchOptions?, continuation: Continuation<Any?>): Any? = Done
}

// NetworkSwitchWork's library methods (a camera flow finalizer, a delayed probe, an animation and a timed
// controller call), which nothing in the app calls, name these shapes.

abstract class VpnConnection {
    abstract fun finish(code: Long)

    abstract fun disconnect()
}

class Size2(val value: Long)

abstract class ProviderImpl {
    abstract suspend fun handler(scope: CoroutineScope, size: Size2)
}

class AnimationTarget(val value: Long)

abstract class AnimationSource {
    abstract val animatable: AnimatedValue
}

abstract class AnimatedValue {
    abstract suspend fun animateTo(target: AnimationTarget, spec: Any?): AnimationResult
}

abstract class AnimationResult {
    abstract val endState: Any?
}

abstract class AnimatedNode {
    abstract val spec: Any?
}

abstract class TunnelHandle {
    abstract val scope: CoroutineScope
    abstract val dispatcher: CoroutineContext
}
