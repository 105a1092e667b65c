/*
 * Holds the function objects the navigation shell passes around: NavHost transitions and slide
 * offsets, the graph builder, and restart lambdas that call NavigationScreens' composables again.
 * It also has launched effects that keep the shell on Home or follow the server list's route
 * requests, plus the bottom bar, back handling, and the follow-up prompt's state and buttons. Many
 * classes take a kind number that picks one behaviour, with the else branch taking any unmatched
 * kind. All of them share one NavHostController, so every navigation lands on one back stack. Tab
 * switches pop to the graph's start destination, so each tab appears at most once on that stack.
 */
package unnamed

import android.app.Activity
import android.content.Context
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.UriHandler
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavDestination
import androidx.navigation.NavDestination.Companion.hasRoute
import androidx.navigation.NavDestination.Companion.hierarchy
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import androidx.navigation.compose.navigation
import androidx.navigation.toRoute
import com.belrilix.app.R
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import org.koin.compose.koinInject

// The lambdas NavigationScreens builds, under the names it gives them.

/** The NavHost transitions: 0 enter and 2 pop enter, 1 exit and 3 pop exit. */
class NavTransition(private val kind: Int, private val skipAnimations: Boolean) : Function1<AnimatedContentTransitionScope<NavBackStackEntry>, Any> {
    /**
     * Even kinds give the enter transition and odd kinds the exit, so 0 and 2 behave alike, as do
     * 1 and 3; skipAnimations goes through to NavigationScreens unchanged.
     */
    override fun invoke(scope: AnimatedContentTransitionScope<NavBackStackEntry>): Any =
        if (kind % 2 == 0) NavigationScreens.enterTransition(skipAnimations) else NavigationScreens.exitTransition(skipAnimations)
}

/**
 * The predictive-pop transitions (swipe edge as the second argument): 0 enter, 1 exit; and the split tunnel's
 * switch thumbs (8 on / off, 9 shared), a tick while on, and the Share tab's host-name hint (7, an error
 * while the name is not valid), called as composables with their changed flags.
 */
class CallLinkArguments(private val flag: Boolean, private val kind: Int, @Suppress("UNUSED_PARAMETER") marker: Byte) :
    Function2<Any?, Any?, Any?> {
    /**
     * Changed flags for the CheckIcon restart; stays 0 unless the secondary constructor sets it.
     */
    private var checkIconFlags = 0

    /** RowComponentsKt.CheckIcon's restart with its changed flags (kind -1). */
    constructor(changed: Int, checked: Boolean) : this(checked, -1, 0) {
        checkIconFlags = changed
    }

    /**
     * The argument types depend on kind: for -1, 7 and the switch icons scope must be the
     * Composer, and for 7 and the icons edge must be the changed flags as an Int, or the casts
     * throw.
     */
    override fun invoke(scope: Any?, edge: Any?): Any? = when (kind) {
        0 -> NavigationScreens.enterTransition(flag)
        1 -> NavigationScreens.exitTransition(flag)
        -1 -> RowComponentsKt.CheckIcon(flag, scope as Composer, checkIconFlags or 1)
        // With flag true the hint is replaced by the invalid-host message.
        7 -> (scope as Composer).render(edge as Int) { Text(stringResource(if (flag) R.string.share_host_invalid else R.string.share_host_hint)) }
        else -> (scope as Composer).render(edge as Int) {
            // Any other kind draws the switch thumb icon: a check mark when flag is true, a cross
            // otherwise, at SwitchDefaults.IconSize.
            Icon(painterResource(if (flag) R.drawable.check_24px else R.drawable.close_24px), null, Modifier.size(SwitchDefaults.IconSize))
        }
    }
}

/** Slide offsets of the transitions: SlideInOffset slides in from a fifth of the width, SlideOutOffset out by a fifth. */
class SlideInOffset(@Suppress("UNUSED_PARAMETER") kind: Int) : Function1<Int, Int> {
    /**
     * Integer division: a width of 1080 px gives 216.
     */
    override fun invoke(fullWidth: Int): Int = fullWidth / 5
}

