/*
 * Shows the session log. LogsViewModel forwards the repository's StateFlow of entries and its
 * clear action. LogsDestination collects that flow and recomposes whenever a new list arrives.
 * Clearing goes to the repository, and the screen changes only once the repository's flow emits
 * the new list.
 */
package unnamed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModel
import com.belrilix.app.R
import kotlinx.coroutines.flow.StateFlow

/** The Logs screen's view model: the session log's entries, and clearing them. */
class LogsViewModel(val logRepository: LogRepository) : ViewModel() {
    /**
     * A getter that reads the repository on each access instead of storing the flow here.
     */
    val entries: StateFlow<List<LogEntry>> get() = logRepository.entries

    fun clear() = logRepository.clear()
}

/** The Logs destination: the session's lines, newest last, with a clear action. */
@Composable
fun LogsDestination(viewModel: LogsViewModel) {
    // collectAsState starts from the StateFlow's current value, so the first frame already has the
    // list.
    val entries by viewModel.entries.collectAsState()
    Column(Modifier.fillMaxSize()) {
        TextButton({ viewModel.clear() }, Modifier.padding(horizontal = 8.dp)) { Text(stringResource(R.string.logs_clear)) }
        // An empty list shows this message above the LazyColumn, which then has no rows.
        if (entries.isEmpty()) Text(stringResource(R.string.logs_empty), Modifier.padding(16.dp))
        // Rows are 2 dp apart; each reads as the upper-cased level then the message, so a Warning
        // with text x shows "WARNING x", drawn in the error color only for Error.
        LazyColumn(Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(2.dp)) {
            // seq is the row key, so rows keep their identity as lines arrive; LazyColumn requires
            // unique keys, so two entries sharing a seq would fail.
            items(entries, key = { it.seq }) { entry ->
                Text(
                    "${entry.level.name.uppercase()} ${entry.message}", Modifier.padding(horizontal = 16.dp),
                    color = if (entry.level == LogLevel.Error) MaterialTheme.colorScheme.error else MaterialTheme.colorScheme.onSurface,
                    fontFamily = FontFamily.Monospace, style = MaterialTheme.typography.bodySmall,
                )
            }
        }
    }
}
