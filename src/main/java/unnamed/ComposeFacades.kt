/*
 * Lets Java composables call Compose, Navigation and material3 APIs that are awkward from Java, by
 * wrapping them in plain static functions. A Java content lambda of type Function2<Composer, Int,
 * Any?> is cast to @Composable () -> Unit and handed on as the same object, so the library ends up
 * calling that lambda's own invoke. render ORs the force bit into the changed flags: 0 becomes 1
 * and 6 becomes 7, so the content always runs. The state helpers wrap Compose's mutableStateOf and
 * produceState, plus the app's own StateCell.
 */
package unnamed

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.adaptive.currentWindowAdaptiveInfo
import androidx.compose.material3.adaptive.navigationsuite.NavigationSuiteScaffoldDefaults
import androidx.compose.material3.adaptive.navigationsuite.NavigationSuiteScaffoldLayout
import androidx.compose.material3.adaptive.navigationsuite.NavigationSuiteType
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ProduceStateScope
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost

// Compose, Navigation and material3 calls in the forms the Java screens make them.
//
// The Composer pattern every screen follows: a Java composable takes the real
// androidx.compose.runtime.Composer (a single-type import shadows a same-package name) and calls its
// members (startRestartGroup, rememberedValue, updateRememberedValue, startReplaceGroup,
// endReplaceGroup/endNode and so on); a body runs when `changed || !composer.getSkipping()`; a restart
// scope's block is set with updateScope(..). Library composables that Java cannot call as they are
// (value-class parameters, other argument orders) go through the small facades below, and a Java
// content lambda runs inside them as content.invoke(currentComposer, 0).

/**
 * Runs a composable from the invoke of a Java-style content lambda. The lambda's invoke already chose to
 * run, so the content runs too (the force bit), rather than skipping as if nothing had changed.
 */
@Suppress("UNCHECKED_CAST")
fun Composer.render(changed: Int, content: @Composable () -> Unit) = (content as (Composer, Int) -> Unit)(this, changed or 1)

/**
 * An unchecked cast with no wrapper in between, so the object passed to the library is the Java
 * lambda itself.
 */
@Suppress("UNCHECKED_CAST")
private fun Function2<Composer, Int, Any?>.asComposable(): @Composable () -> Unit = this as @Composable () -> Unit

/** rememberComposableLambda. */
object ComposableLambdas {
    /**
     * The true argument marks the lambda as tracked. key must stay stable at this call site for
     * the same lambda instance to be reused across recompositions.
     */
    @JvmStatic
    fun remember(key: Int, block: Any, composer: Composer): ComposableLambda = composableLambda(composer, key, true, block)
}

/** rememberSaveable without a saver. */
object RememberSaveable {
    /**
     * The inputs array is spread as keys, so a change in any of them discards the saved value and
     * runs init again.
     */
    @JvmStatic
    @Composable
    fun remember(inputs: Array<Any?>, init: () -> Any): Any = rememberSaveable(*inputs, init = init)
}

/** navigation-compose's NavHost with the shell's transitions. */
object Navigation {
    /**
     * Navigation 2.8 plays predictive back with the pop transitions, so the predictive-pop pair is
     * not passed on.
     */
    @JvmStatic
    @Composable
    @Suppress("UNUSED_PARAMETER")
    fun host(
        navController: NavHostController,
        startDestination: Any,
        enterTransition: AnimatedContentTransitionScope<NavBackStackEntry>.() -> EnterTransition,
        exitTransition: AnimatedContentTransitionScope<NavBackStackEntry>.() -> ExitTransition,
        popEnterTransition: AnimatedContentTransitionScope<NavBackStackEntry>.() -> EnterTransition,
        popExitTransition: AnimatedContentTransitionScope<NavBackStackEntry>.() -> ExitTransition,
        predictivePopEnter: Function2<*, *, *>,
        predictivePopExit: Function2<*, *, *>,
        builder: NavGraphBuilder.() -> Unit,
    ) = NavHost(
        navController, startDestination, Modifier.fillMaxSize(),
        enterTransition = enterTransition, exitTransition = exitTransition,
        popEnterTransition = popEnterTransition, popExitTransition = popExitTransition, builder = builder,
    )
}

/** material3-adaptive's navigation suite: the bar (or rail) of the shell beside its content. */
object NavigationSuite {
    /**
     * The suite type follows the current window's adaptive info, so it changes as the window is
     * resized.
     */
    @JvmStatic
    @Composable
    fun layoutType(): Any = NavigationSuiteScaffoldDefaults.calculateFromAdaptiveInfo(currentWindowAdaptiveInfo())

    /**
     * layoutType must be the NavigationSuiteType that layoutType() returned; any other value makes
     * the cast throw.
     */
    @JvmStatic
    @Composable
    fun scaffold(items: Function2<Composer, Int, Any?>, layoutType: Any, content: Function2<Composer, Int, Any?>) =
        NavigationSuiteScaffoldLayout(items.asComposable(), layoutType as NavigationSuiteType, content.asComposable())
}

/** material3 AlertDialog. */
object Dialogs {
    /**
     * dismissButton, title and text stay null when the Java side passes null, which leaves those
     * slots of the dialog empty.
     */
    @JvmStatic
    @Composable
    fun alertDialog(
        onDismissRequest: () -> Unit,
        confirmButton: Function2<Composer, Int, Any?>,
        dismissButton: Function2<Composer, Int, Any?>?,
        title: Function2<Composer, Int, Any?>?,
        text: Function2<Composer, Int, Any?>?,
    ) = AlertDialog(onDismissRequest, confirmButton.asComposable(), dismissButton = dismissButton?.asComposable(),
        title = title?.asComposable(), text = text?.asComposable())
}

/** Snapshot state. */
object StateHelper {
    /**
     * Returns a Compose snapshot state, so composables that read it recompose when it is written.
     */
    @JvmStatic
    fun of(value: Any?): MutableState<Any?> = androidx.compose.runtime.mutableStateOf(value)

    /**
     * Unlike of, this returns the app's own StateCell rather than Compose's MutableState.
     */
    @JvmStatic
    fun mutableStateOf(value: Any?): MutableBoolState = StateCell(value)

    /** produceState with one key; the producer is a suspend ProduceStateScope lambda. */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun produceState(initial: Any?, key: Any?, producer: Function2<*, *, *>, composer: Composer, changed: Int): State<Any?> =
        composer.compute { androidx.compose.runtime.produceState(initial, key, producer as suspend ProduceStateScope<Any?>.() -> Unit) }
}
