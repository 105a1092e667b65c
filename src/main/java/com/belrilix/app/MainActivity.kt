package com.belrilix.app

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.ui.graphics.Color
import org.koin.compose.koinInject
import unnamed.DefaultTextStyles
import unnamed.NavigationScreens
import unnamed.SettingsStore
import unnamed.StreamState
import unnamed.StreamStateKey

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            AppTheme {
                NavigationScreens.setupScreen(null, null, null, null, currentComposer, 0)
            }
        }
    }
}

/** The theme of the stored theme mode (system, light or dark), black surfaces with AMOLED on. */
@Composable
fun AppTheme(content: @Composable () -> Unit) {
    val store = koinInject<SettingsStore>()
    val mode by store.themeModeGetter.collectAsState("system")
    val amoled by store.amoledGetter.collectAsState(false)
    val dark = when (mode) {
        "dark" -> true
        "light" -> false
        else -> isSystemInDarkTheme()
    }
    val scheme = when {
        dark && amoled -> darkColorScheme(background = Color.Black, surface = Color.Black)
        dark -> darkColorScheme()
        else -> lightColorScheme()
    }
    MaterialTheme(colorScheme = scheme, typography = DefaultTextStyles.DEFAULT_STYLE.typography) {
        CompositionLocalProvider(StreamStateKey.LOCAL provides StreamState.of(scheme, MaterialTheme.typography)) {
            Surface(color = MaterialTheme.colorScheme.background, content = content)
        }
    }
}
