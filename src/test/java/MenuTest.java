/*
 * Drives the main menu, the options menu, About, Help, erasing high scores and Exit by pressing
 * the emulated phone's keys through Phone. After each press it reads the canvas fields cursor,
 * menuId and scrollY, and LotrCanvas.state, by reflection to check where the press led. Each test
 * begins with Phone.start, which ends any game still running and waits for the main menu.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.List;

import javax.microedition.midlet.MIDlet;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** Jobs 3, 7, 8 and 9: menus, erasing high scores, About and Help, Exit. */
public class MenuTest {
    /**
     * Path prefix for Phone.num; the canvas is reached through the MIDlet's static instance.
     */
    static final String CANVAS = "CMIDlet.instance.gameCanvas.";

    static int canvas(String field) throws Exception {
        return Phone.num(CANVAS + field);
    }

    /**
     * Has no timeout, so item must be an entry of the open menu; it moves down one press at a time
     * and relies on wrapping, so from cursor 4 in a six-entry menu select(1) passes 5 and 0 before
     * reaching 1.
     */
    static void select(int item) throws Exception {
        while (canvas("cursor") != item) {
            Phone.press(Phone.DOWN);
        }
        Phone.press(Phone.SELECT);
    }

    /**
     * Counts the emulator's open media players by reading MIDletBridge's static list players, so
     * the owner passed to get is null.
     */
    static int openPlayers() throws Exception {
        return ((List<?>) Phone.field(MIDletBridge.class, "players").get(null)).size();
    }

    @Test
    public void cursorWrapsAndBackReturnsToTheEntryThatOpened() throws Exception {
        Phone.start();
        // Up from entry 0 wraps to the last entry, 5, and down wraps back to 0, so the main menu
        // has six entries.
        Phone.press(Phone.UP);
        assertEquals(5, canvas("cursor"));
        Phone.press(Phone.DOWN);
        assertEquals(0, canvas("cursor"));
        select(1);
        assertEquals(1, canvas("menuId"));
        // The right soft key goes back and leaves the cursor on the entry that opened the menu.
        Phone.press(Phone.SOFT_RIGHT);
        assertEquals(0, canvas("menuId"));
        assertEquals(1, canvas("cursor"));
        Phone.press(Phone.DOWN);
        // On entry 2 the left soft key opens its menu as select would, here menuId 3.
        Phone.press(Phone.SOFT_LEFT);
        assertEquals(3, canvas("menuId"));
        Phone.press(Phone.SOFT_RIGHT);
        assertEquals(0, canvas("menuId"));
        assertEquals(2, canvas("cursor"));
    }

    @Test
    public void aboutAndHelpScrollAndGoBack() throws Exception {
        Phone.start();
        select(4);
        // Entry 4 leads to state 3, the About screen.
        assertEquals(3, Phone.num("LotrCanvas.state"));
        int players = openPlayers();
        // Each down scrolls by 10, so two give 20; the third up stays at 0.
        Phone.press(Phone.DOWN);
        Phone.press(Phone.DOWN);
        assertEquals(20, canvas("scrollY"));
        Phone.press(Phone.UP);
        Phone.press(Phone.UP);
        Phone.press(Phone.UP);
        assertEquals(0, canvas("scrollY"));
        Phone.press(Phone.SOFT_RIGHT);
        assertEquals(2, Phone.num("LotrCanvas.state"));
        // Entry 3 opens Help, state 4, and back returns to the main menu, menuId 0.
        select(3);
        assertEquals(4, Phone.num("LotrCanvas.state"));
        Phone.press(Phone.SOFT_RIGHT);
        assertEquals(2, Phone.num("LotrCanvas.state"));
        assertEquals(0, canvas("menuId"));
        // The player of each sound that another replaces is closed
        assertEquals(players, openPlayers());
    }

    @Test
    public void eraseHighScoresOnlyAfterYes() throws Exception {
        Phone.start();
        Phone.set("LotrCanvas.bestScores.0", 4000);
        select(2);
        // Entry 2 opens menu 3, whose entry 3 asks for confirmation in state 11; the right soft
        // key answers no and keeps the score.
        select(3);
        assertEquals(11, Phone.num("LotrCanvas.state"));
        Phone.press(Phone.SOFT_RIGHT);
        assertEquals(2, Phone.num("LotrCanvas.state"));
        assertEquals(4000, Phone.num("LotrCanvas.bestScores.0"));
        // The released back key is not still held: down only moves the cursor
        Phone.press(Phone.DOWN);
        assertEquals(3, canvas("menuId"));
        assertEquals(0, canvas("cursor"));
        select(3);
        // The left soft key answers yes: the best score is zeroed and the menus return.
        Phone.press(Phone.SOFT_LEFT);
        assertEquals(0, Phone.num("LotrCanvas.bestScores.0"));
        assertEquals(2, Phone.num("LotrCanvas.state"));
    }

    @Test
    public void exitAsksThenDestroysTheMidlet() throws Exception {
        Phone.start();
        // Up wraps to Exit, entry 5. Answering no returns with the cursor still on Exit, so the
        // next select reopens the question.
        Phone.press(Phone.UP);
        Phone.press(Phone.SELECT);
        assertEquals(11, Phone.num("LotrCanvas.state"));
        Phone.press(Phone.SOFT_RIGHT);
        assertEquals(2, Phone.num("LotrCanvas.state"));
        Phone.press(Phone.SELECT);
        Phone.press(Phone.SOFT_LEFT);
        // After yes the game thread ends, the state drops to 0 and the emulator keeps no context
        // for the MIDlet.
        Phone.waitFor(() -> !((Thread) Phone.get("CMIDlet.instance.gameThread")).isAlive(), 3000);
        assertEquals(0, Phone.num("LotrCanvas.state"));
        assertNull(MIDletBridge.getMIDletContext((MIDlet) Phone.get("CMIDlet.instance")));
    }
}
