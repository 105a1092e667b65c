/*
 * Provides two building blocks for the config form. One is a single-line numeric outlined field
 * that strips its input to digits before the caller's SettingFunction sees it and shows message as
 * an error. The other is a padded, muted caption for explanatory text.
 */
package unnamed

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp

// SetupFieldsKt: the config form's port field and descriptions.

/** A port field; message, when given, is its error. */
@Composable
fun PortField(value: String, onChange: SettingFunction, label: String, placeholder: String? = null, modifier: Modifier? = null, message: String?) {
    // Every non-digit is dropped before onChange runs, so typing "80a8" passes "808" and clearing
    // the field passes ""; placeholder and supportingText are only built when their strings are
    // non-null.
    OutlinedTextField(
        value, { onChange.apply(it.filter(Char::isDigit)) }, (modifier ?: Modifier).fillMaxWidth().padding(horizontal = 16.dp),
        label = { Text(label) }, placeholder = placeholder?.let { { Text(it) } }, isError = message != null, singleLine = true,
        supportingText = message?.let { { Text(it) } }, keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
    )
}

@Composable
fun Description(text: String) {
    Text(text, Modifier.padding(horizontal = 16.dp), style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
}
