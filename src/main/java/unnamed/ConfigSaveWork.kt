/*
 * Runs one of many coroutine bodies, chosen by kind, and each body is a resumable state machine.
 * The current resume point is kept in label, and the values that must outlive a suspension are
 * kept in first, second and third. invoke gets a fresh instance from create, which copies the
 * captured values into a new object of the same kind and places the call's argument in a slot.
 * invoke then starts that instance through invokeSuspend with Done.INSTANCE. invokeBody dispatches
 * on kind: kinds 24 to 28 run in private helpers and the others run inline. Whenever a called
 * suspend function returns COROUTINE_SUSPENDED, the body returns it too and is later re-entered
 * with the resumed result, so label and the slots must be written before each such call.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package unnamed

import android.content.Context
import com.belrilix.app.data.SshConfig
import android.net.ConnectivityManager
import android.util.Log
import java.util.Objects
import java.util.concurrent.CancellationException
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.DeserializationStrategy

/**
 * Extends SuspendBlock with arity 2, which matches invoke taking an argument value and a
 * completion continuation; BinaryFunction lets other code call it as a two-argument function.
 */
class ConfigSaveWork : SuspendBlock, BinaryFunction {
    /**
     * Resume point of the running body. It is 0 before the first step and afterwards the number of
     * the suspension point to continue after. Each body throws IllegalStateException when it is
     * resumed with a label it does not define.
     */
    var label: Int = 0

    // Selects which coroutine body this instance runs.
    val kind: Int
    /**
     * Slot for a captured value, the invoke argument, or a local saved across a suspension,
     * depending on kind. For example, kind 3 stores its mutex here before locking so that it can
     * unlock after resuming.
     */
    var first: Any? = null
    /**
     * Second shared slot, used the same way as first. Bodies often store a scope or a controller
     * here together with label so that they can read it back on resumption.
     */
    var second: Any? = null
    /**
     * Read-only capture that each constructor sets once; most kinds keep their main collaborator
     * here, such as the TunnelManager for kind 3 or the EventDispatcher for kind 26.
     */
    val third: Any?

    constructor(settings: SettingsModel?, context: Context?, options: LaunchOptions?, completion: Continuation<Any?>?) : super(2, completion) {
        kind = 21
        second = settings
        first = context
        third = options
    }

    /**
     * Constructor for the default branch (kind 29). The context goes into first; second stays null
     * until create stores the producer passed to invoke.
     */
    constructor(host: ListenerHost?, context: Context?, completion: Continuation<Any?>?) : super(2, completion) {
        kind = 29
        third = host
        first = context
    }

    /**
     * One-capture constructor: the value sits in third, leaving first and second free for the
     * invoke argument or for saved locals.
     */
    constructor(captured: Any?, completion: Continuation<Any?>?, kind: Int) : super(2, completion) {
        this.kind = kind
        third = captured
    }

    /**
     * Two-capture constructor: the values go into second and third, leaving first free, which
     * create fills with the invoke argument for kinds such as 2, 6 to 10, 20, 24 and 27.
     */
    constructor(captured1: Any?, captured2: Any?, completion: Continuation<Any?>?, kind: Int) : super(2, completion) {
        this.kind = kind
        second = captured1
        third = captured2
    }

    /**
     * Three-capture constructor, filling every slot; the kinds built this way do not keep the
     * invoke argument.
     */
    constructor(captured1: Any?, captured2: Any?, captured3: Any?, completion: Continuation<Any?>?, kind: Int) : super(2, completion) {
        this.kind = kind
        first = captured1
        second = captured2
        third = captured3
    }

    /**
     * Body for kind 24. It waits for the Job in second to finish, then calls the BinaryFunction in
     * third with the scope held in first. Label 1 resumes after the join and label 2 after the
     * callback. A failure delivered on resume is rethrown by throwOnFailure.
     */
    private fun awaitJobThenInvoke(result: Any?): Any? {
        val state = label
        val suspended: Any = COROUTINE_SUSPENDED
        val scope: CoroutineScope?
        if (state != 0) {
            if (state != 1) {
                if (state == 2) {
                    // State 2 means the callback has already returned, so the only thing left is
                    // to surface its failure or complete.
                    ResultChecks.throwOnFailure(result)
                    return Done.INSTANCE
                }
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                return null
            }
            // Resumed after the join: the scope was saved in first before suspending and is read
            // back here.
            scope = first as CoroutineScope?
            ResultChecks.throwOnFailure(result)
        } else {
            ResultChecks.throwOnFailure(result)
            scope = first as CoroutineScope?
            val job = second as Job
            first = scope
            label = 1
            // join returns COROUTINE_SUSPENDED while the job is still running; the body then
            // resumes at label 1 with the scope still in first.
            if (job.join(this) === suspended) {
                return suspended
            }
        }
        val callback = third as BinaryFunction
        // first is cleared before the callback runs, so the instance does not keep the scope while
        // it waits for the callback.
        first = null
        label = 2
        if (callback.invoke(scope, this) === suspended) {
            return suspended
        }
        return Done.INSTANCE
    }

    /**
     * Body for kind 25. It runs the task's optional beforeHook, then the TaskBody from third, then
     * the optional afterHook. Label 1 follows beforeHook, 2 follows the body, 3 follows afterHook
     * after success, and 4 follows afterHook after a failure, with the failure held in first.
     */
    private fun runManagedTask(result: Any?): Any? {
        val task = second as ManagedTask
        val state = label
        val done: Any = Done.INSTANCE
        val suspended: Any = COROUTINE_SUSPENDED
        var failure: Throwable? = null
        var runBody = true
        when (state) {
            0 -> {
                ResultChecks.throwOnFailure(result)
                try {
                    // A null beforeHook skips straight to the body without changing label from 0.
                    val hook = task.beforeHook
                    if (hook != null) {
                        label = 1
                        if (hook.run(this) === suspended) {
                            return suspended
                        }
                    }
                } catch (e: Throwable) {
                    // A failure in beforeHook is recorded rather than thrown, so the body is
                    // skipped and afterHook still runs before the failure is rethrown.
                    failure = e
                }
            }
            1 -> {
                try {
                    ResultChecks.throwOnFailure(result)
                } catch (e: Throwable) {
                    failure = e
                }
            }
            2 -> {
                // State 2 means the body already ran, so runBody blocks a second run and only the
                // body's own outcome is checked.
                runBody = false
                try {
                    ResultChecks.throwOnFailure(result)
                } catch (e: Throwable) {
                    failure = e
                }
            }
            3 -> {
                ResultChecks.throwOnFailure(result)
                // State 3 is reached only after afterHook ran on the success path, so the body
                // completes.
                return done
            }
            4 -> {
                val pending = first as Throwable
                ResultChecks.throwOnFailure(result)
                // State 4 is reached after afterHook ran for a failed task; the failure saved in
                // first is rethrown unless afterHook itself failed, in which case throwOnFailure
                // throws that exception instead.
                throw pending
            }
            else -> {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                return null
            }
        }
        if (failure == null && runBody) {
            try {
                val body = third as TaskBody
                label = 2
                // label is set to 2 before the call, so resumption skips beforeHook and the body
                // and goes straight to the afterHook handling.
                if (body.execute(task, this) === suspended) {
                    return suspended
                }
            } catch (e: Throwable) {
                failure = e
            }
        }
        if (failure != null) {
            // The finishing hook also runs when the task failed; the failure is rethrown afterwards.
            val hook = task.afterHook
            if (hook != null) {
                // The failure is saved in first before the hook can suspend, because it is needed
                // at label 4 to rethrow after the hook completes.
                first = failure
                label = 4
                if (hook.run(this) === suspended) {
                    return suspended
                }
            }
            throw failure
        }
        // On success with no afterHook the task completes at once; otherwise label 3 marks that
        // only completion remains after the hook.
        val hook = task.afterHook ?: return done
        label = 3
        if (hook.run(this) !== suspended) {
            return done
        }
        return suspended
    }

