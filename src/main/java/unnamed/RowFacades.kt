@file:Suppress("UNUSED_PARAMETER")

package unnamed

import android.content.Context
import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.Indication
import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Slider
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import kotlin.math.roundToInt

// Compose under the names RowComponentsKt (the settings rows) gives it, and the lambdas it names.

object IconComponents {
    /** material3 Icon; a tint of Color.Unspecified's value is the content colour. */
    @JvmStatic
    @Composable
    fun icon(painter: Painter, description: String?, modifier: Modifier? = null, tint: Long = Color.Unspecified.value.toLong()) =
        androidx.compose.material3.Icon(
            painter, description, modifier ?: Modifier,
            if (tint == Color.Unspecified.value.toLong()) androidx.compose.material3.LocalContentColor.current else Color(tint.toULong()),
        )
}

object ColorMath {
    @JvmStatic
    fun withAlpha(alpha: Float, color: Long): Long = Color(color.toULong()).copy(alpha = alpha).value.toLong()

    @JvmStatic
    fun equalColors(first: Long, second: Long): Boolean = first == second
}

object ColorFactory {
    /** A packed colour; zeros in the unspecified space are Color.Unspecified, the "not set" marker. */
    @JvmStatic
    fun color(red: Float, green: Float, blue: Float, alpha: Float, space: androidx.compose.ui.graphics.colorspace.ColorSpace): Long =
        if (red == 0f && green == 0f && blue == 0f && alpha == 0f) Color.Unspecified.value.toLong() else Color(red, green, blue, alpha, space).value.toLong()
}

/** A shape the row icon's background morphs from or to: a rounded square with this corner size in percent. */
class PolygonShape(@JvmField val cornerPercent: Float)

/** The pair of shapes of the row icon: a circle at rest, a rounded square while pressed. */
class ShapeSet {
    fun startShape() = PolygonShape(50f)

    fun endShape() = PolygonShape(28f)
}

object ShapeSets {
    @JvmField
    val DEFAULT = ShapeSet()
}

class ShapeMorph(@JvmField val start: PolygonShape, @JvmField val end: PolygonShape)

/** The morph at progress 0 (start) to 1 (end): the corner size in between. */
class MorphShape(morph: ShapeMorph, progress: Float) :
    Shape by RoundedCornerShape((morph.start.cornerPercent + (morph.end.cornerPercent - morph.start.cornerPercent) * progress).roundToInt())

/** An animated float's state. */
class AnimatedFloat(state: State<Float>) : State<Float> by state

object FloatAnimations {
    @JvmStatic
    @Composable
    fun animateFloat(target: Float, spec: FiniteAnimationSpec<Float>, label: String = "") = AnimatedFloat(animateFloatAsState(target, spec, label = label))
}

object InteractionStates {
    @JvmStatic
    @Composable
    fun collectIsPressed(source: InteractionSource): State<Boolean> = source.collectIsPressedAsState()
}

object ClickableModifiers {
    @JvmStatic
    fun clickable(modifier: Modifier, enabled: Boolean, source: MutableInteractionSource, onClick: Provider, composer: Composer, changed: Int, mask: Int) =
        UiModifier(modifier.clickable(source, composer.compute { LocalIndication.current }, enabled) { onClick() })
}

/** A semantics role by its index (2 = switch). */
class SemanticRole(@JvmField val index: Int) {
    val role: Role get() = if (index == 2) Role.Switch else Role.Button
}

object IndicationLocals {
    @JvmField
    val INDICATION = LocalIndication
}

object ToggleModifiers {
    @JvmStatic
    fun toggleable(modifier: Modifier, value: Boolean, source: MutableInteractionSource, indication: Indication, enabled: Boolean, role: SemanticRole, onChange: SettingFunction) =
        UiModifier(modifier.toggleable(value, source, indication, enabled, role.role) { onChange(it) })
}

object SwitchComponents {
    /** The row's switch; the row itself takes the clicks, so the switch has no handler of its own. */
    @JvmStatic
    @Composable
    fun toggleSwitch(checked: Boolean, onChange: SettingFunction?, modifier: Modifier?, thumb: ComposeLambdaContent?, enabled: Boolean, colors: Any?) =
        Switch(checked, onChange?.let { { value: Boolean -> it(value); Unit } }, modifier ?: Modifier, thumb?.let { { it.invoke(currentComposerOf(), 0) } }, enabled)
}