class SlideOutOffset(@Suppress("UNUSED_PARAMETER") kind: Int) : Function1<Int, Int> {
    /**
     * Negation happens before the division and the result truncates toward zero, so 1080 gives
     * -216 and 1082 also gives -216.
     */
    override fun invoke(fullWidth: Int): Int = -fullWidth / 5
}

/** The NavHost graph: a nested graph per tab with its start screen, and Logs. */
class NavGraphContent(
    private val navController: NavHostController,
    private val scopedViewModel: ScopedViewModel,
    private val serversViewModel: ServersViewModel,
    private val stateHolder: StateHolder,
    private val logsViewModel: LogsViewModel,
) : Function1<NavGraphBuilder, Unit> {
    /**
     * Tab navigation targets the nested graph types, while navigation inside Home pushes
     * ServerDetail onto that graph's stack.
     */
    override fun invoke(builder: NavGraphBuilder) {
        builder.navigation<HomeGraph>(startDestination = HomeScreen) {
            composable<HomeScreen> {
                // Picking a server pushes ServerDetail with its id; the trailing lambda opens the
                // Add tab.
                HomeDestination(stateHolder, serversViewModel, { navController.navigate(ServerDetail(it)) }) {
                    navController.navigate(AddGraph) {
                        // Popping to the start destination with saveState, together with
                        // launchSingleTop and restoreState, switches tabs without stacking copies
                        // and brings back Add's saved stack if it had one.
                        popUpTo(navController.graph.findStartDestination().id) { saveState = true }
                        launchSingleTop = true
                        restoreState = true
                    }
                }
            }
            // The server id is read back out of the typed route; the back callback pops this
            // screen off the Home stack.
            composable<ServerDetail> { ServerPageDestination(it.toRoute<ServerDetail>().serverId, serversViewModel) { navController.popBackStack() } }
        }
        builder.navigation<LogsGraph>(startDestination = LogsScreen) { composable<LogsScreen> { LogsDestination(logsViewModel) } }
        builder.navigation<ShareGraph>(startDestination = ShareScreen) { composable<ShareScreen> { ShareDestination() } }
        builder.navigation<SettingsGraph>(startDestination = SettingsScreen) { composable<SettingsScreen> { SettingsDestination() } }
        builder.navigation<AddGraph>(startDestination = AddScreen) {
            // When Add finishes it goes to Home, popping to the start destination without
            // saveState, so Add's stack is not kept.
            composable<AddScreen> { AddTab { navController.navigate(HomeGraph.INSTANCE) { popUpTo(navController.graph.findStartDestination().id) } } }
        }
    }
}

/** A destination whose screen is not placed yet: its name. */
@Composable
private fun Destination(label: Int) = Box(Modifier.fillMaxSize(), Alignment.Center) { Text(stringResource(label)) }

/** NavHostContent: with five values the shell's content (the NavHost), with six the restart of navHostContent. */
class NavHostContent(
    private val navController: NavHostController,
    private val scopedViewModel: ScopedViewModel,
    private val stateHolder: StateHolder,
    private val logsViewModel: LogsViewModel,
    private val serversViewModel: ServersViewModel,
    private val changed: Int,
) : Function2<Composer, Int, Unit> {
    /**
     * True for the six-value form, which passes changed with bit 0 set; the five-value form passes
     * 0.
     */
    private var restart = true

    /**
     * Takes serversViewModel third and moves it into the primary constructor's fifth place, with
     * changed 0.
     */
    constructor(navController: NavHostController, scopedViewModel: ScopedViewModel, serversViewModel: ServersViewModel, stateHolder: StateHolder, logsViewModel: LogsViewModel) :
        this(navController, scopedViewModel, stateHolder, logsViewModel, serversViewModel, 0) {
        restart = false
    }

    override fun invoke(composer: Composer, ignored: Int) = NavigationScreens.navHostContent(
        navController, scopedViewModel, stateHolder, logsViewModel, serversViewModel, composer, if (restart) changed or 1 else 0,
    )
}

