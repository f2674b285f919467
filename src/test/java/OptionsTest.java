/*
 * Checks that the options survive a restart: sound, vibration and difficulty are changed from the
 * options menu, the MIDlet is started again, and the same values are read back. Both starts pass
 * --rms file so that the emulator keeps its record stores on disk.
 */
import static org.junit.Assert.assertEquals;

import java.io.File;

import org.junit.Test;

/** Job 6 (and 14): the options, kept in the record store lotr-conf for the next start. */
public class OptionsTest {
    /**
     * Deletes a file or a whole directory tree, children first, because File.delete fails on a
     * non-empty directory; a missing path is skipped.
     */
    static void delete(File f) {
        File[] files = f.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            delete(files[i]);
        }
        f.delete();
    }

    @Test
    public void optionsAreRestoredAtTheNextStart() throws Exception {
        // Clears the emulator's saved stores so that the first start finds no stored options.
        delete(new File(System.getProperty("user.home"), ".microemulator"));
        Phone.start("--rms", "file");
        MenuTest.select(2);
        assertEquals(1, Phone.num("CMIDlet.instance.gameCanvas.cursor"));
        Phone.press(Phone.SELECT);
        assertEquals(0, Phone.num("LotrCanvas.sound.enabled"));
        int sound = Phone.num("LotrCanvas.sound.currentIndex");
        // With sound off, moving the cursor starts no new sound.
        Phone.press(Phone.DOWN);
        assertEquals(sound, Phone.num("LotrCanvas.sound.currentIndex"));
        Phone.press(Phone.SELECT);
        assertEquals(0, Phone.num("LotrCanvas.vibrationOn"));
        // Switching vibration back on vibrates once, and the next select turns it off again.
        Phone.press(Phone.SELECT);
        assertEquals(1, Phone.Device.vibrations);
        Phone.press(Phone.SELECT);
        // Two ups reach entry 0, where select sets difficulty to 1.
        Phone.press(Phone.UP);
        Phone.press(Phone.UP);
        Phone.press(Phone.SELECT);
        assertEquals(1, Phone.num("LotrCanvas.difficulty"));

        Phone.start("--rms", "file");
        assertEquals(1, Phone.num("LotrCanvas.difficulty"));
        assertEquals(0, Phone.num("LotrCanvas.sound.enabled"));
        assertEquals(0, Phone.num("LotrCanvas.vibrationOn"));
        assertEquals(-1, Phone.num("LotrCanvas.sound.currentIndex"));
    }
}
