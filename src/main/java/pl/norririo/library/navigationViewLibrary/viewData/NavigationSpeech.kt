package pl.norririo.library.navigationViewLibrary.viewData

import pl.norririo.library.navigationEngineLibrary.command.NextCommand

/** One announcement: the next command, else leaving the route, else the finish. */
data class NavigationSpeech(val nextCommand: NextCommand?, val isOutOfRoute: Boolean, val isFinished: Boolean)
