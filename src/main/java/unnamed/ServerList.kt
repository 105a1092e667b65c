package unnamed

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.belrilix.app.R

// The server list (ServerListContent's rows of ServerItemContent) and the sheet Home shows it in.

/** A row's place in its group: the outer corners of the first and last rows are rounded. */
class RowShape(@JvmField val shape: Shape)

/** Opens a server's page from its row. */
val LocalOpenServer = compositionLocalOf<(String) -> Unit> { {} }

object ServerRows {
    @JvmStatic
    fun shape(index: Int, count: Int, @Suppress("UNUSED_PARAMETER") composer: Composer): RowShape {
        val outer = 16.dp
        val inner = 4.dp
        return RowShape(
            RoundedCornerShape(
                topStart = if (index == 0) outer else inner, topEnd = if (index == 0) outer else inner,
                bottomStart = if (index == count - 1) outer else inner, bottomEnd = if (index == count - 1) outer else inner,
            ),
        )
    }

    /** One server: its name and address, a check while it is the active one, and a button to its page. */
    @JvmStatic
    @Composable
    fun row(server: ConnectRequest, selected: Boolean, installing: Boolean, shape: RowShape, onClick: () -> Any?) {
        val colors = MaterialTheme.colorScheme
        val open = LocalOpenServer.current
        val address = server.address()
        val trailing = object : Lambda2 {
            override fun invoke(p1: Any?, p2: Any?): Any? = (p1 as Composer).render(0) {
                IconButton({ open(server.id) }) {
                    Icon(painterResource(R.drawable.chevron_right_24px), stringResource(R.string.server_open, server.name))
                }
            }
        }
        val click = object : Lambda0 {
            override fun invoke(): Any? = onClick()
        }
        val content = ServerItemContent(
            click, selected, server.name, trailing,
            (if (selected) colors.primaryContainer else colors.surfaceVariant).packed(),
            if (selected) R.drawable.check_24px else null,
            colors.primary.packed(), colors.onSurfaceVariant.packed(), server.name,
            colors.onSurface.packed(),
            when {
                installing && selected -> stringResource(R.string.server_installing)
                address.isBlank() -> stringResource(R.string.server_not_set_up)
                else -> address
            },
        )
        Surface(Modifier.fillMaxWidth().padding(vertical = 1.dp), shape = shape.shape, color = if (selected) colors.secondaryContainer else colors.surfaceContainer) {
            content.invoke(currentComposer, 0)
        }
    }
}

private fun Color.packed() = value.toLong()

/** The servers to pick from: a tap makes one the active server, its button opens its page. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ServerSheet(serversViewModel: ServersViewModel, onOpen: (String) -> Unit, onDismiss: () -> Unit) {
    val list = serversViewModel.hostsState.state.collectAsState()
    val installing = remember { mutableStateOf(false) }
    ModalBottomSheet(onDismiss) {
        CompositionLocalProvider(LocalOpenServer provides onOpen) {
            Column(Modifier.padding(horizontal = 16.dp, vertical = 8.dp)) {
                Text(stringResource(R.string.servers), Modifier.padding(bottom = 8.dp), style = MaterialTheme.typography.titleLarge)
                val select: (Any?) -> Any? = {
                    serversViewModel.select((it as ConnectRequest).id)
                    onDismiss()
                }
                ServerListContent(list.value.servers, select, list, installing).invoke(this, currentComposer, 0)
            }
        }
    }
}
