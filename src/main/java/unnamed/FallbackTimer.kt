/*
 * Computes delays from an optional primary TimeSource with a secondary fallback. It supplies a
 * coroutine scope from contextProvider, or SharedFlows.SHARED_STATE when the provider yields null.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

class FallbackTimer {
    var primary: TimeSource? = null

    var secondary: TimeSource? = null

    var contextProvider: Provider<CoroutineScope?> = ProviderImpl(11, this)

    var scope: CoroutineScope? = null

    // Uses the secondary source only when the primary one has nothing to delegate to.
    suspend fun combinedDelay(
        x: Long,
        y: Long,
    ): DelayResult {
        // Any missing link gives 0, so with no primary and no secondary the result is
        // DelayResult(0).
        val delay: Long =
            if (this.primary?.delayOrNull() == null) {
                this.secondary?.delayFor(x, y)?.value ?: 0L
            } else {
                this.primary
                    ?.delayOrNull()
                    ?.delayFor(x, y)
                    ?.value
                    ?: 0L
            }
        return DelayResult(delay)
    }

    /**
     * Unlike combinedDelay, this has no secondary fallback and passes only x.
     */
    suspend fun primaryDelay(x: Long): DelayResult =
        DelayResult(
            value =
                this.primary
                    ?.delayOrNull()
                    ?.delayFor(x)
                    ?.value
                    ?: 0L
        )

    fun currentScope(): CoroutineScope = this.contextProvider.get() ?: SharedFlows.SHARED_STATE
}
