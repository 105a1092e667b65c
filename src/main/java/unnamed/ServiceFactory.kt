/*
 * Builds Koin definitions from a number. Each factory instance is made with one kind; when Koin
 * calls it with a scope, it constructs the matching class. Dependencies come from get() on that
 * scope, and the application context from androidContext(). ServiceFactory covers kinds 12 to 26
 * and ScreenModelFactory kinds 2 to 9; any other kind throws IllegalStateException through error.
 * The parameters holder is never read, so every dependency must be resolvable by type in the
 * scope.
 */
package unnamed

import java.io.File
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/** The definitions of the module's services, by the number the module gives each. */
class ServiceFactory(private val kind: Int) : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any = with(scope) {
        when (kind) {
            12 -> ControllerHolder(get())
            13 -> TaskManager(get())
            14 -> SshSessions()
            15 -> SshClient(androidContext(), get(), get())
            16 -> ProfileService(get())
            17 -> ConnectionService(androidContext(), get())
            18 -> SettingsStore(androidContext())
            19 -> TunnelManager(get(), get(), get())
            20 -> Repo(get())
            21 -> ServersViewModel(get(), get(), get(), androidContext())
            22 -> LogRepository(get())
            23 -> StatusReporter()
            24 -> StatusStore()
            25 -> NetworkProbe(androidContext())
            // Logs go to a logs directory under the app's private files dir.
            26 -> SessionLogger(File(androidContext().filesDir, "logs"))
            else -> error("no service $kind")
        }
    }
}

/** The definitions of the module's view models, by the number the module gives each. */
class ScreenModelFactory(private val kind: Int) : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any = with(scope) {
        when (kind) {
            // Each view model kind gets its constructor arguments by type, so two parameters of
            // the same type receive the same definition.
            2 -> StateHolder(get(), get())
            3 -> SessionViewModel(get(), get(), get(), get(), androidContext())
            4 -> ScopedViewModel(get())
            5 -> SetupViewModel(get(), androidContext(), get())
            6 -> LogsViewModel(get())
            7 -> TunnelViewModel(get(), get(), androidContext(), get())
            8 -> ConfigViewModel(get(), get(), androidContext())
            9 -> ImportViewModel(get(), get())
            else -> error("no view model $kind")
        }
    }
}