    /**
     * Body for kind 26. While the scope in second is active, it receives events from
     * dispatcher.channel and passes each one to EventDispatcher.dispatch. Label 1 resumes with a
     * received event and label 2 after a dispatch. dispatcher.activeJob is set to null when the
     * loop ends and on every exception path.
     */
    private fun pumpEvents(result: Any?): Any? {
        val dispatcher = third as EventDispatcher
        val state = label
        val suspended: Any = COROUTINE_SUSPENDED
        val scope: CoroutineScope
        if (state != 0) {
            if (state != 1) {
                if (state != 2) {
                    throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    return null
                }
                scope = second as CoroutineScope
                try {
                    ResultChecks.throwOnFailure(result)
                } catch (e: Throwable) {
                    // A failure from the last dispatch still clears activeJob before propagating,
                    // the same cleanup that the normal exit at the end of the method performs.
                    dispatcher.activeJob = null
                    throw e
                }
            } else {
                // At label 1 first holds the dispatcher saved before receive, and the resumed
                // result is the received event.
                val pending = first as EventDispatcher?
                scope = second as CoroutineScope
                try {
                    ResultChecks.throwOnFailure(result)
                    // The resumed value is the event returned by channel.receive, not an error
                    // marker; throwOnFailure above has already rethrown any failure.
                    val event = result as DispatchEvent?
                    second = scope
                    first = null
                    label = 2
                    if (EventDispatcher.dispatch(pending, event, this) === suspended) {
                        return suspended
                    }
                } catch (e: Throwable) {
                    dispatcher.activeJob = null
                    throw e
                }
            }
        } else {
            ResultChecks.throwOnFailure(result)
            scope = second as CoroutineScope
        }
        try {
            // The loop checks the scope's context on every pass, so cancelling the scope ends it
            // after the current dispatch.
            while (ContextChecks.isActive(scope.scopeContext())) {
                val channel = dispatcher.channel
                second = scope
                first = dispatcher
                label = 1
                // receive suspends while the channel is empty; label 1 and the saved dispatcher
                // let the body dispatch the event once it arrives.
                val received = channel.receive(this)
                if (received === suspended) {
                    return suspended
                }
                val event = received as DispatchEvent?
                second = scope
                first = null
                label = 2
                if (EventDispatcher.dispatch(dispatcher, event, this) === suspended) {
                    return suspended
                }
            }
        } catch (e: Throwable) {
            dispatcher.activeJob = null
            throw e
        }
        // Normal exit after the scope becomes inactive; activeJob is cleared so the dispatcher no
        // longer reports a running pump.
        dispatcher.activeJob = null
        return Done.INSTANCE
    }

    /**
     * Body for kind 27. Once per second it reads the traffic counters under the meter's lock,
     * folds them into running totals and smoothed rates, and emits a TrafficSample to the
     * collector held in first. Label 1 resumes after an emit and label 2 after a delay. The loop
     * has no exit condition, so the method only ever returns COROUTINE_SUSPENDED or throws.
     */
    private fun sampleTraffic(result: Any?): Any? {
        val emitter = first as FlowCollector<Any?>
        val suspended: Any = COROUTINE_SUSPENDED
        val state = label
        var sample: TrafficSample? = null
        if (state != 0) {
            if (state != 1) {
                if (state != 2) {
                    throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    return null
                }
                ResultChecks.throwOnFailure(result)
            } else {
                // Resumed after an emit: the body waits one second before the next reading,
                // exactly as when the emit does not suspend.
                ResultChecks.throwOnFailure(result)
                first = emitter
                label = 2
                if (Delays.delay(1000L, this) === suspended) {
                    return suspended
                }
            }
            // Resumed after the delay: the previous sample is dropped so that a tick with no
            // counters emits nothing.
            sample = null
        } else {
            ResultChecks.throwOnFailure(result)
        }
        while (true) {
            val meter = second as TrafficMeter
            val sessionId = third as Long
            val sessionValue: Long = sessionId
            // All meter state is read and written while holding the meter's monitor, so two
            // samplers sharing a meter cannot interleave their updates.
            synchronized(meter) {
                val counters = meter.countersSource.invoke() as CounterPair?
                if (counters != null) {
                    val receivedNow = (counters.received as Number).toLong()
                    val sentNow = (counters.sent as Number).toLong()
                    val now = (meter.clock.invoke() as Number).toLong()
                    val lastSession = meter.lastSessionId
                    // When this is the first reading, or the reading belongs to a different
                    // session id than the last one, all totals, last readings, timestamp and rates
                    // are zeroed. The first reading of a session therefore adds its whole counter
                    // to the totals and reports rates of 0.
                    if (lastSession == null || lastSession != sessionValue) {
                        meter.lastSessionId = sessionId
                        meter.lastReceived = 0L
                        meter.lastSent = 0L
                        meter.totalReceived = 0L
                        meter.totalSent = 0L
                        meter.lastTimestamp = 0L
                        meter.receiveRate = 0.0
                        meter.sendRate = 0.0
                    }
                    // A counter below its last reading was reset, so the whole reading counts as new traffic.
                    val lastReceived = meter.lastReceived
                    val receivedDelta: Long
                    if (receivedNow >= lastReceived) {
                        // Normal case: last 5000 and now 8200 give a delta of 3200.
                        receivedDelta = receivedNow - lastReceived
                    } else {
                        // Example: last 5000 and now 1200 give a delta of 1200 rather than a
                        // negative value.
                        receivedDelta = receivedNow
                    }
                    val lastSent = meter.lastSent
                    val sentDelta: Long
                    if (sentNow >= lastSent) {
                        sentDelta = sentNow - lastSent
                    } else {
                        sentDelta = sentNow
                    }
                    meter.totalReceived += receivedDelta
                    val totalReceived = meter.totalReceived
                    meter.totalSent += sentDelta
                    val totalSent = meter.totalSent
                    meter.lastReceived = receivedNow
                    meter.lastSent = sentNow
                    val previousTime = meter.lastTimestamp
                    // elapsed is the time since the previous sample in the clock's units, and the
                    // rate formula below scales by 1000 per those units.
                    val elapsed = now - previousTime
                    // Rates are only averaged between samples taken 300..2500 ms apart.
                    if (previousTime != 0L && 300L <= elapsed && elapsed < 2501L) {
                        val receiveRate = meter.receiveRate
                        val span = elapsed.toDouble()
                        // The new rate is the average of this interval's rate and the previous
                        // rate. Example: 50000 received over 1000 gives 50000 per 1000 units; with
                        // an old rate of 40000 the new receiveRate is 45000.
                        meter.receiveRate = (receivedDelta * 1000.0 / span + receiveRate) / 2.0
                        meter.sendRate = (sentDelta * 1000.0 / span + meter.sendRate) / 2.0
                    } else {
                        // Intervals outside the window (for example 3000, or 100 right after a
                        // restart) reset both rates to 0 instead of averaging them.
                        meter.receiveRate = 0.0
                        meter.sendRate = 0.0
                    }
                    meter.lastTimestamp = now
                    // The rates are truncated to Long; the totals are the cumulative deltas since
                    // the session started.
                    sample = TrafficSample(meter.receiveRate.toLong(), meter.sendRate.toLong(), totalReceived, totalSent)
                }
            }
            val current = sample
            if (current != null) {
                first = emitter
                label = 1
                if (emitter.emit(current, this) === suspended) {
                    // If emit suspends, the loop breaks and the method returns
                    // COROUTINE_SUSPENDED; resumption continues at label 1 with the delay.
                    break
                }
            }
            first = emitter
            label = 2
            // label 2 is set before the delay, so resuming goes straight back into the sampling
            // loop.
            if (Delays.delay(1000L, this) === suspended) {
                break
            }
            sample = null
        }
        return suspended
    }

