/*
 * Puts Compose and Material 3 calls behind the names and parameter lists that the wizard's step
 * forms call, so those forms reach the toolkit only through these objects. Each facade takes the
 * caller's full argument list and passes on only what the underlying call uses, filling nulls with
 * the toolkit's defaults. The file-wide suppression covers the parameters that go nowhere.
 * Keyboard codes become KeyboardOptions, nullable slot lambdas become optional composable slots,
 * and animated Dp values come back as plain floats wrapped in DpValue.
 */
@file:Suppress("UNUSED_PARAMETER")

package unnamed

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.snap
import androidx.compose.animation.core.spring
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

// Compose calls under the names the wizard's steps (SetupStepContent, SshFormContent, SetupFormContent) give them.

/**
 * material3 OutlinedTextField as the config form calls it: its label, its supporting text (the field's
 * message), its error state and its keyboard. Only the parameters with defaults take them by the mask.
 */
object ProxyField {
    /**
     * Every field gets 16.dp of horizontal padding on top of the caller's modifier. A null
     * visualTransformation shows the text unchanged, and null options give
     * KeyboardOptions.Default. textStyle, actions, maxLines, minLines, interactionSource and shape
     * do not reach OutlinedTextField. Each edit goes to onChange.apply with the new text.
     */
    @JvmStatic
    @Composable
    fun TextField(
        value: String, onChange: SettingFunction, modifier: Modifier, enabled: Boolean = true, readOnly: Boolean = false,
        textStyle: Any? = null, label: Function2<Composer, Int, Any?>?, placeholder: Function2<Composer, Int, Any?>?,
        leading: Function2<Composer, Int, Any?>?, supporting: Function2<Composer, Int, Any?>?, isError: Boolean,
        visualTransformation: VisualTransformation?, options: ConfigFieldOptions?, actions: Any?,
        singleLine: Boolean, maxLines: Int, minLines: Int, interactionSource: Any?, shape: Any?,
    ) = OutlinedTextField(
        value, { onChange.apply(it) }, modifier.padding(horizontal = 16.dp), enabled = enabled, readOnly = readOnly,
        label = label.slot(), placeholder = placeholder.slot(), leadingIcon = leading.slot(), supportingText = supporting.slot(),
        isError = isError, visualTransformation = visualTransformation ?: VisualTransformation.None,
        keyboardOptions = options?.keyboardOptions() ?: KeyboardOptions.Default, singleLine = singleLine,
    )

    /**
     * A null slot stays null, so OutlinedTextField leaves that part out; any other lambda is cast
     * to a no-argument composable without a check.
     */
    @Suppress("UNCHECKED_CAST")
    private fun Function2<Composer, Int, Any?>?.slot(): (@Composable () -> Unit)? = this?.let { it as @Composable () -> Unit }
}

/** KeyboardOptions by the keyboard type's and IME action's values (3 number, 5 URI; 6 next). */
class ConfigFieldOptions(private val keyboardType: Int, private val imeAction: Int, mask: Int) {
    /**
     * Any code other than 3 or 5 gives a text keyboard, and any action other than 6 leaves the IME
     * action at Default; mask plays no part.
     */
    fun keyboardOptions() = KeyboardOptions(
        keyboardType = when (keyboardType) {
            3 -> KeyboardType.Number
            5 -> KeyboardType.Uri
            else -> KeyboardType.Text
        },
        imeAction = if (imeAction == 6) ImeAction.Next else ImeAction.Default,
    )
}

/** rememberComposableLambda, as the config form names it. */
class ComposeLambdaContent(lambda: ComposableLambda) : ComposableLambda by lambda

object ComposableLambdaFactory {
    /**
     * Wraps what ComposableLambdas.remember returns in ComposeLambdaContent, which forwards every
     * ComposableLambda call to it.
     */
    @JvmStatic
    fun composableLambda(key: Int, block: Any, composer: Composer) = ComposeLambdaContent(ComposableLambdas.remember(key, block, composer))
}

/** A string resource read in its own group, as the forms' error texts are. */
object Strings {
    @JvmStatic
    fun errorText(composer: Composer, key: Int, id: Int, same: Composer, flag: Boolean): String {
        // The start and end calls must pair on every path; the string is read between them under
        // key, so the composer sees one replaceable group per call. same and flag are not used.
        composer.startReplaceableGroup(key)
        val text = composer.compute { stringResource(id) }
        composer.endReplaceableGroup()
        return text
    }

    /**
     * requireNoNulls throws IllegalArgumentException if any argument is null, before the resource
     * is formatted.
     */
    @JvmStatic
    fun formatResource(id: Int, args: Array<Any?>, composer: Composer): String = composer.compute { androidx.compose.ui.res.stringResource(id, *args.requireNoNulls()) }
}

/** The box a wizard step sits in (its shape and colour go with the step's own surface). */
object BackgroundFactory {
    /**
     * Shape and colour are not applied here; the returned policy places children from the
     * top-start corner.
     */
    @JvmStatic
    @Composable
    fun create(shape: Shape, color: Long): MeasurePolicy = BoxLayouts.boxMeasurePolicy(Alignment.TopStart, false)
}

/** Window insets padding; DEFAULT keeps the form above the keyboard. */
object InsetsSupport {
    /**
     * All four sides are zero.
     */
    @JvmField
    val DEFAULT: WindowInsets = WindowInsets(0)

    /**
     * The insets argument is not used: imePadding keeps the form clear of the keyboard, and the
     * result is wrapped in UiModifier.
     */
    @JvmStatic
    fun applyInsets(modifier: Modifier, insets: WindowInsets) = UiModifier(modifier.imePadding())
}

class ArrangementLambda(kind: Int)

/**
 * The message is drawn in the theme's error colour, so it follows the active colour scheme.
 */
object ErrorText {
    @JvmStatic
    @Composable
    fun show(message: String) = Text(message, color = MaterialTheme.colorScheme.error)
}

object ProgressLabel {
    @JvmStatic
    @Composable
    fun show(text: String) {
        Text(text)
        LinearProgressIndicator()
    }
}

/** A Dp as a plain value, for the Java forms. */
class DpValue(@JvmField val value: Float)

object Animations {
    @JvmStatic
    @Composable
    fun animateDp(target: Float, spec: AnimationSpec<Dp>? = null): State<DpValue> {
        val dp = animateDpAsState(target.dp, spec ?: spring(), label = "space")
        return remember { derivedStateOf { DpValue(dp.value.value) } }
    }
}

object AnimSpecs {
    /**
     * snap jumps straight to the target, with no frames in between.
     */
    @JvmStatic
    fun instant(): AnimationSpec<Dp> = snap()

    /**
     * Returns a default spring whatever damping, stiffness, threshold and mask are passed.
     */
    @JvmStatic
    fun springOf(damping: Float, stiffness: Float, threshold: Any?, mask: Int): AnimationSpec<Dp> = spring()
}
