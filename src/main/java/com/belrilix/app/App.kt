package com.belrilix.app

import android.app.Application
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import unnamed.DependencyModule
import unnamed.SwitchFunction

class App : Application() {
    override fun onCreate() {
        super.onCreate()
        startKoin {
            androidContext(this@App)
            modules(DependencyModule().also { SwitchFunction(28).apply(it) }.module)
        }
    }
}