    /**
     * Body for kind 28. It notifies the session's tracker with CommitEvent, then takes the session
     * lock, copies currentValue into committedValue, completes pendingResult with the same value
     * and clears pendingResult. Label 1 resumes after the lock is acquired, with the lock in first
     * and the handle in second.
     */
    private fun commitSession(result: Any?): Any? {
        var handle = third as SessionHandle?
        val state = label
        val sessionLock: LockHandle
        if (state != 0) {
            if (state != 1) {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                return null
            }
            handle = second as SessionHandle?
            sessionLock = first as LockHandle
            ResultChecks.throwOnFailure(result)
        } else {
            ResultChecks.throwOnFailure(result)
            val session = handle as ValueSession
            val tracker = session.tracker
            if (tracker != null) {
                // The tracker is notified before the lock is taken, so this notification is not
                // covered by the lock.
                tracker.notify(session, CommitEvent.INSTANCE, session.tag)
            }
            sessionLock = session.lock
            first = sessionLock
            second = handle
            label = 1
            // lock may suspend until the lock is free; the lock and handle are saved first so the
            // commit can continue from label 1.
            val locked = sessionLock.lock(this)
            val suspended: Any = COROUTINE_SUSPENDED
            if (locked === suspended) {
                return suspended
            }
        }
        try {
            (handle as ValueSession).committedValue = (handle as ValueSession).currentValue.getValue()
            val pending = (handle as ValueSession).pendingResult
            if (pending != null) {
                pending.complete((handle as ValueSession).currentValue.getValue())
            }
            (handle as ValueSession).pendingResult = null
        } finally {
            // The unlock is in finally, so a failure while committing still releases the lock for
            // other sessions.
            sessionLock.unlock(null)
        }
        return Done.INSTANCE
    }

    /**
     * Casts the argument to the type that the selected kind expects, then builds a fresh instance
     * with create and starts it at once with Done.INSTANCE as the initial result. Each call
     * therefore runs on its own state and never on this instance's label.
     */
    override fun invoke(value: Any?, completion: Any?): Any? {
        val selected = kind
        val done = Done.INSTANCE
        return when (selected) {
            // These kinds read a CoroutineScope argument, or do not use the argument at all in
            // create.
            0, 1, 3, 4, 6, 7, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 21, 22, 23, 24, 25, 26, 28 -> {
                val scope = value as CoroutineScope?
                (create(completion as Continuation<Any?>?, scope) as ConfigSaveWork).invokeSuspend(done)
            }
            2 -> {
                val cameras = value as List<*>?
                (create(completion as Continuation<Any?>?, cameras) as ConfigSaveWork).invokeSuspend(done)
            }
            5, 20 -> {
                val holder = value as ValueHolder?
                (create(completion as Continuation<Any?>?, holder) as ConfigSaveWork).invokeSuspend(done)
            }
            8 -> {
                val scope = value as LayoutScope?
                (create(completion as Continuation<Any?>?, scope) as ConfigSaveWork).invokeSuspend(done)
            }
            9 -> {
                val input = value as LayoutInput?
                (create(completion as Continuation<Any?>?, input) as ConfigSaveWork).invokeSuspend(done)
            }
            27 -> {
                val emitter = value as FlowCollector<Any?>?
                (create(completion as Continuation<Any?>?, emitter) as ConfigSaveWork).invokeSuspend(done)
                // The kind-27 sampler only returns COROUTINE_SUSPENDED or throws, and this branch
                // reports COROUTINE_SUSPENDED to the caller.
                COROUTINE_SUSPENDED
            }
            else -> {
                val producer = value as CallbackProducer?
                (create(completion as Continuation<Any?>?, producer) as ConfigSaveWork).invokeSuspend(done)
            }
        }
    }

    /**
     * Copies the captured slots into a new instance of the same kind, passing completion as its
     * continuation. Kinds that use the invoke argument have it stored in first (kinds 2, 6 to 10,
     * 20, 24, 27) or in second (kinds 4, 5, 26 and the default); other kinds ignore value.
     */
    override fun create(completion: Continuation<Any?>?, value: Any?): Continuation<Any?> {
        val captured = third
        return when (kind) {
            // Kind 0 uses all three slots as captures, in the same positions the body reads them
            // from.
            0 -> ConfigSaveWork(first as Context?, second as SetupConfig?, captured as SetupCallback?, completion, 0)
            1 -> ConfigSaveWork(first as NetworkDnsMonitor?, second as ConnectivityManager?, captured as String?, completion, 1)
            2 -> {
                val work = ConfigSaveWork(second as PresenceSource?, captured as FlagHolder?, completion, 2)
                work.first = value
                work
            }
            3 -> ConfigSaveWork(captured as TunnelManager?, completion, 3)
            4 -> {
                val work = ConfigSaveWork(captured as ProcessingQueue?, completion, 4)
                work.second = value
                work
            }
            5 -> {
                val work = ConfigSaveWork(captured as String?, completion, 5)
                work.second = value
                work
            }
            6 -> {
                val work = ConfigSaveWork(second as StreamBridge?, captured as SinkAdapter?, completion, 6)
                work.first = value
                work
            }
            7 -> {
                val work = ConfigSaveWork(second as UiBinder?, captured as FlowForwardTask?, completion, 7)
                work.first = value
                work
            }
            8 -> {
                val work = ConfigSaveWork(second as EventSource?, captured as LayoutNode?, completion, 8)
                work.first = value
                work
            }
            9 -> {
                val work = ConfigSaveWork(second as LayoutNode?, captured as BinaryFunction?, completion, 9)
                work.first = value
                work
            }
            10 -> {
                val work = ConfigSaveWork(second as StateReader?, captured as EventConsumer?, completion, 10)
                work.first = value
                work
            }
            11 -> ConfigSaveWork(first as String?, second as ServersViewModel?, captured as ResultCallback?, completion, 11)
            12 -> ConfigSaveWork(second as ServersViewModel?, captured as String?, completion, 12)
            13 -> ConfigSaveWork(second as ServersViewModel?, captured as String?, completion, 13)
            14 -> ConfigSaveWork(first as ServersViewModel?, second as String?, captured as String?, completion, 14)
            15 -> ConfigSaveWork(first as SshConfig?, second as ControlHost?, captured as RemoteCommand?, completion, 15)
            16 -> ConfigSaveWork(second as TunnelViewModel?, captured as SshConfig?, completion, 16)
            17 -> ConfigSaveWork(first as SettingsModel?, second as String?, captured as String?, completion, 17)
            18 -> ConfigSaveWork(first as ConfigViewModel?, second as ConnectRequest?, captured as ConfigRequest?, completion, 18)
            19 -> ConfigSaveWork(first as PointerScope?, second as InteractionState?, captured as SliderModel?, completion, 19)
            20 -> {
                val work = ConfigSaveWork(second as CoroutineContext?, captured as Flow<*>?, completion, 20)
                work.first = value
                work
            }
            // Kind 21 uses its dedicated constructor so that settings stay in second and the
            // context stays in first.
            21 -> ConfigSaveWork(second as SettingsModel?, first as Context?, captured as LaunchOptions?, completion)
            22 -> ConfigSaveWork(captured as WorkQueue?, completion, 22)
            23 -> ConfigSaveWork(first as FlingTask?, second as FlingTarget?, captured as VelocitySample?, completion, 23)
            24 -> {
                val work = ConfigSaveWork(second as Job?, captured as BinaryFunction?, completion, 24)
                work.first = value
                work
            }
            25 -> ConfigSaveWork(second as ManagedTask?, captured as TaskBody?, completion, 25)
            26 -> {
                val work = ConfigSaveWork(captured as EventDispatcher?, completion, 26)
                work.second = value
                work
            }
            27 -> {
                // The session id is captured as a boxed Long in third and compared with the
                // meter's last session on every tick.
                val work = ConfigSaveWork(second as TrafficMeter?, captured as Long?, completion, 27)
                work.first = value
                work
            }
            28 -> ConfigSaveWork(captured as SessionHandle?, completion, 28)
            else -> {
                // The default kind keeps the ListenerHost in third and the context in first, and
                // puts the producer argument in second.
                val work = ConfigSaveWork(captured as ListenerHost?, first as Context?, completion)
                work.second = value
                work
            }
        }
    }

