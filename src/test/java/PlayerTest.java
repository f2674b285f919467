/*
 * Plays stage 0 through AnimationSet, the player: stepping and running, jumping, climbing,
 * attacking, hiding, the lever, being hurt and dying on each difficulty. Keys go through Phone,
 * positions are set with Phone.place while the game is paused, and player fields are read by
 * reflection. Heights follow AnimationSet's rule that a standing player's y is one less than its
 * ledge's top, so y 215 stands on a ledge at 216.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 10 through the player, AnimationSet, on stage 0. */
public class PlayerTest {
    static final String P = "LotrCanvas.level.player.";

    static int player(String field) throws Exception {
        return Phone.num(P + field);
    }

    static int npc(int index) throws Exception {
        return Phone.num("LotrCanvas.level.npcs." + index + ".state");
    }

    /**
     * Waits up to 6 s for the field at path to equal value.
     */
    static void until(String path, int value) throws Exception {
        Phone.waitFor(() -> Phone.num(path) == value, 6000);
    }

    @Test
    public void aTapStepsHoldingRunsAndAWallStops() throws Exception {
        Phone.start();
        Phone.newGame();
        // A tap moves 2 a frame in state 1, and control() keeps stepping for the first 4 ticks
        // after release, so the step stays small.
        Phone.press('6');
        int step = player("x") - 40;
        assertTrue("step " + step, step > 0 && step <= 10);
        // After 4 ticks of holding, state 2 moves 4 a frame, so the run covers far more than four
        // steps.
        Phone.hold('6', 600);
        assertTrue(step + " then " + player("x"), player("x") - 40 - step > 4 * step);
        Phone.hold('6', 800);
        // move() stops the player at wx - 6, so a stop at 106 means the wall stands at x 112.
        assertEquals(106, player("x"));
        assertEquals(1, player("cloaks"));
    }

    @Test
    public void jumpLandsOnTheLedgeAboveAndTheRopeIsClimbed() throws Exception {
        Phone.start();
        Phone.newGame();
        // With right held, the jump starts at speedY -8 and gains 1 a frame; landing sets y to the
        // ledge's top minus 1, here 191 on ledge 1.
        Phone.place(100, 215);
        Phone.down('6');
        Phone.press('2');
        Thread.sleep(300);
        Phone.up('6');
        until(P + "state", 0);
        assertEquals(191, player("y"));
        assertEquals(1, player("markerIndex"));
        // At x 598 a rope is within 8; up climbs 3 a frame from its foot at 216 to y 143, its top
        // minus 1, and down brings the player back to ledge 0.
        Phone.place(598, 215);
        Phone.press('2');
        until(P + "y", 143);
        assertEquals(2, player("markerIndex"));
        Phone.press('8');
        until(P + "y", 215);
        assertEquals(0, player("markerIndex"));
    }

    @Test
    public void attackBreaksTheBarrelAndKillsTheOrcInFront() throws Exception {
        Phone.start();
        Phone.newGame();
        Phone.place(200, 215);
        // A swing at x 200 breaks barrel npc 2 and leaves npc 3 untouched.
        Phone.press(Phone.SELECT);
        until("LotrCanvas.level.npcs.2.state", 10);
        assertEquals(0, npc(3));
        // Released, select no longer attacks
        Thread.sleep(300);
        assertEquals(0, player("state"));
        Phone.pause();
        Phone.put(300, 215);
        Phone.set("LotrCanvas.level.orcs.0.x", 320);
        // The orc has just struck: it waits for its next blow
        Phone.set("LotrCanvas.level.orcs.0.attackTick", Phone.get("LotrCanvas.level.orcs.0.tick"));
        Phone.resume();
        Phone.press('5');
        // strike() hits the orc 20 ahead on the same ledge, inside its reach of 40.
        until("LotrCanvas.level.orcs.0.state", 8);
        assertEquals(1, player("enemyKilled"));
    }

    @Test
    public void aCloakHidesForAWhile() throws Exception {
        Phone.start();
        Phone.newGame();
        Phone.place(84, 215);
        until(P + "cloaks", 1);
        // The cloak key spends one cloak and hides the player in state 22 until more than 75 ticks
        // pass.
        Phone.press('0');
        assertEquals(22, player("state"));
        assertEquals(0, player("cloaks"));
        until(P + "state", 0);
    }

    @Test
    public void theLeverOpensTheGateThatStoppedThePlayer() throws Exception {
        Phone.start();
        Phone.newGame();
        Phone.place(478, 215);
        // The closed gate's wall stops the player at 490, so that wall stands at x 496.
        Phone.hold('6', 300);
        assertEquals(490, player("x"));
        Phone.place(470, 215);
        // up() pulls a lever within 12 on the same ledge: npc 6 goes to state 11, its gate npc 7
        // starts opening, and the player watches in state 23 until that gate reaches state 13.
        Phone.press('2');
        assertEquals(11, npc(6));
        assertEquals(23, player("state"));
        assertEquals(7, player("targetIndex"));
        until("LotrCanvas.level.npcs.7.state", 13);
        // Walls hold four values each, so index 18 is the third value of wall 4; at 0, move() no
        // longer counts the wall as covering a player at y 215.
        assertEquals(0, Phone.num("LotrCanvas.level.walls.18"));
        until(P + "state", 0);
    }

    @Test
    public void fireFromABrokenBarrelHurtsAndPushesBack() throws Exception {
        Phone.start();
        Phone.newGame();
        Phone.place(236, 215);
        // The swing breaks barrel npc 5; walking into its fire calls takeHit, which vibrates once
        // and plays sound 7.
        Phone.press('5');
        until("LotrCanvas.level.npcs.5.state", 1);
        Phone.hold('6', 300);
        until(P + "health", 1);
        assertEquals(1, Phone.Device.vibrations);
        assertEquals(7, Phone.num("LotrCanvas.sound.currentIndex"));
        until(P + "state", 0);
        // Knocked back at 2 a frame for more than 8 ticks, the player ends well left of where it
        // walked in.
        assertTrue(player("x") < 256 - 14);
    }

    @Test
    public void onNormalDeathRespawnsAtTheCheckpoint() throws Exception {
        Phone.start();
        Phone.newGame();
        Phone.place(300, 215);
        until(P + "anchorX", 300);
        Phone.place(430, 215);
        // On normal difficulty state 21 lasts until its animation ends and 40 ticks pass; then
        // respawns counts 1 and reset() puts the player at anchorX with 2 hearts.
        until(P + "state", 21);
        assertEquals(0, player("health"));
        until(P + "respawns", 1);
        assertEquals(300, player("x"));
        assertEquals(2, player("health"));
    }

    @Test
    public void onExpertDeathRestartsTheLevelWithItsGatesClosed() throws Exception {
        Phone.start();
        Phone.set("LotrCanvas.difficulty", 1);
        Phone.newGame();
        Phone.place(470, 215);
        Phone.press('2');
        until("LotrCanvas.level.npcs.7.state", 13);
        Phone.place(300, 215);
        Thread.sleep(200);
        // On expert no checkpoint is set, and death restarts the level from x 40 without counting
        // a respawn, with gate npc 7 back in state 6.
        assertEquals(-1, player("anchorX"));
        Phone.place(430, 215);
        until(P + "state", 21);
        until(P + "x", 40);
        assertEquals(0, player("respawns"));
        assertEquals(6, npc(7));
    }
}
