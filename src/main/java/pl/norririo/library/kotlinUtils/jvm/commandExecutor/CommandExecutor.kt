/*
 * Runs external processes with ProcessExecutor, reporting each command line and its output to a
 * suspending listener. execute and splitAndExecute both log the command, then hand a token list to
 * executeCommand, which blocks until the process ends, streams stdout and stderr through one
 * SuspendLogOutputStream and returns the captured output.
 */
package pl.norririo.library.kotlinUtils.jvm.commandExecutor

import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope
import org.zeroturnaround.exec.ProcessExecutor

class CommandExecutor(
    val file: File? = null,
    val scope: CoroutineScope = GlobalScope,
    val listener: suspend (String) -> Unit
) {
    companion object;

    suspend fun execute(
        commands: List<String>,
        allowNonZeroValue: Boolean = false
    ): String {
        // Describes the command, and its working directory when one is set
        val logMessage = StringBuilder().apply {
            append(commands.joinToString(" "))
            if (file != null) {
                append(" in file ${file.absolutePath}")
            }
        }

        listener(logMessage.toString())

        return executeCommand(
            commands = commands,
            file = file,
            allowNonZeroValue = allowNonZeroValue
        )
    }

    /**
     * Splits on each single space with no quoting, so an argument that itself contains spaces is
     * broken into several tokens.
     */
    suspend fun splitAndExecute(
        command: String,
        allowNonZeroValue: Boolean = false
    ): String {
        listener(command)
        return executeCommand(
            commands = command.split(" "),
            file = file,
            allowNonZeroValue = allowNonZeroValue
        )
    }

    private fun executeCommand(
        commands: List<String>,
        file: File?,
        allowNonZeroValue: Boolean
    ): String {
        val output = SuspendLogOutputStream(scope, listener)

        val result = ProcessExecutor()
            .command(commands)
            .apply {
                if (file != null) {
                    directory(file)
                }
            }
            .redirectOutput(output)
            .redirectError(output)
            .readOutput(true)
            .execute()

        val exitValue = result.exitValue
        // A non-zero exit throws CommandException with the code and output unless
        // allowNonZeroValue is true; zero always returns the output.
        if (exitValue != 0 && !allowNonZeroValue) {
            throw CommandException("Exit value $exitValue ${result.outputString()}")
        } else {
            return result.outputString()
        }
    }
}
