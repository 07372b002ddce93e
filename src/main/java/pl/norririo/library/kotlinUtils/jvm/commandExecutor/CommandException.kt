/*
 * A plain Exception subtype that carries only a message.
 */
package pl.norririo.library.kotlinUtils.jvm.commandExecutor

class CommandException(message: String) : Exception(message)
