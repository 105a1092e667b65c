/*
 * Adapts Compose layout pieces to static fields and methods that the Java screens call. Modifiers
 * come back as UiModifier wrappers that delegate every Modifier member, and measure policies and
 * alignments get similar delegating wrappers. Node creation goes through LayoutNodes.CONSTRUCTOR.
 * Property updates go through the NodeSetters, queued on the composer by NodeUpdater.set or, for
 * the key hash, by CommonUtils.applyKeyHash. Sizes are plain floats read as dp. The file-level
 * suppression lets it call foundation and ui members that are not public.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package unnamed

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.unit.dp
import androidx.compose.ui.materialize

// Compose layout as the inlined Box, Column and Row of the Java screens call it: modifiers, measure
// policies, alignments and the node updates of ComposeNode. Values arrive as Dp floats; a mask bit marks
// an argument the caller left at its default.

/** A Modifier (delegating), so the screens' modifier values pass straight into Compose. */
/** A Modifier the layout facades hand out (LayoutModifier names the same thing). */
open class LayoutModifier(modifier: Modifier) : Modifier by modifier

/**
 * Every wrapper delegates all Modifier members to the wrapped modifier, so chaining onto one
 * returns the wrapped chain, not a wrapper; equals is not delegated, so a wrapper does not equal
 * the modifier it holds.
 */
open class UiModifier(modifier: Modifier) : LayoutModifier(modifier)

class FillModifier(modifier: Modifier) : UiModifier(modifier)

/**
 * Wraps the empty Modifier companion, which adds nothing to a chain.
 */
object EmptyModifier : UiModifier(Modifier)

/**
 * Measuring is delegated to the given policy unchanged; ColumnPolicy does the same for columns.
 */
class BoxPolicy(policy: MeasurePolicy) : MeasurePolicy by policy

open class ColumnPolicy(policy: MeasurePolicy) : MeasurePolicy by policy

class BoxAlignment(alignment: Alignment) : Alignment by alignment

open class HorizontalAlign(alignment: Alignment.Horizontal) : Alignment.Horizontal by alignment

class HorizontalAnchor(alignment: Alignment.Horizontal) : HorizontalAlign(alignment)

/** A node factory (ComposeUiNode.Constructor). */
fun interface NodeFactory : () -> Any

/**
 * LayoutNodes.CONSTRUCTOR is built as this type.
 */
fun interface NodeConstructor : NodeFactory

/** A node property setter (ComposeUiNode.Set*). */
fun interface NodeSetter : (Any, Any?) -> Unit

object SizeModifiers {
    /**
     * Built once when SizeModifiers is first used and shared by every caller; fillMaxSize uses
     * fraction 1, so the element takes all of the incoming maximum width and height.
     */
    @JvmField
    val FILL_MAX_SIZE = FillModifier(Modifier.fillMaxSize())

    @JvmField
    val FILL_MAX_WIDTH: FillModifier = FillModifier(Modifier.fillMaxWidth())

    /**
     * Sizes arrive as floats and become Dp: size(m, 24f) fixes both width and height at 24 dp
     * after whatever m already holds.
     */
    @JvmStatic
    fun size(modifier: Modifier, size: Float) = UiModifier(modifier.size(size.dp))

    @JvmStatic
    fun height(modifier: Modifier, height: Float) = UiModifier(modifier.height(height.dp))

    /** heightIn(min); mask bit 2 leaves max unspecified. */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun heightIn(modifier: Modifier, min: Float, mask: Int) = UiModifier(modifier.heightIn(min = min.dp))

    /** widthIn(max); mask bit 1 leaves min unspecified. */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun widthIn(modifier: Modifier, max: Float, mask: Int) = UiModifier(modifier.widthIn(max = max.dp))
}

object PaddingModifiers {
    @JvmStatic
    fun padding(modifier: Modifier, padding: PaddingValues) = UiModifier(modifier.padding(padding))

    /**
     * padding(m, 16f, 8f) puts 16 dp on both sides and 8 dp on top and bottom.
     */
    @JvmStatic
    fun padding(modifier: Modifier, horizontal: Float, vertical: Float) = UiModifier(modifier.padding(horizontal.dp, vertical.dp))

    /**
     * Start and end follow layout direction, so in a right-to-left layout start is the right edge.
     */
    @JvmStatic
    fun paddingEach(modifier: Modifier, start: Float, top: Float, end: Float, bottom: Float) =
        UiModifier(modifier.padding(start.dp, top.dp, end.dp, bottom.dp))

    /** padding(start, top, end, bottom); the mask's set bits mark the sides left at 0. */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun paddingEach(modifier: Modifier, start: Float, top: Float, end: Float, bottom: Float, mask: Int) =
        UiModifier(modifier.padding(start.dp, top.dp, end.dp, bottom.dp))
}

object Alignments {
    /**
     * CENTER_VERTICALLY and VERTICAL_CENTER both hold Alignment.CenterVertically, one wrapped and
     * one as the plain Compose type.
     */
    @JvmField
    val CENTER_VERTICALLY = VerticalAlignment(Alignment.CenterVertically)

    @JvmField
    val TOP_START = BoxAlignment(Alignment.TopStart)

    @JvmField
    val TOP_CENTER = BoxAlignment(Alignment.TopCenter)

    @JvmField
    val CENTER = BoxAlignment(Alignment.Center)

    @JvmField
    val CENTER_HORIZONTALLY = HorizontalAnchor(Alignment.CenterHorizontally)

