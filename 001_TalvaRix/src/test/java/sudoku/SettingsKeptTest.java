/*
 * Runs the settings scenario, then the settings kept scenario, as two separate starts. Both use
 * one temporary home folder, and the test checks that the second start still shows the German
 * menu, the typed name and the plain grid.
 */
package sudoku;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;

/** The name, the grid style and the language chosen are kept across a fresh start */
public class SettingsKeptTest
{
    @Test
    public void settingsAreKeptAcrossAFreshStart() throws Exception
    {
        File home = Files.createTempDirectory("phone").toFile();
        List<String> first = Phone.run(home, "settings");
        assertTrue(first.toString(), first.contains("name Kim Loo"));
        assertTrue(first.toString(), first.contains("menu [Neues Spiel, Statistik, Teilen, Einstellungen, Hilfe, Über, Beenden]"));

        // The same home is passed again, so these lines can only come from what the first run
        // stored.
        List<String> second = Phone.run(home, "settings kept");
        assertTrue(second.toString(), second.contains("menu [Neues Spiel, Statistik, Teilen, Einstellungen, Hilfe, Über, Beenden]"));
        assertTrue(second.contains("name Kim Loo"));
        assertTrue(second.contains("grid PLAIN"));
    }
}
