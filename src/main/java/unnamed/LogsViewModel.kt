package unnamed

import androidx.lifecycle.ViewModel

/** The Logs screen's view model. */
class LogsViewModel(val logRepository: LogRepository) : ViewModel()