    @JvmField
    val START = HorizontalAnchor(Alignment.Start)

    @JvmField
    val VERTICAL_CENTER: Alignment.Vertical = Alignment.CenterVertically
}

object VerticalArrangements {
    @JvmField
    val CENTER: Arrangement.Vertical = Arrangement.Center
}

object Arrangements {
    @JvmField
    val TOP: Arrangement.Vertical = Arrangement.Top

    /**
     * spacedBy(8f) puts 8 dp between neighbouring children and none before the first or after the
     * last.
     */
    @JvmStatic
    fun spacedBy(space: Float): Arrangement.HorizontalOrVertical = Arrangement.spacedBy(space.dp)
}

object BoxLayouts {
    /**
     * Both arguments pass straight to foundation's Box policy; with propagateMinConstraints true
     * the children are also measured with the Box's minimum constraints.
     */
    @JvmStatic
    fun boxMeasurePolicy(alignment: Alignment, propagateMinConstraints: Boolean) =
        BoxPolicy(androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy(alignment, propagateMinConstraints))
}

/**
 * BoxScopeInstance supplies the receiver that align needs outside a Box content lambda; the
 * alignment only takes effect on a direct child of a Box.
 */
object BoxModifiers {
    /** Modifier.align inside a Box. */
    @JvmStatic
    fun align(modifier: Modifier, alignment: Alignment) = UiModifier(with(BoxScopeInstance) { modifier.align(alignment) })
}

object ColumnLayouts {
    @JvmStatic
    @Composable
    fun columnMeasurePolicy(verticalArrangement: Arrangement.Vertical, horizontalAlignment: Alignment.Horizontal) =
        ColumnPolicy(androidx.compose.foundation.layout.columnMeasurePolicy(verticalArrangement, horizontalAlignment))
}

object ScrollModifiers {
    /**
     * reverse maps to reverseScrolling; the ScrollState must be the same object across
     * recompositions or the position is lost, which rememberScrollState provides.
     */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun verticalScroll(modifier: Modifier, state: ScrollState, reverse: Boolean, mask: Int) = UiModifier(modifier.verticalScroll(state, reverseScrolling = reverse))

    /**
     * Runs the composable rememberScrollState with this composer through compute, so it must be
     * called at the same point in every composition for remember to return the same state.
     */
    @JvmStatic
    fun rememberScrollState(composer: Composer): ScrollState = composer.compute { androidx.compose.foundation.rememberScrollState() }
}

/** Modifier.composed's materialization for a node. */
object ModifierMaterializer {
    @JvmStatic
    fun materialize(composer: Composer, modifier: Modifier) = UiModifier(composer.materialize(modifier))
}

/** ComposeUiNode's companion, which the screens touch before emitting a node. */
object NodeDefaults {
    /**
     * Typed as Any so Java can reach the companion without naming its type.
     */
    @JvmField
    val COMPANION: Any = ComposeUiNode.Companion
}

object LayoutNodes {
    /**
     * Each invoke creates a new node through ComposeUiNode.Constructor, cast to a no-argument
     * function.
     */
    @JvmField
    val CONSTRUCTOR: NodeConstructor = NodeConstructor { (ComposeUiNode.Constructor as () -> Any).invoke() }
}

@Suppress("UNCHECKED_CAST")
@OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)
object NodeSetters {
    /**
     * Each setter is a ComposeUiNode property setter cast to a two-argument function; no value is
     * checked here, so it must already be the type that property takes.
     */
    @JvmField
    val SET_MEASURE_POLICY = setter(ComposeUiNode.SetMeasurePolicy)

    @JvmField
    val SET_LOCAL_MAP = setter(ComposeUiNode.SetResolvedCompositionLocals)

    @JvmField
    val SET_KEY_HASH = setter(ComposeUiNode.SetCompositeKeyHash)

    @JvmField
    val SET_MODIFIER = setter(ComposeUiNode.SetModifier)

    private fun setter(set: Any) = NodeSetter { node, value -> (set as (Any, Any?) -> Unit).invoke(node, value) }
}

/** Updater.set for the node being emitted. */
object NodeUpdater {
    /**
     * Queues the setter on the composer so it runs against the current node when changes are
     * applied; it does so on every call, with no remembered-value comparison.
     */
    @JvmStatic
    fun set(setter: NodeSetter, composer: Composer, value: Any?) = composer.apply<Any?, Any>(value) { setter(this, it) }

    /** The key hash is set with set(SET_KEY_HASH..); nothing is left to sync. */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun syncKeyHash(composer: Composer) = Unit
}

/** The outlined composite-key-hash update of ComposeNode: sets the hash when inserting or when it changed. */
object CommonUtils {
    @JvmStatic
    fun applyKeyHash(hash: Int, composer: Composer, setter: NodeSetter, same: Composer) {
        // rememberedValue reads the next slot and updateRememberedValue writes that same slot, so
        // same must be composer itself. Example: hash 7 on insert is stored and set; recomposing
        // with 7 does nothing; with 9 it stores 9 and sets it again.
        if (composer.inserting || composer.rememberedValue() != hash) {
            same.updateRememberedValue(hash)
            composer.apply<Int, Any>(hash) { setter(this, it) }
        }
    }
}

/** Runs a composable that returns a value with an explicit composer. */
@Suppress("UNCHECKED_CAST")
fun <T> Composer.compute(block: @Composable () -> T): T = (block as (Composer, Int) -> T)(this, 0)
