/*
 * Adapts Compose foundation and material3 calls to plain signatures: colours as packed Long
 * values, modifiers that may be null, overflow as an int. Most types only rename a Compose
 * interface by delegating to an instance they are given. The layout objects build measure policies
 * from RowColumn, ColumnLayouts and BoxLayouts and wrap them. The file-level suppression lets this
 * code reach declarations that are otherwise not visible from this module.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "UNUSED_PARAMETER")

package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

// Compose calls under the names the list rows (ServerItemContent) and the server page give them.

/** Function0, Function1 and Function2 as those screens name them. */
interface Lambda0 : Function0<Any?>

interface Lambda1 : UnaryFunction

interface Lambda2 : Function2<Any?, Any?, Any?>

/** The app's clickable. */
object ClickModifiers {
    /**
     * role is accepted but never used. Only enabled and onClick reach clickable, and onClick's
     * return value is discarded.
     */
    @JvmStatic
    @Composable
    fun clickable(modifier: Modifier, enabled: Boolean = true, role: Any? = null, onClick: () -> Any?) =
        UiModifier(modifier.clickable(enabled = enabled) { onClick() })
}

/** A row's semantics: whether it is the selected one. */
class SemanticsBuilder(private val selected: Boolean, private val title: String, kind: Int) : Lambda1 {
    /**
     * Only the selected flag is written; title and kind are ignored. The receiver must be a
     * SemanticsPropertyReceiver, or the cast throws.
     */
    override fun invoke(p1: Any?): Any? {
        (p1 as androidx.compose.ui.semantics.SemanticsPropertyReceiver).selected = selected
        return Unit
    }
}

class VerticalAlignment(alignment: Alignment.Vertical) : Alignment.Vertical by alignment

class RowMeasurePolicy(policy: MeasurePolicy) : MeasurePolicy by policy

class BoxMeasurePolicy(policy: MeasurePolicy) : MeasurePolicy by policy

class ColumnMeasurePolicy(policy: MeasurePolicy) : ColumnPolicy(policy)

/** Arrangement.spacedBy with its default alignment lambda (ArrangementAlignment / IndexedLambda 24). */
class SpacedArrangement(space: Float, alignment: Any?) : Arrangement.HorizontalOrVertical by Arrangement.spacedBy(space.dp)

/**
 * kind is not stored, so every instance is alike.
 */
class ArrangementAlignment(kind: Int)

class IndexedLambda(kind: Int)

object RowLayout {
    @JvmStatic
    @Composable
    fun measurePolicy(arrangement: Arrangement.Horizontal, alignment: Alignment.Vertical) = RowMeasurePolicy(RowColumn.rowMeasurePolicy(arrangement, alignment))
}

object ColumnLayout {
    @JvmStatic
    @Composable
    fun measurePolicy(arrangement: Arrangement.Vertical, alignment: Alignment.Horizontal) = ColumnMeasurePolicy(ColumnLayouts.columnMeasurePolicy(arrangement, alignment))
}

object BoxLayout {
    /**
     * Unlike the row and column variants, this one is not composable and can be called outside
     * composition.
     */
    @JvmStatic
    fun measurePolicy(alignment: Alignment, propagateMinConstraints: Boolean) = BoxMeasurePolicy(BoxLayouts.boxMeasurePolicy(alignment, propagateMinConstraints))
}

class RoundedShape(shape: Shape) : Shape by shape

object Shapes {
    /**
     * A single shared instance wraps CircleShape, so every user gets the same object.
     */
    @JvmField
    val circle = RoundedShape(CircleShape)
}

object BackgroundModifiers {
    /**
     * color passes through toULong into Color's packed-value constructor. It must already be in
     * Compose's packed colour form, not an ARGB int.
     */
    @JvmStatic
    fun background(modifier: Modifier, color: Long, shape: Shape) = UiModifier(modifier.background(Color(color.toULong()), shape))
}

object PainterResources {
    /**
     * changed is not used. The painter comes from painterResource evaluated through
     * composer.compute.
     */
    @JvmStatic
    fun load(id: Int, changed: Int, composer: Composer): Painter = composer.compute { painterResource(id) }
}

/** material3 Icon with a packed tint. */
object IconViews {
    /**
     * A null modifier falls back to the empty Modifier. tint uses the same packed Long encoding as
     * background.
     */
    @JvmStatic
    @Composable
    fun icon(painter: Painter, description: String?, modifier: Modifier? = Modifier, tint: Long) =
        Icon(painter, description, modifier ?: Modifier, Color(tint.toULong()))
}

/** material3 Text with packed colour and its overflow as an index (2 = ellipsis). */
object TextViews {
    /**
     * fontSize, fontStyle, letterSpacing, decoration and lineHeight are accepted but dropped, so
     * only style sets them. overflow 2 maps to ellipsis and any other value to clip. minLines is
     * raised to at least 1, so 0 becomes 1.
     */
    @JvmStatic
    @Composable
    fun text(
        text: String, modifier: Modifier?, color: Long, fontSize: Long, fontStyle: Any?, letterSpacing: Long,
        decoration: Any?, lineHeight: Long, overflow: Int, softWrap: Boolean, maxLines: Int, minLines: Int = 1,
        style: TextStyle,
    ) = Text(
        text, modifier ?: Modifier, Color(color.toULong()), overflow = if (overflow == 2) TextOverflow.Ellipsis else TextOverflow.Clip,
        softWrap = softWrap, maxLines = maxLines, minLines = minLines.coerceAtLeast(1), style = style,
    )
}
