/*
 * Checks the end of a stage: reaching the exit finishes the level and shows the results, the score
 * is saved and the next stage unlocked, and the last stage on expert leads to the ending and
 * raises normal progress to 5.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 13: the exit, the results, the next stage and the ending. */
public class ResultsTest {
    @Test
    public void theExitShowsTheResultsAndUnlocksTheNextStage() throws Exception {
        Phone.start();
        Phone.newGame();
        // The exit is near x 690 on the ledge at 144; state 8 shows the results while the player
        // waits in state 20.
        Phone.place(690, 143);
        Phone.waitFor(() -> Phone.num("LotrCanvas.state") == 8, 3000);
        assertEquals(20, Phone.num("LotrCanvas.level.player.state"));
        assertEquals(1, Phone.num("LotrCanvas.normalProgress"));
        Phone.waitFor(() -> Phone.num("LotrCanvas.bestScores.0") > 0, 2000);
        // A quick finish, under the par time of 77 s, scores above 8000
        assertTrue(Phone.num("LotrCanvas.bestScores.0") > 8000);
        // The left soft key leaves the results for state 5 with stage 1 chosen.
        Phone.press(Phone.SOFT_LEFT);
        assertEquals(5, Phone.num("LotrCanvas.state"));
        assertEquals(1, Phone.num("LotrCanvas.stage"));
    }

    @Test
    public void finishingTheLastStageOnExpertEndsTheGameAndUnlocksNormal() throws Exception {
        Phone.start();
        Phone.set("LotrCanvas.difficulty", 1);
        Phone.set("LotrCanvas.expertProgress", 5);
        // With expert progress 5, the stage list of entry 1 selects stage 5.
        MenuTest.select(1);
        Phone.press(Phone.SELECT);
        assertEquals(5, Phone.num("LotrCanvas.stage"));
        Phone.press(Phone.SOFT_LEFT);
        Phone.waitFor(() -> Phone.num("LotrCanvas.state") == 7, 5000);
        Phone.place(580, 191);
        Phone.waitFor(() -> Phone.num("LotrCanvas.state") == 8, 3000);
        // After the last stage the left soft key shows the ending, state 10, and select returns to
        // the main menu.
        Phone.press(Phone.SOFT_LEFT);
        assertEquals(10, Phone.num("LotrCanvas.state"));
        assertEquals(5, Phone.num("LotrCanvas.normalProgress"));
        Phone.press(Phone.SELECT);
        assertEquals(2, Phone.num("LotrCanvas.state"));
        assertEquals(0, Phone.num("CMIDlet.instance.gameCanvas.menuId"));
    }
}
