/*
 * Sets up the activity's Compose content inside the app theme. AppTheme reads three settings flows
 * from the Koin SettingsStore and derives a dark flag from the theme mode. It then picks a dynamic
 * or static colour scheme and blackens it for AMOLED. The final scheme goes to MaterialTheme and,
 * with the typography, into a StreamState provided to everything NavigationScreens draws.
 */
package com.belrilix.app

import android.os.Build
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.dynamicDarkColorScheme
import androidx.compose.material3.dynamicLightColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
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

/**
 * The theme of the stored theme mode (system, light or dark), with the system's dynamic colours where it has them
 * (Android 12 on) and the setting is on, and black surfaces with AMOLED on.
 */
@Composable
fun AppTheme(content: @Composable () -> Unit) {
    val store = koinInject<SettingsStore>()
    // These initial values apply until each flow emits: system mode, AMOLED off, dynamic colour
    // on. Any mode string other than dark or light follows the system.
    val mode by store.themeModeGetter.collectAsState("system")
    val amoled by store.amoledGetter.collectAsState(false)
    val dynamic by store.dynamicThemeGetter.collectAsState(true)
    val context = LocalContext.current
    val dark = when (mode) {
        "dark" -> true
        "light" -> false
        else -> isSystemInDarkTheme()
    }
    val base = when {
        // Dynamic schemes need API 31 (S). Below it the dynamic setting is ignored and the static
        // Material schemes are used.
        dynamic && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S -> if (dark) dynamicDarkColorScheme(context) else dynamicLightColorScheme(context)
        dark -> darkColorScheme()
        else -> lightColorScheme()
    }
    // AMOLED only takes effect in dark mode; a light theme with AMOLED on keeps its scheme
    // unchanged.
    val scheme = if (dark && amoled) base.copy(background = Color.Black, surface = Color.Black) else base
    MaterialTheme(colorScheme = scheme, typography = DefaultTextStyles.DEFAULT_STYLE.typography) {
        // StreamState is built from the final scheme, so screens reading StreamStateKey.LOCAL see
        // the same AMOLED-adjusted colours as MaterialTheme.
        CompositionLocalProvider(StreamStateKey.LOCAL provides StreamState.of(scheme, MaterialTheme.typography)) {
            Surface(color = MaterialTheme.colorScheme.background, content = content)
        }
    }
}
