/*
 * Holds the app's theme values, built from a Material colour scheme and typography, and hands them
 * to composition through CompositionLocals. StreamState.of turns the scheme into packed Long
 * colours, picks four text styles, and adds a spring motion spec and a body text style.
 * Composables then read the theme through StreamStateKey.LOCAL, next to the animation-warning flag
 * and the reduce-motion flag.
 */
package unnamed

import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.spring
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Typography
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.text.TextStyle

// The app's theme: StreamState, read through StreamStateKey.LOCAL (ThemeLocals / ThemeValues name the same thing).

class StreamState(
    @JvmField val colors: ThemeColors,
    @JvmField val typography: ThemeTypography,
    @JvmField val motion: ThemeMotion,
    @JvmField val textStyles: ThemeTextStyles,
) {
    companion object {
        /** The theme over a material colour scheme and typography. */
        fun of(scheme: ColorScheme, type: Typography) = StreamState(ThemeColors.of(scheme), ThemeTypography.of(type), ThemeMotion(), ThemeTextStyles(type.bodyMedium))
    }
}

class ThemeColors(
    @JvmField val primaryText: Long,
    @JvmField val secondaryText: Long,
    @JvmField val iconContainer: Long,
    @JvmField val iconContent: Long,
    @JvmField val surfaceColor: Long,
) {
    /** The segmented selector's colours, built once per theme (VpnSetup.AppListSection). */
    @JvmField
    var textFieldColorsCache: TextFieldColorSet? = null

    companion object {
        /** The colour the wizard's step box names; the step draws its own surface. */
        @JvmField
        val surface = 0L

        fun of(scheme: ColorScheme) = ThemeColors(
            scheme.onSurface.value.toLong(), scheme.onSurfaceVariant.value.toLong(),
            scheme.secondaryContainer.value.toLong(), scheme.onSecondaryContainer.value.toLong(), scheme.surface.value.toLong(),
        )

        /** The default colours; the caller passes every colour as unset (its masks -1, 65535). */
        @JvmStatic
        @Suppress("UNUSED_PARAMETER")
        fun create(vararg unset: Long): ThemeColors = of(lightColorScheme())
    }
}

class ThemeTypography(
    @JvmField val titleStyle: TextStyle,
    @JvmField val subtitleStyle: TextStyle,
    @JvmField val bodyStyle: TextStyle,
    @JvmField val captionStyle: TextStyle,
) {
    companion object {
        /**
         * Mapping: title from titleMedium, subtitle from titleSmall, body from bodyMedium, caption
         * from bodySmall.
         */
        fun of(type: Typography) = ThemeTypography(type.titleMedium, type.titleSmall, type.bodyMedium, type.bodySmall)

        @JvmField
        val DEFAULT = of(Typography())
    }
}

class ThemeMotion {
    /**
     * Returns a new spring with default damping and stiffness on each call.
     */
    fun defaultSpec(): FiniteAnimationSpec<Float> = spring()
}

class ThemeTextStyles(@JvmField val body: TextStyle = Typography().bodyMedium)

@Suppress("UNCHECKED_CAST")
object StreamStateKey {
    @JvmField
    val LOCAL = staticCompositionLocalOf(ProviderSwitch(21) as () -> StreamState)

    @JvmField
    val LocalAnimationWarningShown = staticCompositionLocalOf(ProviderSwitch(20) as () -> Boolean)
}

/** The user's reduce-motion choice: with it on, screens skip their animations. */
object MotionSettings {
    @JvmField
    val REDUCE_MOTION = staticCompositionLocalOf { false }
}
