/*
 * Checks the pause menu, opened either by the left soft key through Phone.pause or by the host
 * calling pauseApp and then startApp. While the game is paused the level stands still and the time
 * spent is added to the level's pausedTime. The last test goes from the pause menu to Help, the
 * sound switch, restarting the level and leaving for the main menu.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

/** Job 12: the pause menu, from the left soft key or from the host pausing the MIDlet. */
public class PauseTest {
    static int menu() throws Exception {
        return Phone.num("CMIDlet.instance.gameCanvas.menuId");
    }

    @Test
    public void pausedTimeIsNotCountedAndTheLevelStandsStill() throws Exception {
        Phone.start();
        Phone.newGame();
        // The right key is held through the pause, so only the pause can keep x unchanged.
        Phone.down('6');
        Phone.pause();
        int x = Phone.num("LotrCanvas.level.player.x");
        Thread.sleep(1000);
        assertEquals(x, Phone.num("LotrCanvas.level.player.x"));
        Phone.up('6');
        Phone.resume();
        // Resuming closes the menu (-1) and counts at least the second spent paused.
        assertEquals(-1, menu());
        assertTrue(Phone.num("LotrCanvas.level.pausedTime") >= 1000);
    }

    @Test
    public void theHostPausingTheMidletOpensThePauseMenu() throws Exception {
        Phone.start();
        Phone.newGame();
        MIDletAccess host = MIDletBridge.getMIDletAccess();
        // The host pausing for 500 ms and then starting the MIDlet again leaves the pause menu,
        // menuId 2, open.
        host.pauseApp();
        Thread.sleep(500);
        host.startApp();
        Phone.waitFor(() -> menu() == 2, 2000);
        Phone.resume();
        assertTrue(Phone.num("LotrCanvas.level.pausedTime") >= 500);
    }

    @Test
    public void helpSoundRestartAndMainMenuFromThePauseMenu() throws Exception {
        Phone.start();
        Phone.newGame();
        Phone.pause();
        MenuTest.select(3);
        assertEquals(4, Phone.num("LotrCanvas.state"));
        // Back from Help returns straight to play, state 7, with no menu open.
        Phone.press(Phone.SOFT_RIGHT);
        assertEquals(7, Phone.num("LotrCanvas.state"));
        assertEquals(-1, menu());

        Phone.pause();
        MenuTest.select(1);
        // Entry 1 leaves sound off and the next select switches it on; entry 0 then resumes.
        assertEquals(0, Phone.num("LotrCanvas.sound.enabled"));
        Phone.press(Phone.SELECT);
        assertEquals(1, Phone.num("LotrCanvas.sound.enabled"));
        MenuTest.select(0);

        // Moving right first makes it visible whether restarting puts the player back at x 40.
        Phone.hold('6', 500);
        Phone.press(Phone.SOFT_LEFT);
        MenuTest.select(5);
        assertEquals(11, Phone.num("LotrCanvas.state"));
        // Answering no to Restart keeps the player where it was; yes returns it to the start.
        Phone.press(Phone.SOFT_RIGHT);
        assertEquals(7, Phone.num("LotrCanvas.state"));
        assertTrue(Phone.num("LotrCanvas.level.player.x") > 40);
        Phone.pause();
        MenuTest.select(5);
        Phone.press(Phone.SOFT_LEFT);
        Thread.sleep(200);
        assertEquals(40, Phone.num("LotrCanvas.level.player.x"));

        Phone.pause();
        MenuTest.select(4);
        assertEquals(11, Phone.num("LotrCanvas.state"));
        // Yes to Main Menu ends the level: state 2 with no level object.
        Phone.press(Phone.SOFT_LEFT);
        assertEquals(2, Phone.num("LotrCanvas.state"));
        assertNull(Phone.get("LotrCanvas.level"));
    }
}
