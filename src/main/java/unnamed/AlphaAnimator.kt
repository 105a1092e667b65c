/*
 * Moves a host's alpha to a target value: it returns at once when the value already matches and
 * snaps when animation is off. Otherwise it hands a chosen starting value and the spec to
 * animateAlpha.
 */
package unnamed

import androidx.compose.ui.unit.Dp

class AlphaAnimator(
    private val host: AnimationHost,
    private val targetAlpha: Float,
    private val animated: Boolean,
    private val interaction: Any,
    private val spec: InteractionState?,
) {

    suspend fun run() {
        val currentAlpha = (host.alpha.value as Dp).value
        if (Dp(currentAlpha) == Dp(targetAlpha)) return

        val initialVelocity = if (!animated) {
            host.snapTo(Dp(targetAlpha))
            return
        } else {
            // Only a current alpha of exactly 0 or 1 gives a non-null starting value; for example,
            // 0.5 passes null.
            when (Dp(currentAlpha)) {
                Dp(0.0f) -> ZeroDuration(0L)
                Dp(1.0f) -> FullDuration()
                Dp(0.0f) -> NoDuration()
                else -> null
            }
        }

        animateAlpha(host, targetAlpha, initialVelocity, spec)
    }
}
