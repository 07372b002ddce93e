/*
 * Bundles one location update's navigation state with the commands found ahead of the user.
 */
package pl.norririo.library.navigationEngineLibrary.navigation

import pl.norririo.library.navigationEngineLibrary.command.CommandsAheadOfUser
import pl.norririo.library.navigationEngineLibrary.state.NavigationResult

data class NavigationMessage(val result: NavigationResult, val commandsAheadOfUser: CommandsAheadOfUser)
