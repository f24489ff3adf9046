/*
 * Checks that an unfinished game survives a full restart. Two scenarios run in separate JVMs that
 * share one temporary home for record stores, and the key-value lines each prints are compared.
 * After the "play" run, the "continue" run must offer Continue, restore game 7 with the same
 * board, keep at least a second of play time and report that the MIDlet was destroyed on exit.
 */
package sudoku;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;

/** Start, close during play, start again and continue, then exit: each start in a JVM of its own */
public class RestartTest
{
    private static String line(List<String> _lines, String _start)
    {
        // Returns the rest of the first line that starts with the key followed by a space.
        for (String line : _lines)
            if (line.startsWith(_start + " "))
                return line.substring(_start.length() + 1);
        throw new AssertionError("no " + _start + " in " + _lines);
    }

    @Test
    public void anUnfinishedGameContinuesAfterAFreshStart() throws Exception
    {
        File home = Files.createTempDirectory("phone").toFile();
        List<String> first = Phone.run(home, "play");
        assertEquals("true", line(first, "splash"));
        assertEquals("[New game, Statistics, Share, Settings, Help, About, Exit]", line(first, "menu"));

        List<String> second = Phone.run(home, "continue");
        assertEquals("[Continue, New game, Statistics, Share, Settings, Help, About, Exit]", line(second, "menu"));
        assertEquals("7", line(second, "game"));
        assertEquals(line(first, "board"), line(second, "board"));
        assertTrue(second.toString(), Integer.parseInt(line(second, "time")) >= 1);
        assertEquals("true", line(second, "destroyed"));
    }
}