    /**
     * Runs the body for kind, resuming at label with result as the value delivered by the last
     * suspension. Each branch first calls throwOnFailure so that a failed resume is rethrown at
     * the point where it suspended.
     */
    override fun invokeBody(result: Any?): Any? {
        when (kind) {
            // Kind 0: a single suspension that hands the captured context, setup config and
            // callback to SetupRunner.run.
            0 -> {
                val suspended: Any = COROUTINE_SUSPENDED
                val state = label
                if (state != 0) {
                    if (state != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ResultChecks.throwOnFailure(result)
                } else {
                    ResultChecks.throwOnFailure(result)
                    val context = first as Context?
                    val config = second as SetupConfig?
                    val callback = third as SetupCallback?
                    label = 1
                    // label 1 is set before the call, so a suspended run resumes straight into
                    // completion.
                    if (SetupRunner.run(context, config, callback, this) === suspended) {
                        return suspended
                    }
                }
                return Done.INSTANCE
            }
            // Kind 1: after a 2000 ms delay, compares the active network key with the cached key.
            // If the key is unchanged, it only checks whether the DNS servers changed. If the key
            // changed, it records the new key and then either logs that no network is present or
            // refreshes the DNS cache and invokes onAvailable.
            1 -> {
                val done = Done.INSTANCE
                val suspended: Any = COROUTINE_SUSPENDED
                val state = label
                if (state != 0) {
                    if (state != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ResultChecks.throwOnFailure(result)
                } else {
                    ResultChecks.throwOnFailure(result)
                    label = 1
                    // The delay lets the network state settle before it is read; after resuming at
                    // label 1 the comparison runs.
                    if (Delays.delay(2000L, this) === suspended) {
                        return suspended
                    }
                }
                val previousKey = (first as NetworkDnsMonitor).cachedKey
                val currentKey = (first as NetworkDnsMonitor).getActiveNetworkKey(second as ConnectivityManager)
                val unchanged = previousKey == currentKey
                val watcher = first as NetworkDnsMonitor
                if (unchanged) {
                    val signature = watcher.getDnsServers()
                    // An empty DNS server string never counts as a change, so a read that returns
                    // nothing does not invoke onLost. Only a different non-empty value is stored
                    // and reported.
                    if (signature.length != 0 && signature != watcher.dnsCache) {
                        watcher.dnsCache = signature
                        watcher.onLost.invoke()
                    }
                } else {
                    watcher.cachedKey = currentKey
                    val target = first as NetworkDnsMonitor
                    // A null key means no active network. The log message appends the captured
                    // string in third, and the DNS cache is left unchanged.
                    if (currentKey == null) {
                        SessionLogger.logEvent(target.logger,
                                "\u0421\u0435\u0442\u044c: \u0444\u0438\u0437\u0438\u0447\u0435\u0441\u043a\u0430\u044f \u0441\u0435\u0442\u044c \u043d\u0435\u0434\u043e\u0441\u0442\u0443\u043f\u043d\u0430 ("
                                + (third as String?) + ")")
                    } else {
                        // The DNS cache is refreshed before onAvailable runs, so the next
                        // unchanged-key check compares against the new network's servers.
                        target.dnsCache = target.getDnsServers()
                        (first as NetworkDnsMonitor).onAvailable.invoke()
                    }
                }
                return done
            }
            // Kind 2: handles one camera set emitted into first. When monitoring is stopped, the
            // set is logged and ignored. Sets that arrive after the first are published directly.
            // The first set instead triggers refreshQuery, waits for it, and then clears the flag.
            2 -> {
                val firstSetFlag = third as FlagHolder
                val source = second as PresenceSource
                val suspended: Any = COROUTINE_SUSPENDED
                val state = label
                if (state != 0) {
                    if (state != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ResultChecks.throwOnFailure(result)
                    // Resumed at label 1 after the refresh query finished; clearing the flag makes
                    // later sets take the publish path.
                    firstSetFlag.value = false
                } else {
                    ResultChecks.throwOnFailure(result)
                    val cameras = first as List<*>?
                    Log.d("PipePresenceSrc",
                            "Flow emitted new camera set: " + cameras.orEmpty().joinToString())
                    if (!source.monitoring.get()) {
                        Log.d("PipePresenceSrc", "Ignoring camera update because monitoring is stopped.")
                    } else if (!firstSetFlag.value) {
                        // The flag is already false here, so this set came after the first one and
                        // is passed on unchanged with a null second argument.
                        source.publish(cameras, null)
                    } else {
                        Log.i("PipePresenceSrc", "Handling first camera set, triggering fresh query.")
                        val query = source.refreshQuery()
                        label = 1
                        // The first camera set itself is not published here; the body waits until
                        // the fresh query's job has finished.
                        if (query.join(this) === suspended) {
                            return suspended
                        }
                        firstSetFlag.value = false
                    }
                }
                return Done.INSTANCE
            }
            // Kind 3: while holding controller.mutex, reads the first value of
            // restartOnSwitchGetter. If it is true, the body awaits syncNow and then calls
            // markSynced; if it is false, it only unlocks. Label 1 follows the lock, 2 follows the
            // flag read and 3 follows the sync.
            3 -> {
                val suspended: Any = COROUTINE_SUSPENDED
                val state = label
                val syncLock: LockHandle
                val controller: TunnelManager
                if (state == 0) {
                    ResultChecks.throwOnFailure(result)
                    controller = third as TunnelManager
                    syncLock = controller.mutex
                    // The mutex and controller are saved before locking because they are needed
                    // again after any of the three suspensions.
                    first = syncLock
                    second = controller
                    label = 1
                    if (syncLock.lock(this) === suspended) {
                        return suspended
                    }
                } else if (state == 1 || state == 2 || state == 3) {
                    controller = second as TunnelManager
                    syncLock = first as LockHandle
                    if (state == 1) {
                        // Only label 1 checks the result here; labels 2 and 3 check theirs inside
                        // the try so that a failure still reaches the unlock.
                        ResultChecks.throwOnFailure(result)
                    }
                } else {
                    throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    return null
                }
                var shouldSync = true
                try {
                    if (state == 3) {
                        ResultChecks.throwOnFailure(result)
                    } else {
                        val options: Any?
                        if (state == 2) {
                            ResultChecks.throwOnFailure(result)
                            // Resumed at label 2: the result is the flag value taken from the
                            // flow.
                            options = result
                        } else {
                            val updates = controller.settingsStore.restartOnSwitchGetter
                            first = syncLock
                            second = controller
                            label = 2
                            options = FlowUtils.first(updates, this)
                            if (options === suspended) {
                                return suspended
                            }
                        }
                        if (!(options as Boolean)) {
                            // A false flag skips both syncNow and markSynced.
                            shouldSync = false
                        } else {
                            first = syncLock
                            second = controller
                            label = 3
                            // Resumed at label 3 after syncNow; the branch above then calls
                            // markSynced while the lock is still held.
                            if (controller.syncNow(this) === suspended) {
                                return suspended
                            }
                        }
                    }
                    if (shouldSync) {
                        controller.markSynced()
                    }
                } catch (e: Throwable) {
                    // Every exception path unlocks before rethrowing, and the normal path unlocks
                    // below, so the mutex is not left held.
                    syncLock.unlock(null)
                    throw e
                }
                syncLock.unlock(null)
                return Done.INSTANCE
            }
            // Kind 4: runs queued items one at a time in the scope held in second. A Holder slot
            // stores the running job, and a selector waits on the processor's incoming channel
            // and, when a job is running, on that job's completion. After each wake-up, the head
            // of the queue is launched as a QueueTask if the slot is empty.
            4 -> {
                val processor = third as ProcessingQueue
                val queue = processor.pending as ArrayDeque<Any?>
                val suspended: Any = COROUTINE_SUSPENDED
                val state = label
                var error: Throwable? = null
                // Labelled block: leaving it through return@process skips to the cleanup below,
                // and error records why the block ended.
                run process@{
                    val slot: Holder
                    val scope: CoroutineScope
                    if (state != 0) {
                        if (state != 1) {
                            throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                            return null
                        }
                        slot = first as Holder
                        scope = second as CoroutineScope
                        try {
                            ResultChecks.throwOnFailure(result)
                        } catch (e: CancellationException) {
                            Log.d("CXCP", "PruningProcessingQueue: Scope cancelled")
                            return@process
                        } catch (e: Throwable) {
                            // Any other failure is kept in error, passed to finish and then
                            // rethrown.
                            error = e
                            Log.e("CXCP", "Encountered exception during processing", e)
                            return@process
                        }
                        // Same launch step as inside the loop, repeated here because resumption at
                        // label 1 enters past the selector.
                        if (!queue.isEmpty() && slot.value == null) {
                            val item = queue.first()
                            val job = CoroutineBuilders.launch(scope, null, QueueTask(processor, item, null, 13), 3)
                            // If the job is already cancelled at launch, the item stays in the
                            // queue and processing stops, leaving error null.
                            if (job.isCancelled) {
                                Log.i("CXCP", "Unable to process " + item + " due to Job cancellation")
                                return@process
                            }
                            // The item leaves the queue only once a live job exists for it, and
                            // that job goes into the slot.
                            queue.removeFirst()
                            slot.value = job
                        }
                    } else {
                        ResultChecks.throwOnFailure(result)
                        scope = second as CoroutineScope
                        // A fresh Holder starts empty, so the first pass launches the head item if
                        // the queue has one.
                        slot = Holder()
                    }
                    while (ScopeChecks.isActive(scope)) {
                        val selected: Any?
                        try {
                            // Wait for either a new queue item or the running job to finish.
                            val selector = Selector(Objects.requireNonNull(callContext))
                            // A receive on processor.incoming is always a clause; the join clause
                            // is added only while a job is stored in the slot.
                            selector.onClause(processor.incoming.onReceive(), ReceiveTask(processor, null, 19))
                            val running = slot.value as Job?
                            if (running != null) {
                                selector.onClause(running.onJoin(), LambdaTask(slot, null, 5))
                            }
                            second = scope
                            first = slot
                            label = 1
                            // The slot and scope are saved with label 1 before doSelect, so
                            // resumption can continue to the launch step with them.
                            selected = selector.doSelect(this)
                        } catch (e: CancellationException) {
                            Log.d("CXCP", "PruningProcessingQueue: Scope cancelled")
                            return@process
                        } catch (e: Throwable) {
                            error = e
                            Log.e("CXCP", "Encountered exception during processing", e)
                            return@process
                        }
                        if (selected === suspended) {
                            return suspended
                        }
                        if (!queue.isEmpty() && slot.value == null) {
                            val item = queue.first()
                            val job = CoroutineBuilders.launch(scope, null, QueueTask(processor, item, null, 13), 3)
                            if (job.isCancelled) {
                                Log.i("CXCP", "Unable to process " + item + " due to Job cancellation")
                                return@process
                            }
                            queue.removeFirst()
                            slot.value = job
                        }
                    }
                }
                // finish runs on every exit from the block, including scope inactivity,
                // cancellation and failure; afterwards a recorded error is rethrown.
                ProcessingQueue.finish(processor, error)
                val failure = error
                if (failure != null) {
                    throw failure
                }
                return null
            }
            // Kind 5: loads a value on Dispatchers.IO with a LambdaTask built from the path in
            // third, then stores the loaded value into the ValueHolder passed to invoke.
            5 -> {
                val initialHolder = second as ValueHolder?
                val suspended: Any = COROUTINE_SUSPENDED
                val state = label
                val holder: ValueHolder?
                val loaded: Any?
                if (state != 0) {
                    if (state != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    holder = first as ValueHolder?
                    ResultChecks.throwOnFailure(result)
                    loaded = result
                } else {
                    ResultChecks.throwOnFailure(result)
                    val io = Dispatchers.IO
                    val path = third as String?
                    val task = LambdaTask(path, null, 6)
                    // second is cleared and the holder moves to first, so that only first refers
                    // to the holder while the IO work runs.
                    second = null
                    first = initialHolder
                    holder = initialHolder
                    label = 1
                    // withContext returns the loaded value or COROUTINE_SUSPENDED; on resumption
                    // at label 1 the result is that value.
                    loaded = CoroutineBuilders.withContext(io, task, this)
                    if (loaded === suspended) {
                        return suspended
                    }
                }
                holder!!.setValue(loaded)
                return Done.INSTANCE
            }
            // Kind 6: starts bridge.pump with the scope from first and the sink from third. The
            // body reports COROUTINE_SUSPENDED as soon as pump is started, and completes with Done
            // only when it is resumed at label 1.
            6 -> {
                val suspended: Any = COROUTINE_SUSPENDED
                val state = label
                val outcome: Any?
                if (state != 0) {
                    if (state == 1) {
                        ResultChecks.throwOnFailure(result)
                        outcome = Done.INSTANCE
                    } else {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                        outcome = null
                    }
                } else {
                    ResultChecks.throwOnFailure(result)
                    val scope = first as CoroutineScope?
                    val bridge = second as StreamBridge
                    val sink = third as SinkAdapter?
                    label = 1
                    bridge.pump(scope, sink, this)
                    outcome = suspended
                }
                return outcome
            }
            // Kind 7: runs a ScopedTask built from the UiBinder, the scope and the forward task on
            // the main dispatcher's immediate variant, and completes once it returns.
            7 -> {
                val suspended: Any = COROUTINE_SUSPENDED
                val state = label
                if (state != 0) {
                    if (state != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ResultChecks.throwOnFailure(result)
                } else {
                    ResultChecks.throwOnFailure(result)
                    val scope = first as CoroutineScope?
                    val io = Dispatchers.IO
                    // The immediate dispatcher runs the block without re-dispatching when the
                    // caller is already on the main thread.
                    val main = MainDispatch.dispatcher.immediate
                    val binder = second as UiBinder?
                    val task = third as FlowForwardTask?
                    val block = ScopedTask(binder, scope, task, null, 8)
                    label = 1
                    if (CoroutineBuilders.withContext(main, block, this) === suspended) {
                        return suspended
                    }
                }
                return Done.INSTANCE
            }
            // Kind 8: collects the EventSource with a CollectorAdapter that wraps the layout scope
            // from first and the node from third; the body completes when collection ends.
            8 -> {
                val suspended: Any = COROUTINE_SUSPENDED
                val state = label
                if (state != 0) {
                    if (state != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ResultChecks.throwOnFailure(result)
                } else {
                    ResultChecks.throwOnFailure(result)
                    val scope = first as LayoutScope?
                    val source = second as EventSource
                    val node = third as LayoutNode?
                    val adapter = CollectorAdapter(15, scope, node)
                    label = 1
                    if (source.collect(adapter, this) === suspended) {
                        return suspended
                    }
                }
                return Done.INSTANCE
            }
            // Kind 9: stores the invoke argument as node.input, then calls the BinaryFunction in
            // third with node.scope. Assigning the input first means node already holds it while
            // the callback runs.
            9 -> {
                val suspended: Any = COROUTINE_SUSPENDED
                val state = label
                if (state != 0) {
                    if (state != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ResultChecks.throwOnFailure(result)
                } else {
                    ResultChecks.throwOnFailure(result)
                    val input = first as LayoutInput?
                    val node = second as LayoutNode
                    node.input = input
                    val callback = third as BinaryFunction
                    val scope = node.scope
                    label = 1
                    if (callback.invoke(scope, this) === suspended) {
                        return suspended
                    }
                }
                return Done.INSTANCE
            }
            // Kind 10: wraps the StateReader in a ReaderFlowSource flow and collects it with a
            // ScopedCollector that pairs the EventConsumer with the scope passed to invoke.
            10 -> {
                val suspended: Any = COROUTINE_SUSPENDED
                val state = label
                if (state != 0) {
                    if (state != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ResultChecks.throwOnFailure(result)
                } else {
                    ResultChecks.throwOnFailure(result)
                    val scope = first as CoroutineScope?
                    val reader = second as StateReader?
                    val flow = Flows.fromSource(ReaderFlowSource(reader, 9))
                    val consumer = third as EventConsumer?
                    val collector = ScopedCollector(10, consumer, scope)
                    label = 1
                    if (flow.collect(collector, this) === suspended) {
                        return suspended
                    }
                }
                return Done.INSTANCE
            }
            // Kind 11: creates a ConnectRequest named after the string in first and saves it
            // through repository.saveHost with false as the second argument. When the save result
            // is non-null, the body passes the new entry's id to the ResultCallback.
            11 -> {
                val suspended: Any = COROUTINE_SUSPENDED
                val state = label
                val saved: Any?
                if (state != 0) {
                    if (state != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ResultChecks.throwOnFailure(result)
                    saved = result
                } else {
                    ResultChecks.throwOnFailure(result)
                    val entry = ConnectRequest(name = first as String)
                    val repository = (second as ServersViewModel).repository
                    // The name in first is replaced by the entry's id before suspending, because
                    // only the id is needed after resumption.
                    first = entry.id
                    label = 1
                    saved = repository.saveHost(entry, false, this)
                    if (saved === suspended) {
                        return suspended
                    }
                }
                // A null result from saveHost suppresses the callback, even though an id was
                // generated.
                val id = if (saved != null) first as String? else null
                if (id != null) {
                    (third as ResultCallback).accept(id)
                }
                return Done.INSTANCE
            }
            // Kind 12: looks up the host with the id in third in the first emitted value of
            // repository.hosts and returns if none matches. Otherwise it selects that host in the
            // repository and then starts a ScopedTask for it on the tunnel manager's scope. Label
            // 1 follows the host read and 2 follows the select.
            12 -> {
                val done = Done.INSTANCE
                val model = second as ServersViewModel
                val repository = model.repository
                val suspended: Any = COROUTINE_SUSPENDED
                val state = label
                val entry: ConnectRequest
                if (state == 2) {
                    entry = first as ConnectRequest
                    ResultChecks.throwOnFailure(result)
                } else if (state == 0 || state == 1) {
                    val loaded: Any?
                    if (state == 1) {
                        ResultChecks.throwOnFailure(result)
                        loaded = result
                    } else {
                        ResultChecks.throwOnFailure(result)
                        val hosts = repository.hosts
                        label = 1
                        loaded = FlowUtils.first(hosts, this)
                        if (loaded === suspended) {
                            return suspended
                        }
                    }
                    val entries = (loaded as ServerListState).servers
                    val targetId = third as String?
                    val iterator = entries.iterator()
                    // Linear search for the first entry whose id equals targetId; a null targetId
                    // matches only an entry with a null id.
                    var match: Any? = null
                    while (iterator.hasNext()) {
                        val candidate = iterator.next()
                        if ((candidate as ConnectRequest).id == targetId) {
                            match = candidate
                            break
                        }
                    }
                    entry = match as ConnectRequest? ?: return done
                    val entryId = entry.id
                    // The matched entry is saved in first because the launch after select needs it
                    // at label 2.
                    first = entry
                    label = 2
                    if (repository.select(entryId, this) === suspended) {
                        return suspended
                    }
                } else {
                    throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    return null
                }
                val sync = model.tunnelManager
                // The launched task is not awaited, so this body completes as soon as the task has
                // been started.
                CoroutineBuilders.start(sync.scope, null, null, ScopedTask(sync, entry, null, 6), 3)
                return done
            }
            // Kind 13: finds the host with the id in third in the current hostsState value,
            // without suspending, and returns if the host or its sshConfig is missing. It then
            // sets the status to connecting, looks up a secret for the config and connects with
            // the adjusted config. The status ends as connected or as failed with a described
            // error.
            13 -> {
                val done = Done.INSTANCE
                val model = second as ServersViewModel
                val connector = model.connector
                val status = model.status
                val suspended: Any = COROUTINE_SUSPENDED
                val state = label
                val outcome: Any?
                if (state == 0 || state == 1) {
                    val config: SshConfig
                    val resolved: Any?
                    if (state == 0) {
                        ResultChecks.throwOnFailure(result)
                        val entries = (model.hostsState.state.getValue() as ServerListState).servers
                        val targetId = third as String?
                        val iterator = entries.iterator()
                        var match: Any? = null
                        while (iterator.hasNext()) {
                            val candidate = iterator.next()
                            if ((candidate as ConnectRequest).id == targetId) {
                                match = candidate
                                break
                            }
                        }
                        val entry = match as ConnectRequest? ?: return done
                        config = entry.sshConfig ?: return done
                        // The connecting status is published before any suspension, so the UI
                        // reflects it while the secret lookup runs.
                        status.update(null, StatusConnecting.INSTANCE)
                        first = config
                        label = 1
                        resolved = connector.secrets.lookup(config, this)
                        if (resolved === suspended) {
                            return suspended
                        }
                    } else {
                        config = first as SshConfig
                        ResultChecks.throwOnFailure(result)
                        resolved = result
                    }
                    val sudoMode = resolved as String?
                    val updated = config.copy(sudoMode = sudoMode ?: config.sudoMode)
                    first = null
                    label = 2
                    outcome = connector.connect(updated, this)
                    if (outcome === suspended) {
                        return suspended
                    }
                } else if (state == 2) {
                    ResultChecks.throwOnFailure(result)
                    // At label 2 the connect result is a Result, which is unwrapped into either
                    // Done or a Failure.
                    outcome = (result as Result<Any?>).value
                } else {
                    throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    return null
                }
                // Non-failures are treated as success; the failure case below turns the exception
                // into a message using the model's context.
                if (outcome !is Failure) {
                    outcome as Done
                    status.update(null, StatusConnected.INSTANCE)
                }
                val error = Result.exceptionOf(outcome)
                if (error != null) {
                    val context = model.context
                    val message = ErrorMessages.describe(error, context)
                    status.update(null, StatusFailed(message))
                }
                return done
            }
            // Kind 14: forwards the two strings from second and third to repository.updateHost,
            // with a single suspension.
            14 -> {
                val suspended: Any = COROUTINE_SUSPENDED
                val state = label
                if (state != 0) {
                    if (state != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ResultChecks.throwOnFailure(result)
                } else {
                    ResultChecks.throwOnFailure(result)
                    val repository = (first as ServersViewModel).repository
                    val oldValue = second as String?
                    val newValue = third as String?
                    label = 1
                    if (repository.updateHost(oldValue, newValue, this) === suspended) {
                        return suspended
                    }
                }
                return Done.INSTANCE
            }
            // Kind 15: runs a remote control command over SSH and turns the output into a
            // ControlResponse. The bundled script is fed to bash on stdin, with a sudo prefix
            // chosen by sudoMode. The reply is the last JSON-looking line of stdout, accepted only
            // for protocol version 3; every problem becomes a ControlResponse with an error code
            // instead of an exception.
            15 -> {
                val command = third as RemoteCommand
                val host = second as ControlHost
                val script = host.script as Lazy<*>
                val config = first as SshConfig
                val suspended: Any = COROUTINE_SUSPENDED
                val state = label
                val output: Any?
                if (state != 0) {
                    if (state != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ResultChecks.throwOnFailure(result)
                    output = result
                } else {
                    ResultChecks.throwOnFailure(result)
                    val hostName = config.ip
                    val authType = config.authType
                    val sudoMode = config.sudoMode
                    // A blank host address returns a classified no-config response at once without
                    // connecting.
                    if (hostName.isBlank()) {
                        val code = ErrorCodes.classify("no SSH config")
                        return ControlResponse(code, "no SSH config")
                    }
                    // With password sudo the password is sent on the first stdin line, before the script.
                    val input: String
                    if (sudoMode == "SUDO_PASS") {
                        // When no sudo password is stored, password-auth hosts reuse the login
                        // password and other auth types send an empty line.
                        var sudoPassword = config.sudoPassword
                        if (sudoPassword.isBlank()) {
                            if (authType == "PASSWORD") {
                                sudoPassword = config.password
                            } else {
                                sudoPassword = ""
                            }
                        }
                        // Example: password p and script S give stdin p, a newline, then S, which
                        // matches sudo -S reading its password from the first line.
                        input = sudoPassword + "\n" + script.getValue() as String
                    } else {
                        input = script.getValue() as String
                    }
                    val client = host.client as SshClient
                    val address = config.ip
                    val port = config.port
                    val user = config.username
                    val password = config.password
                    // The command arguments are each transformed by an ArgumentQuoter for this
                    // host and joined with single spaces after bash -s --, so the script receives
                    // them as positional parameters.
                    var remote = "bash -s -- " + command.arguments().joinToString(" ", transform = ArgumentQuoter(host))
                    if (sudoMode == "SUDO_NOPASS") {
                        // sudo -n fails instead of prompting when a password would be needed.
                        remote = "sudo -n " + remote
                    } else if (sudoMode == "SUDO_PASS") {
                        // -k drops cached credentials, -S reads the password from stdin, and an
                        // empty -p prompt keeps the prompt text out of the captured output.
                        remote = "sudo -k -S -p '' " + remote
                    }
                    val hostKey = config.hostFingerprint
                    // An empty stored fingerprint is passed as null rather than as an empty
                    // string.
                    val pinnedKey = if (hostKey.length == 0) null else hostKey
                    // The private key is sent only for SSH_KEY auth; other auth types pass an
                    // empty key.
                    val privateKey = if (authType == "SSH_KEY") config.sshKey else ""
                    // Long-running commands get 900000 ms (15 minutes), all others 180000 ms (3
                    // minutes).
                    val timeoutMs = if (command is LongRunningCommand) 900000 else 180000
                    label = 1
                    // The combined input is normalized by ScriptText before being encoded as
                    // UTF-8.
                    val bytes = ScriptText.normalize(input).toByteArray(Charsets.UTF_8)
                    val io = Dispatchers.IO
                    // The SSH exchange runs on Dispatchers.IO; at label 1 the result is the
                    // ExecResult.
                    output = CoroutineBuilders.withContext(Dispatchers.IO,
                            SshExecTask(pinnedKey, client, address, port, user, password, privateKey, timeoutMs, remote, bytes, null), this)
                    if (output === suspended) {
                        return suspended
                    }
                }
                val execution = output as ExecResult
                val response: Any?
                if (execution is ExecSuccess) {
                    val text = execution.output
                    val trimmed = text.trim()
                    if (trimmed.length == 0) {
                        // Output consisting only of whitespace is reported as an internal error
                        // with the detail "empty output".
                        response = ControlResponse("internal", "empty output")
                    } else {
                        // The reply is the last output line that starts with '{' after leading whitespace.
                        val lines = LineIterator(trimmed)
                        var lastJson: Any? = null
                        while (lines.hasNext()) {
                            val candidate = lines.next()
                            val line = candidate as String
                            val length = line.length
                            var index = 0
                            // Skips leading whitespace so that an indented JSON line is still
                            // recognised.
                            while (index < length && line[index].isWhitespace()) {
                                index++
                            }
                            val rest: CharSequence = if (index < length) line.subSequence(index, line.length) else ""
                            if (rest.toString().startsWith("{")) {
                                // Later matches overwrite earlier ones. Example: lines "log",
                                // "{a}" and "  {b}" yield "  {b}", which is trimmed before
                                // decoding.
                                lastJson = candidate
                            }
                        }
                        val jsonLine = lastJson as String?
                        if (jsonLine == null) {
                            val code = ErrorCodes.classify(trimmed)
                            // With no JSON line, the code is classified from the whole text but
                            // the detail is cut to 300 characters.
                            val detail = trimmed.take(300)
                            response = ControlResponse(code, detail)
                        } else {
                            var parsed: Any?
                            try {
                                parsed = JsonCodec.instance.decode(ControlResponse.Companion.serializer() as DeserializationStrategy<*>,
                                        jsonLine.trim()) as ControlResponse
                            } catch (e: Throwable) {
                                // Decoding errors are wrapped in Failure, so Result.exceptionOf
                                // below can tell a parse failure from a parsed reply.
                                parsed = Failure(e)
                            }
                            if (Result.exceptionOf(parsed) == null) {
                                val reply = parsed as ControlResponse
                                val version = reply.protocolVersion
                                // Any protocol version other than 3 is reported as proto_mismatch.
                                // Example: version 2 gives the detail "server proto 2, app 3".
                                if (version != 3) {
                                    val detail = "server proto $version, app 3"
                                    response = ControlResponse("proto_mismatch", detail)
                                } else {
                                    response = reply
                                }
                            } else {
                                // The unparseable line is cut to 200 characters in the detail.
                                val detail = "unparseable control output: " + jsonLine.take(200)
                                response = ControlResponse("internal", detail)
                            }
                        }
                    }
                } else if (execution is ExecFailure) {
                    val message = execution.message
                    // A changed host key takes priority over classifying the error message.
                    val code = if (execution.hostKeyChanged) "host_key_changed" else ErrorCodes.classify(message)
                    response = ControlResponse(code, message)
                } else {
                    throw NoWhenBranchMatchedException()
                }
                return response
            }
            // Kind 16: saves the SSH config and then probes it. An unreachable host ends with an
            // error haptic. For a reachable host, the body stores the host key the probe learned
            // when none was configured, and stores the probe's sudo mode when it differs from the
            // configured one. It then ends with a success haptic. Labels 1 to 4 follow the save,
            // the probe, the host-key save and the sudo-mode save.
            16 -> {
                val config = third as SshConfig
                val setup = second as TunnelViewModel
                val feedback = setup.feedback
                val probe = setup.probe
                val repository = setup.repository
                val suspended: Any = COROUTINE_SUSPENDED
                val state = label
                var saved: SshConfig?
                if (state == 3) {
                    // Resumed after saving the host key; the probe's config was parked in first
                    // and is reused for the sudo-mode check below.
                    saved = first as SshConfig?
                    ResultChecks.throwOnFailure(result)
                } else {
                    val reachable: Any?
                    if (state == 2) {
                        ResultChecks.throwOnFailure(result)
                        reachable = result
                    } else {
                        if (state == 0) {
                            ResultChecks.throwOnFailure(result)
                            label = 1
                            if (repository.saveConfig(config, this) === suspended) {
                                return suspended
                            }
                        } else if (state == 1) {
                            ResultChecks.throwOnFailure(result)
                        } else if (state == 4) {
                            ResultChecks.throwOnFailure(result)
                            feedback.perform(HapticType.SUCCESS)
                            // Resumed after saving the sudo mode; this is the last step, so the
                            // success haptic plays here.
                            return Done.INSTANCE
                        } else {
                            throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                            return null
                        }
                        label = 2
                        reachable = probe.test(config, this)
                        if (reachable === suspended) {
                            return suspended
                        }
                    }
                    if (!(reachable as Boolean)) {
                        feedback.perform(HapticType.ERROR)
                        return Done.INSTANCE
                    }
                    // probe.lastConfig may be null, in which case both follow-up saves are
                    // skipped.
                    saved = probe.lastConfig
                    // Keep the host key learned by the probe when none was configured.
                    if (config.hostFingerprint.length == 0 && saved != null) {
                        var key: String? = saved.hostFingerprint
                        if (key != null) {
                            // An empty learned fingerprint is treated as absent, so nothing is
                            // saved.
                            if (key.length <= 0) {
                                key = null
                            }
                            if (key != null) {
                                first = saved
                                label = 3
                                if (repository.saveHostKey(key, this) === suspended) {
                                    return suspended
                                }
                            }
                        }
                    }
                }
                if (saved != null) {
                    var mode: String? = saved.sudoMode
                    if (mode != null) {
                        // A probe sudo mode equal to the configured one is dropped, so
                        // saveSudoMode runs only when the mode actually changed.
                        if (mode == config.sudoMode) {
                            mode = null
                        }
                        if (mode != null) {
                            first = null
                            label = 4
                            if (repository.saveSudoMode(mode, this) === suspended) {
                                return suspended
                            }
                        }
                    }
                }
                feedback.perform(HapticType.SUCCESS)
                return Done.INSTANCE
            }
            // Kind 17: forwards the two strings from second and third to repository.updateEntry on
            // the SettingsModel's repository, with a single suspension.
            17 -> {
                val suspended: Any = COROUTINE_SUSPENDED
                val state = label
                if (state != 0) {
                    if (state != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ResultChecks.throwOnFailure(result)
                } else {
                    ResultChecks.throwOnFailure(result)
                    val repository = (first as SettingsModel).repository
                    val oldValue = second as String?
                    val newValue = third as String?
                    label = 1
                    if (repository.updateEntry(oldValue, newValue, this) === suspended) {
                        return suspended
                    }
                }
                return Done.INSTANCE
            }
            // Kind 18: asks the model's keyManager to remove the key with the request's id from
            // the entry's SSH config. On success, the entry leaves busyHosts, a success haptic
            // plays and the request is removed from the pending list in the UI state. On failure,
            // an error haptic plays and an error message is written into the state.
            18 -> {
                val key = third as ConfigRequest
                val entry = second as ConnectRequest
                val model = first as ConfigViewModel
                val suspended: Any = COROUTINE_SUSPENDED
                val state = label
                val outcome: Any?
                if (state != 0) {
                    if (state != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ResultChecks.throwOnFailure(result)
                    // At label 1 the result is a Result, unwrapped into either Done or a Failure.
                    outcome = (result as Result<Any?>).value
                } else {
                    ResultChecks.throwOnFailure(result)
                    val manager = model.keyManager
                    val sshConfig = entry.sshConfig
                    val keyId = key.id
                    label = 1
                    outcome = manager.removeKey(sshConfig, keyId, this)
                    if (outcome === suspended) {
                        return suspended
                    }
                }
                if (outcome !is Failure) {
                    outcome as Done
                    model.busyHosts.remove(entry.id)
                    model.feedback.perform(HapticType.SUCCESS)
                    val uiState = model.state
                    // Read-copy-compareAndSet loop: if another writer changes the state between
                    // the read and the write, the copy is rebuilt from the new value and retried.
                    while (true) {
                        val current = uiState.getValue()
                        val snapshot = current as ConfigState
                        val remaining = ArrayList<Any?>()
                        for (item in snapshot.pending) {
                            // Every pending request whose id equals the removed key's id is
                            // filtered out, not only the first.
                            if ((item as ConfigRequest).id != key.id) {
                                remaining.add(item)
                            }
                        }
                        if (uiState.compareAndSet(current,
                                        ConfigState.copy(snapshot, null, null, null, false, null, null, null, false, null, false, null, null,
                                                remaining, false, false, null, null, null, false, 126975))) {
                            break
                        }
                    }
                }
                val error = Result.exceptionOf(outcome)
                if (error != null) {
                    model.feedback.perform(HapticType.ERROR)
                    val uiState = model.state
                    // Same retry loop as above, so a concurrent update is never overwritten; the
                    // message is built from the exception using the model's context.
                    while (true) {
                        val current = uiState.getValue()
                        val snapshot = current as ConfigState
                        val context = model.context
                        if (uiState.compareAndSet(current,
                                        ConfigState.copy(snapshot, null, null, null, false, null, null, null, false, null, false, null, null,
                                                null, false, false, ErrorMessages.describe(error, context), null, null, false, 98303))) {
                            break
                        }
                    }
                }
                return Done.INSTANCE
            }
            // Kind 19: runs Gestures.detect on the pointer scope with a drag-start handler over
            // the interaction state and slider and a drag handler for the slider, completing when
            // detection returns.
            19 -> {
                val slider = third as SliderModel?
                val suspended: Any = COROUTINE_SUSPENDED
                val state = label
                if (state != 0) {
                    if (state != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ResultChecks.throwOnFailure(result)
                } else {
                    ResultChecks.throwOnFailure(result)
                    val pointer = first as PointerScope?
                    val interaction = second as InteractionState?
                    val onStart = DragStartHandler(interaction, slider, null)
                    val onDrag = DragHandler(slider, 3)
                    label = 1
                    if (Gestures.detect(pointer, onStart, onDrag, this, 3) === suspended) {
                        return suspended
                    }
                }
                return Done.INSTANCE
            }
            // Kind 20: collects the flow in third into the ValueHolder passed to invoke. With an
            // empty context it collects directly using a ValueCollector (label 1). Otherwise it
            // runs a FlowForwardTask under withContext with the captured context (label 2).
            20 -> {
                val flow = third as Flow<*>
                val context = second as CoroutineContext?
                val suspended: Any = COROUTINE_SUSPENDED
                val state = label
                if (state == 0) {
                    ResultChecks.throwOnFailure(result)
                    val holder = first as ValueHolder?
                    // Without a target context the flow is collected directly in the caller's context.
                    if (context == EmptyCoroutineContext) {
                        val collector = ValueCollector(holder, 1)
                        label = 1
                        if (flow.collect(collector, this) === suspended) {
                            return suspended
                        }
                    } else {
                        val task = FlowForwardTask(flow, holder, null, 1)
                        label = 2
                        if (CoroutineBuilders.withContext(context, task, this) === suspended) {
                            return suspended
                        }
                    }
                } else {
                    // Labels 1 and 2 both only check the result, since each path finishes with its
                    // single call.
                    if (state != 1 && state != 2) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ResultChecks.throwOnFailure(result)
                }
                return Done.INSTANCE
            }
            // Kind 21: passes the captured settings, context and launch options to
            // StartupRunner.run and completes when it returns.
            21 -> {
                val suspended: Any = COROUTINE_SUSPENDED
                val state = label
                if (state != 0) {
                    if (state != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ResultChecks.throwOnFailure(result)
                } else {
                    ResultChecks.throwOnFailure(result)
                    val settings = second as SettingsModel?
                    val context = first as Context?
                    val options = third as LaunchOptions?
                    label = 1
                    if (StartupRunner.run(settings, context, options, this) === suspended) {
                        return suspended
                    }
                }
                return Done.INSTANCE
            }
            // Kind 22: takes the work queue's lock, then polls items until the queue is empty and
            // discards them. Label 1 resumes once the lock is held, with the lock in first and the
            // queue in second.
            22 -> {
                val suspended: Any = COROUTINE_SUSPENDED
                val state = label
                val queue: WorkQueue
                val queueLock: LockHandle
                if (state != 0) {
                    if (state != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    queue = second as WorkQueue
                    queueLock = first as LockHandle
                    ResultChecks.throwOnFailure(result)
                } else {
                    ResultChecks.throwOnFailure(result)
                    queue = third as WorkQueue
                    queueLock = queue.lock
                    first = queueLock
                    second = queue
                    label = 1
                    if (queueLock.lock(this) === suspended) {
                        return suspended
                    }
                }
                try {
                    // Drop every queued item.
                    while (!queue.items.isEmpty()) {
                        val item = queue.items.poll() as WorkItem?
                    }
                } finally {
                    // The finally block releases the lock even if polling throws.
                    queueLock.unlock(null)
                }
                return Done.INSTANCE
            }
            // Kind 23: creates a new FlingTask that reuses the captured task's scope, animator and
            // interaction, sets its target and packed velocity, and runs it at once with this
            // instance as its completion.
            23 -> {
                val done = Done.INSTANCE
                val suspended: Any = COROUTINE_SUSPENDED
                val state = label
                if (state != 0) {
                    if (state != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ResultChecks.throwOnFailure(result)
                } else {
                    ResultChecks.throwOnFailure(result)
                    val fling = first as FlingTask
                    val target = second as FlingTarget?
                    val velocity = (third as VelocitySample).packedValue
                    label = 1
                    val scope = fling.scope
                    val animator = fling.animator
                    val interaction = fling.interaction
                    val next = FlingTask(scope, animator, interaction, this)
                    next.target = target
                    next.velocity = velocity
                    // Because this instance is passed as the completion, a suspended fling resumes
                    // this body at label 1 when it finishes.
                    if (next.invokeSuspend(done) === suspended) {
                        return suspended
                    }
                }
                return done
            }
            // Kinds 24 to 28 keep their bodies in the private helpers above; each helper reads and
            // updates label and the slots of this instance.
            24 -> return awaitJobThenInvoke(result)
            25 -> return runManagedTask(result)
            26 -> return pumpEvents(result)
            27 -> return sampleTraffic(result)
            28 -> return commitSession(result)
            else -> {
                // Default kind: registers a ForwardingListener for the producer in second with
                // host.registry, using the context in first and default ListenerOptions. It then
                // suspends in ProducerUtils.awaitClose with an Unregister built from the host and
                // the listener.
                val host = third as ListenerHost
                val suspended: Any = COROUTINE_SUSPENDED
                val state = label
                if (state != 0) {
                    if (state != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ResultChecks.throwOnFailure(result)
                } else {
                    ResultChecks.throwOnFailure(result)
                    val producer = second as CallbackProducer?
                    val listener = ForwardingListener(3, producer)
                    (host.registry as ListenerRegistry).register(first as Context?, ListenerOptions(), listener)
                    val unregister = Unregister(23, host, listener)
                    label = 1
                    if (ProducerUtils.awaitClose(producer, unregister, this) === suspended) {
                        return suspended
                    }
                }
                return Done.INSTANCE
            }
        }
    }
}
