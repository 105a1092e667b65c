package unnamed

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

// The app's navigation routes besides HomeGraph and ShareGraph, and the tab entries of the shell.

/** A tab of the navigation bar: its graph route, the graph's start screen, its label and icons. */
class NavItem(
    @JvmField val route: Any,
    @JvmField val screen: Any,
    @JvmField val labelRes: Int,
    @JvmField val iconSelected: Int,
    @JvmField val iconUnselected: Int,
)

@Serializable
object HomeScreen

@Serializable
object ShareScreen

@Serializable
object SettingsGraph

@Serializable
object SettingsScreen

@Serializable
object AddGraph

@Serializable
object AddScreen

/** Serialized as com.belrilix.app.ui.navigation.LogsGraph (ProviderSwitch kind 17). */
object LogsGraph {
    private val serializer by lazy(LazyThreadSafetyMode.PUBLICATION) { ProviderSwitch(17).invoke() }

    @Suppress("UNCHECKED_CAST")
    fun serializer(): KSerializer<LogsGraph> = serializer as KSerializer<LogsGraph>
}

/** Serialized as com.belrilix.app.ui.navigation.Logs (ProviderSwitch kind 15). */
object LogsScreen {
    private val serializer by lazy(LazyThreadSafetyMode.PUBLICATION) { ProviderSwitch(15).invoke() }

    @Suppress("UNCHECKED_CAST")
    fun serializer(): KSerializer<LogsScreen> = serializer as KSerializer<LogsScreen>
}
