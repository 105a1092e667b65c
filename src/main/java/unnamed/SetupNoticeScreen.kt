/*
 * Renders a full-screen column, centred both ways, with a title, a body text and one button, all
 * taken from string resources. The button only invokes onAcknowledge, so the caller decides what
 * acknowledging changes.
 */
package unnamed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.belrilix.app.R

/** The setup notice shown on a first start, in place of the shell until it is acknowledged. */
@Composable
fun SetupNoticeScreen(onAcknowledge: () -> Unit) {
    // spacedBy with CenterVertically puts 16dp between the three children and centres the group in
    // the available height.
    Column(
        Modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(stringResource(R.string.setup_notice_title), style = MaterialTheme.typography.headlineSmall)
        Text(stringResource(R.string.setup_notice_text), style = MaterialTheme.typography.bodyMedium)
        Button(onAcknowledge) { Text(stringResource(R.string.setup_notice_ack)) }
    }
}
