/*
 * Runs real shell commands through CommandExecutor. One test expects the returned output and the
 * streamed lines, the first of which is the command itself. The other expects a non-zero exit to
 * throw CommandException unless allowNonZeroValue is set.
 */
package pl.norririo.library.kotlinUtils

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import pl.norririo.library.kotlinUtils.jvm.commandExecutor.CommandException
import pl.norririo.library.kotlinUtils.jvm.commandExecutor.CommandExecutor

class CommandExecutorTest {
    @Test
    fun runsCommandAndStreamsItsOutput() {
        val lines = mutableListOf<String>()
        val output = runBlocking {
            CommandExecutor(scope = this) { lines += it }.splitAndExecute("echo hello")
        }
        assertEquals("hello\n", output)
        assertEquals(listOf("echo hello", "hello"), lines)
    }

    @Test
    fun nonZeroExitThrowsUnlessAllowed() = runBlocking {
        val executor = CommandExecutor(scope = this) {}
        val failing = listOf("sh", "-c", "echo broken; exit 3")
        // execute suspends, so the throwing lambda needs its own runBlocking; the message is
        // expected to give the exit value followed by the output.
        val error = assertThrows(CommandException::class.java) { runBlocking { executor.execute(failing) } }
        assertTrue(error.message!!.startsWith("Exit value 3 broken"))
        assertEquals("broken\n", executor.execute(failing, allowNonZeroValue = true))
    }
}
