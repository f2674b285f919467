/**
 * Drives one enemy each tick against the level's player. advanceFrame first decides whether the
 * player is noticed, using distance, a vertical band, facing direction, recent alerts and wall
 * checks. It then plays out an attack or death animation, or, when idle, patrols or picks an
 * attack. Melee enemies walk and strike, checking for NPCs in the way through chooseAction and
 * isPathBlocked; the others only wait and fire, which spawns a level effect. setState records the
 * tick at which a wait or attack began, and those ticks drive wait lengths and cooldowns, while
 * reset restores the spawn position and timers.
 */
public class Enemy extends Sprite2 {
    public static int[] frames;
    public static SpriteSheet imageSet;
    public static byte[] frameBytes;
    public boolean melee;
    public int startFlip;
    public int leftBound;
    public int rightBound;
    public AnimationSet target;
    public int stateStart;
    public int waitTicks;
    public int attackTick;
    public int attackCooldown;
    public boolean alerted;
    public boolean chasing;
    public short leftEdge;
    public short rightEdge;
    public int tick;
    public int alertTick;
    public int startX;
    public int startY;

    public Enemy() {
        this.drawer = imageSet;
        this.sequences = frames;
        this.frameData = frameBytes;
        this.target = LotrCanvas.level.player;
    }

    public void setState(int newState, int param) {
        // Idle, waiting and dead states take their parameter from melee rather than from the
        // caller.
        if (newState == 0 || newState == 7 || newState == 8) {
            param = melee ? 0 : 1;
        }
        // Asking to walk while already walking steps the current animation instead of restarting
        // it.
        if (newState == 2 && state == 2) {
            super.advanceFrame();
            return;
        }
        // The tick a wait begins is kept for patrol. The tick an attack begins is kept for the
        // cooldown check in advanceFrame.
        if (newState == 7) {
            stateStart = tick;
        }
        if (newState == 3 || newState == 4 || newState == 5) {
            attackTick = tick;
        }
        super.setState(newState, param);
    }

    public void reset() {
        x = startX;
        y = startY;
        flip = startFlip;
        // With tick reset to 0, a value of -20 puts the last alert 20 ticks back, outside the
        // 10-tick memory window. For attackTick, -20 also marks that no attack has happened yet,
        // which advanceFrame tests for.
        attackTick = -20;
        alertTick = -20;
        alerted = false;
        tick = 0;
        // Markers hold three shorts each, and the second and third give the left and right edge of
        // this enemy's area.
        leftEdge = LotrCanvas.level.markers[markerIndex * 3 + 1];
        rightEdge = LotrCanvas.level.markers[markerIndex * 3 + 2];
        setState(0, -1);
    }

    public void alertNearby() {
        Enemy[] orcs = LotrCanvas.level.orcs;
        int orcCount = LotrCanvas.level.orcCount;
        for (int i = 0; i < orcCount; i++) {
            Sprite2 other = orcs[i];
            // Only enemies in state 6 that share this enemy's marker count, since && binds tighter
            // than ||. One within 40 pixels horizontally alerts this enemy.
            if (other.state != 6
                    || other.markerIndex != markerIndex && other != this) {
                continue;
            }
            int dist = other.x - x;
            if (dist < 0) {
                dist = -dist;
            }
            if (dist < 40) {
                alerted = true;
                alertTick = tick;
                return;
            }
        }
    }

