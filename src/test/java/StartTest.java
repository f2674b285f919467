/*
 * Checks start-up through the Phone harness. A JAD with Force-Locale sets the menu language, and
 * findLocale's matching is checked. A plain launch passes through states 1 and 2 to the English
 * menu with sound 0.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.FileWriter;

import org.junit.Test;

/** Jobs 1 and 2: the language, the splash and the main menu with its music. */
public class StartTest {
    /**
     * Index 7 holds the New Game label in both tests, in German or in English.
     */
    static String item(int index) throws Exception {
        return ((String[]) Phone.get("LotrCanvas.currentStrings"))[index];
    }

    @Test
    public void forceLocaleOfTheJadChoosesTheLanguage() throws Exception {
        // Besides Force-Locale, the file carries the MIDlet-Name, MIDlet-Vendor, MIDlet-Version
        // and MIDlet-1 attributes.
        try (FileWriter jad = new FileWriter("target/de.jad")) {
            jad.write("MIDlet-Name: phone-game\nMIDlet-Vendor: phone.game\nMIDlet-Version: 1.0.0\n"
                    + "MIDlet-1: phone-game, , CMIDlet\nForce-Locale: de\n");
        }
        Phone.start("--propertiesjad", "target/de.jad");
        assertEquals("Neues Spiel", item(7));
        // Only the language part of a locale counts; an unknown one is not found
        assertEquals(3, Phone.call("CMIDlet.instance", "findLocale", "fr-CA"));
        assertEquals(1, Phone.call("CMIDlet.instance", "findLocale", "DE_de"));
        assertEquals(-1, Phone.call("CMIDlet.instance", "findLocale", "pt"));
    }

    @Test
    public void splashForOneAndAHalfSecondsThenTheMenuWithItsMusic() throws Exception {
        // The time is taken before launch, so the later check covers the whole splash.
        long start = System.currentTimeMillis();
        Phone.launch();
        // State 1 must be seen before state 2, and each wait allows up to five seconds.
        Phone.waitFor(() -> Phone.num("LotrCanvas.state") == 1, 5000);
        Phone.waitFor(() -> Phone.num("LotrCanvas.state") == 2, 5000);
        assertTrue(System.currentTimeMillis() - start >= 1500);
        assertEquals("New Game", item(7));
        assertEquals(0, Phone.num("CMIDlet.instance.gameCanvas.menuId"));
        // The menu music is sound index 0.
        assertEquals(0, Phone.num("LotrCanvas.sound.currentIndex"));
    }
}