/** The restart of setupScreen. */
class SetupScreenRestart(
    private val scopedViewModel: ScopedViewModel,
    private val stateHolder: StateHolder,
    private val logsViewModel: LogsViewModel,
    private val serversViewModel: ServersViewModel,
    private val changed: Int,
    @Suppress("UNUSED_PARAMETER") variant: Int,
) : Function2<Composer, Int, Unit> {
    /**
     * Calls setupScreen again with the four values it was built with and bit 0 of the saved
     * changed flags set.
     */
    override fun invoke(composer: Composer, ignored: Int) =
        NavigationScreens.setupScreen(scopedViewModel, stateHolder, logsViewModel, serversViewModel, composer, changed or 1)
}

/** The restart of modalSheet. */
class ModalSheetRestart(private val changed: Int, @Suppress("UNUSED_PARAMETER") kind: Int, private val content: () -> Unit, private val onDismiss: () -> Unit) :
    Function2<Composer, Int, Unit> {
    /**
     * Calls modalSheet again with the same content and dismiss callbacks and bit 0 of changed set.
     */
    override fun invoke(composer: Composer, ignored: Int) = NavigationScreens.modalSheet(content, onDismiss, composer, changed or 1)
}

/** While navigation is closed the shell stays on Home. */
class StayOnHomeEffect(
    private val enabled: Boolean,
    private val destination: NavDestination?,
    private val navController: NavHostController,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    /**
     * Checks once per invocation. Example: on ShareScreen the hierarchy is ShareScreen, ShareGraph
     * and the root graph, none of them HomeGraph, so with navigation closed the shell moves to
     * Home.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        if (!enabled && destination != null && destination.hierarchy.none { it.hasRoute(HomeGraph::class) }) {
            // No saveState here, so the tab being left does not keep its stack.
            navController.navigate(HomeGraph.INSTANCE) { popUpTo(navController.graph.findStartDestination().id) }
        }
    }
}

/** Opens the routes the server list's view model asks for. */
class ServerNavigationEffect(
    private val serversViewModel: ServersViewModel,
    private val navController: NavHostController,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    @Suppress("UNUSED_PARAMETER") kind: Int,
) : suspend (CoroutineScope) -> Unit {
    /**
     * Navigates to each route the flow emits, in order, for as long as the collecting coroutine
     * runs.
     */
    override suspend fun invoke(scope: CoroutineScope) = serversViewModel.navigation.collect { navController.navigate(it) }
}

/** The navigation bar: the tabs, with Logs second while nerd mode is on. */
class NavBarContent(
    private val enabled: Boolean,
    private val destination: NavDestination?,
    private val navController: NavHostController,
    @Suppress("UNUSED_PARAMETER") context: Context,
    @Suppress("UNUSED_PARAMETER") kind: Int,
) : Function2<Composer, Int, Unit> {
    /**
     * The incoming changed flags go to render along with the bar's content.
     */
    override fun invoke(composer: Composer, changed: Int) = composer.render(changed) { NavBar() }

    @Composable
    private fun NavBar() {
        // Starts as false until the settings flow emits, so the Logs tab appears only once nerd
        // mode is read as on.
        val nerdMode by koinInject<SettingsStore>().nerdModeGetter.collectAsState(false)
        @Suppress("UNCHECKED_CAST")
        val tabs = (NavigationScreens.navItems as List<NavItem>).toMutableList()
        // The mutable copy lets Logs be inserted at index 1 without touching the shared navItems
        // list.
        if (nerdMode) tabs.add(1, NavigationScreens.logsNavItem)
        NavigationBar {
            tabs.forEach { tab ->
                val selected = destination?.hierarchy?.any { it.hasRoute(tab.route::class) } == true
                // A tab counts as selected when any level of the current destination's hierarchy
                // has the tab's route class, so a screen nested in a tab's graph selects that tab
                // when the tab's route is that graph.
                NavigationBarItem(
                    selected = selected,
                    enabled = enabled,
                    onClick = {
                        navController.navigate(tab.route) {
                            // Each tab's stack is saved when it is left and restored when it is
                            // picked again, with one copy of each tab.
                            popUpTo(navController.graph.findStartDestination().id) { saveState = true }
                            launchSingleTop = true
                            restoreState = true
                        }
                    },
                    icon = { Icon(painterResource(if (selected) tab.iconSelected else tab.iconUnselected), null) },
                    label = { Text(stringResource(tab.labelRes)) },
                )
            }
        }
    }
}

/** Back pops the shell's stack; with nothing left to pop it closes the activity. */
class ShellBackAction(private val navController: NavHostController, @Suppress("UNUSED_PARAMETER") kind: Int) : Function0<Unit> {
    override fun invoke() {
        // popBackStack returns false when nothing could be popped, and only then is the activity
        // finished; a context that is not an Activity leaves the press with no further effect.
        if (!navController.popBackStack()) (navController.context as? Activity)?.finish()
    }
}

/** Dismisses the message dialog. */
class DismissMessageDialog(@Suppress("UNUSED_PARAMETER") kind: Int, private val stateHolder: StateHolder) : Function0<Unit> {
    override fun invoke() = stateHolder.dismissDialog()
}

/** The prompt's state lambdas: 5 its first value (shown when wanted and available), 6 its dismissal. */
class PromptStateLambda(private val kind: Int, private val first: Any, private val second: Any) : Function0<Any> {
    /**
     * Any kind other than 5 marks the prompt answered on the view model and hides the sheet,
     * returning Unit.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any = when (kind) {
        // Builds a new state that is true only when both given states are true at this moment;
        // later changes to them do not flow into it.
        5 -> mutableStateOf((first as State<Boolean>).value && (second as State<Boolean>).value)
        else -> {
            (first as ScopedViewModel).promptAnswered()
            (second as MutableState<Boolean>).value = false
        }
    }
}

/** The prompt's confirmation: opens the Telegram chat. */
class PromptConfirmAction(
    private val uriHandler: UriHandler,
    private val scopedViewModel: ScopedViewModel,
    private val showSheet: MutableState<Boolean>,
    @Suppress("UNUSED_PARAMETER") kind: Int,
) : Function0<Unit> {
    /**
     * The chat link is opened before the answer is recorded on the view model and the sheet
     * hidden.
     */
    override fun invoke() {
        uriHandler.openUri("https://t.me/+exampleInviteCode")
        scopedViewModel.promptAnswered()
        showSheet.value = false
    }
}

/** The prompt dialog's parts: 2 the open button, 3 the later button, 4 the title, 5 the text. */
class PromptDialogPart(private val onClick: (() -> Unit)?, private val kind: Int) : Function2<Composer, Int, Unit> {
    /**
     * Kinds 2 and 3 need a non-null onClick, or the !! throws; 4 and 5 ignore it, and every kind
     * other than 2, 3 or 4 draws the text.
     */
    override fun invoke(composer: Composer, changed: Int) = composer.render(changed) {
        when (kind) {
            2 -> TextButton(onClick!!) { Text(stringResource(R.string.prompt_open)) }
            3 -> TextButton(onClick!!) { Text(stringResource(R.string.prompt_later)) }
            4 -> Text(stringResource(R.string.prompt_title))
            else -> Text(stringResource(R.string.prompt_text))
        }
    }
}

/** ScopedViewModel::acknowledgeV5SetupNotice as a function reference. */
class AcknowledgeNoticeReference(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    unused: Int,
    @Suppress("UNUSED_PARAMETER") kind: Int,
) : BaseTask(arity, receiver, owner, name, signature, flags, unused), Function0<Any?> {
    /**
     * target must hold a ScopedViewModel or the cast throws.
     */
    override fun invoke(): Any? = (target as ScopedViewModel).acknowledgeV5SetupNotice()
}
