/*
 * Puts the two orcs of stage 0 against the player: a patrol, an archer held back by the gate,
 * blows that ducking avoids or does not, and an alert raised by a dying orc. Phone.place and
 * Phone.put move the player while the game is paused, and Phone.set moves the orcs, so that each
 * encounter starts from known positions.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 11: the orcs of stage 0, block 0 a walking orc and block 1 an archer. */
public class OrcTest {
    static final String ORC = "LotrCanvas.level.orcs.0.", ARCHER = "LotrCanvas.level.orcs.1.";

    /**
     * Sums the first four effect states; the result is nonzero while any of those slots is in use,
     * which these tests take as arrows in flight.
     */
    static int arrows() throws Exception {
        byte[] state = (byte[]) Phone.get("LotrCanvas.level.effectState");
        return state[0] + state[1] + state[2] + state[3];
    }

    @Test
    public void anOrcPatrolsBetweenItsBoundsAndTurns() throws Exception {
        Phone.start();
        Phone.newGame();
        Phone.place(180, 215);
        // Walking left, the orc faces with flip 1; back past x 400 it faces 0 again, and the
        // player left at x 180 never alerts it.
        Phone.waitFor(() -> Phone.num(ORC + "x") <= 330, 4000);
        assertEquals(1, Phone.num(ORC + "flip"));
        Phone.waitFor(() -> Phone.num(ORC + "x") >= 400, 8000);
        assertEquals(0, Phone.num(ORC + "flip"));
        assertEquals(0, Phone.num(ORC + "alerted"));
    }

    @Test
    public void theGateHidesThePlayerFromTheArcherUntilItOpens() throws Exception {
        Phone.start();
        Phone.newGame();
        Phone.place(470, 215);
        Thread.sleep(1500);
        assertEquals(0, Phone.num(ARCHER + "alerted"));
        assertEquals(0, arrows());
        // Up beside the lever pulls it, and the player stands again once the gate is open.
        Phone.press('2');
        Phone.waitFor(() -> Phone.num("LotrCanvas.level.player.state") == 0, 6000);
        // A ducking player lets the arrows pass
        Phone.down('8');
        // Arrows fly at the ducking player; once the archer is back in state 0, and 400 ms later,
        // health is still 2.
        Phone.waitFor(() -> arrows() != 0, 4000);
        Phone.waitFor(() -> Phone.num(ARCHER + "state") == 0, 4000);
        Thread.sleep(400);
        assertEquals(2, Phone.num("LotrCanvas.level.player.health"));
        // Standing up again, the next arrow takes a heart.
        Phone.up('8');
        Phone.waitFor(() -> Phone.num("LotrCanvas.level.player.health") == 1, 4000);
    }

    @Test
    public void highBlowsMissADuckingPlayerLowBlowsDoNot() throws Exception {
        Phone.start();
        Phone.newGame();
        Phone.pause();
        Phone.put(300, 215);
        // The orc is put 20 to the right of the player on the same ledge, within reach of its
        // blows.
        Phone.set(ORC + "x", 320);
        Phone.resume();
        // Ducking during state 3 avoids that blow, but the blow of state 4 still lands on the
        // ducking player.
        Phone.waitFor(() -> Phone.num(ORC + "state") == 3, 4000);
        Phone.down('8');
        Phone.waitFor(() -> Phone.num(ORC + "state") != 3, 2000);
        assertEquals(2, Phone.num("LotrCanvas.level.player.health"));
        Phone.waitFor(() -> Phone.num(ORC + "state") == 4, 4000);
        Phone.waitFor(() -> Phone.num("LotrCanvas.level.player.health") == 1, 2000);
        Phone.up('8');
    }

    @Test
    public void aDyingOrcAlertsTheOrcBesideIt() throws Exception {
        Phone.start();
        Phone.newGame();
        Phone.pause();
        Phone.put(300, 215);
        Phone.set(ORC + "x", 320);
        // Copying tick into attackTick makes the orc wait for its next blow, so the player's swing
        // lands first.
        Phone.set(ORC + "attackTick", Phone.get(ORC + "tick"));
        // The archer stands close behind, looking away from the player
        Phone.set(ARCHER + "x", 350);
        Phone.set(ARCHER + "flip", 0);
        Phone.resume();
        Thread.sleep(200);
        assertEquals(0, Phone.num(ARCHER + "alerted"));
        // The swing kills the orc, and the archer behind it turns to face the player.
        Phone.press('5');
        Phone.waitFor(() -> Phone.num(ARCHER + "flip") == 1, 2000);
        assertTrue(Phone.num(ORC + "state") >= 6);
    }
}
