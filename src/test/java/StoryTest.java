/*
 * Drives New Game and Continue through the Phone harness and checks the game by reading its
 * fields. State 5 means the story is showing and state 7 means a stage has loaded. The stage and
 * level fields then confirm which stage came up.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Jobs 4 and 5: New Game with the story, Continue with the unlocked stages. */
public class StoryTest {
    static int scroll() throws Exception {
        return Phone.num("CMIDlet.instance.gameCanvas.scrollY");
    }

    @Test
    public void newGameScrollsTheStoryThenLoadsStageZero() throws Exception {
        Phone.start();
        // On the fresh menu SELECT starts the story, shown by state 5 and sound 1.
        Phone.press(Phone.SELECT);
        assertEquals(5, Phone.num("LotrCanvas.state"));
        assertEquals(1, Phone.num("LotrCanvas.sound.currentIndex"));
        // The first difference is the unaided scroll over 400 ms. Holding DOWN for the same time
        // must then add more than twice as much: 10 then 25 passes, but 10 then 20 fails.
        int start = scroll();
        Thread.sleep(400);
        int slow = scroll() - start;
        Phone.hold(Phone.DOWN, 400);
        int fast = scroll() - start - slow;
        assertTrue(slow + " then " + fast, fast > 2 * slow);
        int before = scroll();
        // Holding UP must move the story back.
        Phone.hold(Phone.UP, 300);
        assertTrue(scroll() < before);
        // SOFT_LEFT leaves the story, and loading takes time, hence the wait for state 7.
        Phone.press(Phone.SOFT_LEFT);
        Phone.waitFor(() -> Phone.num("LotrCanvas.state") == 7, 5000);
        assertEquals(0, Phone.num("LotrCanvas.stage"));
        // Nine matches the npc list of stage 0 in MakeResources, which also holds its items, lever
        // and gate.
        assertEquals(9, Phone.num("LotrCanvas.level.npcCount"));
    }

    @Test
    public void continueListsTheUnlockedStagesOfTheDifficulty() throws Exception {
        Phone.start();
        // With normalProgress 3 and difficulty 1, the first list holds one stage.
        Phone.set("LotrCanvas.normalProgress", 3);
        Phone.set("LotrCanvas.difficulty", 1);
        MenuTest.select(1);
        assertEquals(1, Phone.num("CMIDlet.instance.gameCanvas.itemCount"));
        // SOFT_RIGHT backs out, so the next SELECT rebuilds the list for difficulty 0: four
        // stages, with the cursor on the last one.
        Phone.press(Phone.SOFT_RIGHT);
        Phone.set("LotrCanvas.difficulty", 0);
        Phone.press(Phone.SELECT);
        assertEquals(4, Phone.num("CMIDlet.instance.gameCanvas.itemCount"));
        assertEquals(3, Phone.num("CMIDlet.instance.gameCanvas.cursor"));
        Phone.press(Phone.DOWN);
        // DOWN from the last entry wraps to 0, and UP returns to 3.
        assertEquals(0, Phone.num("CMIDlet.instance.gameCanvas.cursor"));
        Phone.press(Phone.UP);
        Phone.press(Phone.SELECT);
        assertEquals(5, Phone.num("LotrCanvas.state"));
        assertEquals(3, Phone.num("LotrCanvas.stage"));
        Phone.press(Phone.SOFT_LEFT);
        Phone.waitFor(() -> Phone.num("LotrCanvas.state") == 7, 5000);
        assertEquals(85, Phone.num("LotrCanvas.level.tileOffset"));
    }
}
