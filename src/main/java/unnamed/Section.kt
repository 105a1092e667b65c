package unnamed

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

// SectionKt: the settings cards the config form stacks.

/** A card whose content fills a column (a PageScope) inside it. */
@Composable
fun SettingsCard(padding: Float, content: Function3<ColumnScope, Composer, Int, Any?>) {
    Card(Modifier.fillMaxWidth()) {
        Column(Modifier.padding(vertical = 12.dp + padding.dp)) { content(PageScope(this), currentComposer, 0) }
    }
}

fun SettingsSpacer(@Suppress("UNUSED_PARAMETER") kind: Int, composer: Composer) = composer.render(0) { Spacer(Modifier.height(12.dp)) }
