/*
 * Exposes kotlinx.coroutines launch and withContext as static functions that take the block as an
 * untyped value and cast it to a suspending CoroutineScope lambda. A null context falls back to
 * the empty context, and a null start to the default start. start only forwards to launch.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

// kotlinx.coroutines under the names the code gives it, for Java callers and for code that passes continuations itself.

/** BuildersKt: launch (start is the same call) and withContext with an explicit continuation. */
object CoroutineBuilders {
    /**
     * A block that is not a function fails the cast here with ClassCastException.
     */
    @JvmStatic
    @Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
    fun launch(scope: CoroutineScope, context: CoroutineContext?, start: CoroutineStart?, block: Any, mask: Int): Job =
        scope.launch(context ?: EmptyCoroutineContext, start ?: CoroutineStart.DEFAULT, block as suspend CoroutineScope.() -> Unit)

    @JvmStatic
    fun start(scope: CoroutineScope, context: CoroutineContext?, start: CoroutineStart?, block: Any, mask: Int): Job =
        launch(scope, context, start, block, mask)

    /**
     * Runs the real withContext inside a fresh suspend lambda started without interception, so it
     * runs on the caller's thread up to its first suspension. It returns either the block's result
     * or COROUTINE_SUSPENDED, in which case the result arrives later through continuation.
     */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun withContext(context: CoroutineContext?, block: Any, continuation: Continuation<Any?>): Any? =
        suspend { kotlinx.coroutines.withContext(context ?: EmptyCoroutineContext, block as suspend CoroutineScope.() -> Any?) }
            .startCoroutineUninterceptedOrReturn(continuation)
}
