/*
 * Lets continuation-passing state machines call suspending code. The visibility checks are
 * suppressed so SuspendBlock can extend the standard library's internal SuspendLambda.
 * SuspendBlock maps invokeSuspend and create onto invokeBody and a create with swapped arguments,
 * and awaitWork starts such a body from a suspend function. The wrappers for join, receive, emit,
 * collect, lock, delay and first all go through call. call returns the block's value or
 * COROUTINE_SUSPENDED, and in the second case it resumes the given continuation later.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "CANNOT_OVERRIDE_INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.sync.Mutex

// The coroutine machinery that the hand-written state machines (ConfigSaveWork and the like) use, under
// the names they give it: a SuspendLambda base, result checks, and suspend calls
// that take their continuation explicitly.

/** SuspendLambda: the subclass's body and create take their own names and argument order. */
abstract class SuspendBlock(arity: Int, completion: Continuation<Any?>?) : SuspendLambda(arity, completion) {
    /** The state machine's body, given the raw result (a failure as kotlin's Result.Failure). */
    abstract fun invokeBody(result: Any?): Any?

    abstract fun create(completion: Continuation<Any?>?, value: Any?): Continuation<Any?>

    /** The coroutine's context. */
    val callContext get() = context

    /**
     * Result.value is raw, either a success's value or the Result.Failure itself, so the body must
     * pass it through ResultChecks.throwOnFailure before using it.
     */
    final override fun invokeSuspend(result: Result<Any?>): Any? = invokeBody(result.value)

    /**
     * Swaps the arguments into the subclass's create; the Continuation<Unit> cast holds only
     * through erasure.
     */
    final override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        @Suppress("UNCHECKED_CAST")
        return create(completion as Continuation<Any?>, value) as Continuation<Unit>
    }
}

/** Function2 of a suspend lambda: (value, continuation). */
interface BinaryFunction : Function2<Any?, Any?, Any?>

/** ResultKt.throwOnFailure. */
object ResultChecks {
    fun throwOnFailure(result: Any?) {
        // Any other value, null included, passes without effect.
        if (result is Result.Failure) throw result.exception
    }
}

/** The value a finished body returns. */
object Done {
    val INSTANCE: Done get() = this
}

internal typealias Failure = Result.Failure

/**
 * Null for anything but a Result.Failure.
 */
fun Result.Companion.exceptionOf(value: Any?): Throwable? = (value as? Result.Failure)?.exception

/** The raw failure value a suspend function returning kotlin.Result gives. */
fun failure(exception: Throwable): Any = createFailure(exception)

/** Kotlin properties read with their Java getter names, as the state machines read them. */
fun <T> kotlinx.coroutines.flow.StateFlow<T>.getValue(): T = value

/**
 * Forces initialization on the first read.
 */
fun Lazy<*>.getValue(): Any? = value

/** Runs a state-machine body (a SuspendBlock built with the given completion) from suspending code. */
@Suppress("UNCHECKED_CAST")
suspend fun <T> awaitWork(start: (Continuation<Any?>) -> SuspendBlock): T =
    kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn<Any?> { start(it).invokeBody(Unit) } as T

/** Runs a suspend block with an explicit continuation: its result, or COROUTINE_SUSPENDED. */
fun Continuation<Any?>.call(block: suspend () -> Any?): Any? = block.startCoroutineUninterceptedOrReturn(this)

/** Runs a suspend block whose result is a kotlin.Result, as a suspend function returning Result does. */
fun Continuation<Any?>.callForResult(block: suspend () -> Any?): Any? {
    val outer = this
    // If the block finishes without suspending, its value is returned as is; the wrapping below
    // applies only when the block resumes later.
    val raw = block.startCoroutineUninterceptedOrReturn(object : Continuation<Any?> {
        override val context = outer.context
        // A later outcome reaches outer as a success that holds a Result. A thrown
        // IllegalStateException becomes Result(Failure(e)), so outer never resumes with an
        // exception.
        override fun resumeWith(result: Result<Any?>) = outer.resumeWith(Result.success(Result<Any?>(result.getOrElse { createFailure(it) })))
    })
    return raw
}

/**
 * This holds for every wrapper here: it returns the value, or returns COROUTINE_SUSPENDED and
 * resumes the continuation later. An exception thrown before suspending propagates to the caller.
 */
fun Job.join(continuation: Continuation<Any?>): Any? = continuation.call { join() }

fun <E> ReceiveChannel<E>.receive(continuation: Continuation<Any?>): Any? = continuation.call { receive() }

@Suppress("UNCHECKED_CAST")
fun FlowCollector<*>.emit(value: Any?, continuation: Continuation<Any?>): Any? = continuation.call { (this as FlowCollector<Any?>).emit(value) }

@Suppress("UNCHECKED_CAST")
fun Flow<*>.collect(collector: FlowCollector<*>, continuation: Continuation<Any?>): Any? =
    continuation.call { (this as Flow<Any?>).collect(collector as FlowCollector<Any?>) }

/** A Mutex locked and unlocked by continuation-passing code. */
class LockHandle(val mutex: Mutex = Mutex()) {
    fun lock(continuation: Continuation<Any?>): Any? = continuation.call { mutex.lock() }

    /**
     * lock takes no owner, so the mutex is held with owner null. Passing any non-null owner here
     * makes Mutex.unlock throw IllegalStateException.
     */
    fun unlock(owner: Any?) = mutex.unlock(owner)
}

/** kotlinx.coroutines.delay. */
object Delays {
    /**
     * A zero or negative delay returns without suspending.
     */
    fun delay(millis: Long, continuation: Continuation<Any?>): Any? = continuation.call { kotlinx.coroutines.delay(millis) }
}

/** Flow terminal operators. */
object FlowUtils {
    /**
     * An empty flow ends with NoSuchElementException.
     */
    fun first(flow: Flow<*>, continuation: Continuation<Any?>): Any? = continuation.call { flow.first() }
}