@Composable
private fun currentComposerOf(): Composer = androidx.compose.runtime.currentComposer

/** A slider range. */
class ValueRange(@JvmField val start: Float, @JvmField val end: Float)

/** A slider's position within its range. */
class SliderState(value: Float, @JvmField val range: ValueRange) {
    private val current = mutableFloatStateOf(value)

    var value: Float
        get() = current.floatValue
        set(v) {
            current.floatValue = v.coerceIn(range.start, range.end)
        }
}

object SliderComponents {
    @JvmStatic
    @Composable
    fun slider(state: SliderState, modifier: Modifier, reversed: Boolean, onChange: SettingFunction, a: Any?, b: Any?, c: Any?, d: Any?) =
        Slider(state.value, { state.value = it; onChange(it) }, modifier.padding(horizontal = 16.dp), valueRange = state.range.start..state.range.end)
}

/** An int state (mutableIntStateOf). */
class IntStateHolder(value: Int) {
    private val state = mutableIntStateOf(value)

    var intValue: Int
        get() = state.intValue
        set(v) {
            state.intValue = v
        }
}

object MathUtils {
    @JvmStatic
    fun roundToInt(value: Float) = value.roundToInt()
}

object SettingHeaders {
    /** A setting's title and its value as text. */
    @JvmStatic
    @Composable
    fun header(title: String, value: String? = null) = Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp)) {
        Text(title, Modifier.weight(1f), style = MaterialTheme.typography.bodyLarge)
        if (value != null) Text(value, color = MaterialTheme.colorScheme.primary)
    }
}

/** An ActionRow's toggle: a haptic, then the new value. */
class ToggleHandler(private val context: Context, private val onChange: SettingFunction, kind: Int) : SettingFunction {
    override fun apply(value: Any?): Any? {
        Haptics.perform(context, if (value == true) HapticType.TOGGLE_ON else HapticType.TOGGLE_OFF)
        return onChange(value)
    }
}

/** Keeps the slider at the setting's value when the value changes from elsewhere. */
class SliderSyncEffect(private val state: SliderState, private val value: Float) : Provider {
    override fun invoke(): Any {
        state.value = value
        return Unit
    }
}

/** A slider move: the slider follows, and each new whole value goes to the setting (content is told as well). */
class SliderChangeCallback(private val content: Provider, private val onChange: SettingFunction, private val last: IntStateHolder, kind: Int) : SettingFunction {
    override fun apply(value: Any?): Any? {
        val rounded = (value as Float).roundToInt()
        if (rounded != last.intValue) {
            last.intValue = rounded
            onChange(rounded.toFloat())
            content()
        }
        return Unit
    }
}

class SettingsRowRestart(
    private val iconRes: Int, private val title: String, private val subtitle: String?, private val endIcon: Int?, private val endIconColor: Long,
    private val enabled: Boolean, private val containerColor: Long, private val iconColor: Long, private val titleColor: Long, private val onClick: Provider,
    private val changed: Int, private val mask: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, force: Int) =
        RowComponentsKt.SettingsRow(iconRes, title, subtitle, endIcon, endIconColor, enabled, containerColor, iconColor, titleColor, onClick, composer, changed or 1, mask)
}

class RowIconRestart(
    private val iconRes: Int, private val enabled: Boolean, private val containerColor: Long, private val tint: Long, private val source: InteractionSource?,
    private val changed: Int, private val mask: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, force: Int) = RowComponentsKt.RowIcon(iconRes, enabled, containerColor, tint, source, composer, changed or 1, mask)
}

class InfoPanelRestart(
    private val title: String, private val value: Float, private val range: ValueRange, private val onChange: SettingFunction, private val content: Provider,
    private val valueText: String?, private val changed: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, force: Int) = RowComponentsKt.InfoPanel(title, value, range, onChange, content, valueText, composer, changed or 1)
}

class ActionRowRestart(
    private val label: String, private val checked: Boolean, private val onChange: SettingFunction, private val icon: Int?, private val subtitle: String?,
    private val enabled: Boolean, private val changed: Int, private val mask: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, force: Int) = RowComponentsKt.ActionRow(label, checked, onChange, icon, subtitle, enabled, composer, changed or 1, mask)
}