    public void advanceFrame() {
        if (state == 8) {
            return;
        }
        // While the player is in state 22 or 23, the enemy freezes and its tick counter does not
        // advance.
        if (target.state == 22 || target.state == 23) {
            return;
        }
        tick++;
        int dist = target.x - x;
        if (dist < 0) {
            dist = -dist;
        }
        alerted = false;
        if (chasing && !melee) {
            alerted = true;
        } else {
            // The player is level with the enemy when target.y - 16 <= y <= target.y + 20; for
            // example, with target.y = 100, y may be 84 to 120. Within 3 pixels the enemy always
            // notices the player. Within 100 pixels it stays alert for 10 ticks after the last
            // sighting; after that it must face the player with no wall between them.
            if (target.state != 21 && y >= target.y - 16 && y - 20 <= target.y) {
                if (dist <= 3) {
                    alertTick = tick;
                    alerted = true;
                } else if (dist <= 100) {
                    if (tick - alertTick < 10) {
                        alerted = true;
                        alertTick = tick;
                    } else if (target.x >= x && flip == 0
                            || target.x <= x && flip == 1) {
                        // Line of sight: the target is seen unless a wall lies between them
                        int yPos = y - 15;
                        int chkMinX = x;
                        int chkMaxX = target.x;
                        if (target.x < x) {
                            chkMinX = target.x;
                            chkMaxX = x;
                        }
                        short[] walls = LotrCanvas.level.walls;
                        int wallCount = LotrCanvas.level.wallCount;
                        int chk = 0;
                        // A wall orcs if its x lies between the two and its vertical span covers
                        // the eye height y - 15; walls use four shorts each.
                        while (chk < wallCount
                                && (walls[chk * 4 + 1] > yPos || yPos > walls[chk
                                        * 4 + 2] || chkMinX > walls[chk * 4]
                                        || walls[chk * 4] > chkMaxX)) {
                            chk++;
                        }
                        if (chk == wallCount) {
                            alerted = true;
                            alertTick = tick;
                        }
                    }
                }
            }
        }
        switch (state) {
        case 3:
        case 4:
            super.advanceFrame();
            // Damage is applied on every frame from frame 6 of state 3, or from frame 3 of state
            // 4, while the player is within 37 pixels and inside the vertical band. State 3 spares
            // a player in state 11 or 24.
            if (dist <= 37 && y >= target.y - 16 && y - 20 <= target.y) {
                if (state == 3 && super.frameIndex >= 6) {
                    if (target.state != 11 && target.state != 24) {
                        target.takeHit(x, 1);
                    }
                } else if (state == 4 && super.frameIndex >= 3) {
                    target.takeHit(x, 1);
                }
            }
            // Refreshing alertTick keeps the enemy alerted for the 10-tick window after an attack
            // ends.
            if (finished) {
                alertTick = tick;
                setState(0, -1);
            }
            break;
        case 5:
            super.advanceFrame();
            // The effect is spawned at frame 9, 22 pixels above the enemy's y and facing its flip,
            // but only while the animation is still running.
            if (super.frameIndex == 9 && !finished) {
                LotrCanvas.level.addEffect(x, y - 22, flip);
            }
            if (finished) {
                alertTick = tick;
                setState(0, -1);
            }
            break;
        case 6:
            super.advanceFrame();
            if (finished) {
                setState(8, -1);
            }
            break;
        default:
            if (!alerted) {
                alertNearby();
            }
            if (!alerted) {
                patrol();
                return;
            }
            if (flip == 0 && target.x < x || flip != 0 && target.x >= x) {
                flip = 1 - flip;
            }
            // An attack starts once attackCooldown ticks have passed since the last one. It also
            // starts at once on a first encounter (attackTick still -20) if the player has
            // attackTicks above zero and is not in state 13.
            if ((target.attackTicks > 0 && target.state != 13 && attackTick == -20) || tick
                    - attackTick >= attackCooldown) {
                if (melee) {
                    chooseAction(dist);
                } else {
                    setState(5, 5);
                }
            }
        }
    }

    public void chooseAction(int dist) {
        // Nothing is chosen unless target.y - 30 <= y <= target.y + 20.
        if (y < target.y - 30 || y > target.y + 20) {
            return;
        }
        // In reach and unobstructed, the enemy strikes only inside the tighter band from target.y
        // - 20 to target.y + 20, using state 4 against a player in state 11. Out of reach, it
        // walks on only if it has room: facing right with rightEdge 200, it walks at x 170 (below
        // 175) but idles at x 180.
        if (dist <= 37 && !isPathBlocked()) {
            if (y >= target.y - 20 && y - 20 <= target.y) {
                if (target.state != 11) {
                    setState(3, 3);
                } else {
                    setState(4, 4);
                }
            } else {
                setState(0, -1);
            }
        } else {
            if (flip == 0 && x < rightEdge - 25 || flip == 1
                    && x > leftEdge + 10) {
                setState(2, 2);
            } else {
                setState(0, -1);
            }
        }
    }

    public boolean isPathBlocked() {
        Npc[] visNpcs = LotrCanvas.level.visibleNpcs;
        int visNpcCount = LotrCanvas.level.visibleNpcCount;
        for (int idx = 0; idx < visNpcCount; idx++) {
            Sprite2 npc = visNpcs[idx];
            if (npc.state != 1 || npc.y != y) {
                continue;
            }
            int minX = (target.x > x) ? x : target.x;
            int maxX = (target.x > x) ? target.x : x;
            // An NPC in state 1 on the same row within 4 pixels of the span between enemy and
            // target orcs a melee attack.
            if (minX <= npc.x + 4 && maxX >= npc.x - 4) {
                return true;
            }
        }
        return false;
    }

    public void patrol() {
        // A waitTicks of 0 keeps the enemy waiting until another call changes its state.
        // Otherwise, after waitTicks ticks it turns round and goes idle.
        if (state == 7) {
            if (waitTicks == 0) {
                return;
            }
            if (tick - stateStart <= waitTicks) {
                return;
            }
            flip = 1 - flip;
            setState(0, -1);
        } else {
            // Archers (melee false) never walk and only wait.
            if (!melee) {
                setState(7, -1);
                return;
            }
            // Walking stops at the patrol bound or 10 pixels short of the area edge, whichever is
            // reached first.
            if (flip == 0) {
                if (x >= rightBound || x >= rightEdge - 10) {
                    setState(7, -1);
                } else {
                    setState(2, 2);
                }
            } else if (x <= leftBound || x <= leftEdge + 10) {
                setState(7, -1);
            } else {
                setState(2, 2);
            }
        }
    }

    public void onHit() {
        // Ignoring hits in states 6 and 8 means the sound plays and the kill is flagged only once
        // per death.
        if (state != 6 && state != 8) {
            LotrCanvas.sound.play(9);
            target.enemyKilled = true;
            setState(6, 6);
        }
    }
}
