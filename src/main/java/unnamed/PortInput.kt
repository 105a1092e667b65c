/*
 * Draws a single-line outlined text field for a port. Each edit goes to the SettingFunction, and
 * the label and error text come from string resources. The keyboard options come from
 * ConfigFieldOptions when one is given.
 */
package unnamed

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

// PortInputKt: a port field labelled and explained by resources.

@Composable
@Suppress("UNUSED_PARAMETER")
fun PortInput(
    value: String, onChange: SettingFunction, labelRes: Int, placeholder: Any? = null, support: Any? = null, modifier: Modifier? = null,
    errorRes: Int, isError: Boolean, enabled: Boolean = true, readOnly: Boolean = false, options: ConfigFieldOptions?, actions: Any? = null,
) {
    // Each keystroke passes the raw text to onChange.apply with no parsing here. A null modifier
    // falls back to Modifier, with full width and 16 dp side padding always added. The error text
    // shows only while isError is true, and a null options gives the default keyboard.
    OutlinedTextField(
        value, { onChange.apply(it) }, (modifier ?: Modifier).fillMaxWidth().padding(horizontal = 16.dp), enabled = enabled, readOnly = readOnly,
        label = { Text(stringResource(labelRes)) }, isError = isError, singleLine = true,
        supportingText = if (isError) ({ Text(stringResource(errorRes)) }) else null,
        keyboardOptions = options?.keyboardOptions() ?: androidx.compose.foundation.text.KeyboardOptions.Default,
    )
}
