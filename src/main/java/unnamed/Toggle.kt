/*
 * Draws a full-width labelled switch row with an optional description under it. The whole row is
 * the toggle target and reports the new value through onChange.apply.
 */
package unnamed

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.toggleable
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

// ToggleKt: a labelled switch row.

@Composable
fun Toggle(checked: Boolean, onChange: SettingFunction, label: String, description: String? = null, modifier: Modifier? = null) {
    Row(
        (modifier ?: Modifier).fillMaxWidth().toggleable(checked) { onChange.apply(it) }.padding(horizontal = 16.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(label, Modifier.weight(1f))
        // A null onCheckedChange makes the switch display-only, so taps on it reach the row's
        // toggleable instead.
        Switch(checked, null)
    }
    // The description sits under the row, outside the toggle target.
    if (description != null) Description(description)
}
