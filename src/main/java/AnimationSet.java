/**
 * The player character. Reads LotrCanvas.keys once a frame and moves on the level's ledges
 * (markers), stopped by walls; climbs ropes, jumps, ducks, attacks, hides and pulls levers.
 * States: 0 standing, 1 stepping, 2 running, 3 falling, 4 climbing up, 5 climbing down,
 * 9 attack, 11 duck, 13 hurt, 14 jump, 20 level finished, 21 dying, 22 hidden, 23 watching a
 * gate open, 24 duck attack. Sequences of the first /anims.pk block: 0 stand, 1 walk, 2 jump,
 * 3 fall, 4 climb, 5 attack, 6 duck, 7 duck attack, 8 hurt, 9 dying, 10 hidden.
 */
public class AnimationSet extends Sprite2
{
	public int     health;          /* Hearts, at most 2 */
	public int     cloaks;          /* Elf cloaks */
	public boolean brokeBarrel;     /* A barrel broke on this swing */
	public boolean hurt;            /* Knocked back, cannot be hit again */
	public int     attackTicks;     /* Frames into the current attack, 0 when not attacking */
	public boolean enemyKilled;     /* An orc was hit on this swing */
	public int     anchorX;         /* Checkpoint, -1 for none */
	public int     anchorY;
	public int     startX;          /* Level start */
	public int     startY;
	public long    startTime;       /* When the level started */
	public int     respawns;
	public int     targetIndex;     /* Gate followed by the camera in state 23 */
	public int     ticks;           /* Frames spent in the current state */
	public int     ropeIndex;       /* Rope being climbed */
	public int     speedX;          /* Movement while in the air or knocked back */
	public int     speedY;

	public void setState(int state, int sequenceIndex)
	{
		// Reset before super.setState so every state counts its frames from zero; the 75-frame
		// hide, the 8-frame knock-back and the 4-frame step all rely on this.
		ticks = 0;
		super.setState(state, sequenceIndex);
	}

	/* Stand on the ledge below the level start or the checkpoint */
	public void reset(boolean initialize)
	{
		if (initialize)
		{
			respawns = 0;
			cloaks = 0;
			startTime = System.currentTimeMillis();
		}
		health = 2;
		hurt = false;
		attackTicks = 0;
		flip = 0;
		x = startX;
		y = startY;
		if (anchorX != -1)
		{
			x = anchorX;
			y = anchorY;
		}
		markerIndex = findMarker(x, y, false);
		// Markers hold three shorts per ledge: its height, then its left and right ends. The
		// player stands one pixel above the height, which is what onGround checks.
		y = LotrCanvas.level.markers[markerIndex * 3] - 1;
		setState(0, 0);
	}

	public void takeHit(int fromX, int damage)
	{
		// A player already knocked back, or already dead, takes no further damage, so one blow
		// cannot count twice.
		if (hurt || health <= 0)
			return;
		health -= damage;
		LotrCanvas.sound.vibrate();
		if (health <= 0)
		{
			die();
			return;
		}
		hurt = true;
		attackTicks = 0;
		// Pushed away from the source: hit from the right (x < fromX) it slides left 2 pixels a
		// frame.
		speedX = (x < fromX) ? -2 : 2;
		LotrCanvas.sound.play(7);
		setState(13, 8);
	}

	public void knockBack(int fromX, int damage)
	{
		takeHit(fromX, damage);
	}

	public void die()
	{
		health = 0;
		hurt = false;
		attackTicks = 0;
		LotrCanvas.sound.play(8);
		setState(21, 9);
	}

	public void advanceFrame()
	{
		super.advanceFrame();
		ticks++;
		GameLevel level = LotrCanvas.level;
		switch (state)
		{
			case 20: /* Level finished */
				break;
			case 21: /* Dying: come back once the camera has shown it */
				// Waits for the dying sequence to end and more than 40 frames. Difficulty 0 comes
				// back with a counted respawn; any other difficulty restarts the level.
				if (finished && ticks > 40)
				{
					if (LotrCanvas.difficulty == 0)
					{
						respawns++;
						level.resetLevel(false);
					}
					else
						level.resetLevel(true);
				}
				break;
			case 23: /* Watching the gate open */
				if (level.npcs[targetIndex].state == 13)
					setState(0, 0);
				break;
			case 22: /* Hidden under the cloak */
				if (ticks > 75)
					setState(0, 0);
				break;
			case 13: /* Knocked back */
				move(speedX);
				if (ticks > 8)
				{
					hurt = false;
					land();
				}
				break;
			case 3:
			case 14: /* In the air */
				move(speedX);
				// Gravity adds one a frame, up to 8. A jump starting at -8 rises 7+6+...+1 = 28
				// pixels before it starts to fall.
				if (speedY < 8)
					speedY++;
				int m = findMarker(x, y, false);
				// With no ledge below, falling kills; rising over a gap is allowed.
				if (m == -1 && speedY > 0)
					die();
				else if (speedY > 0 && y + speedY >= level.markers[m * 3] - 1)
				{
					y = level.markers[m * 3] - 1;
					markerIndex = m;
					setState(0, 0);
				}
				else
					y += speedY;
				break;
			case 4: /* Climbing up to the rope's top */
			case 5: /* Climbing down to its foot */
				// Ropes hold three shorts: x, the top height and the foot height. The end is one
				// pixel above, as for a ledge.
				int end = level.ropes[ropeIndex * 3 + (state == 4 ? 1 : 2)] - 1;
				y += (state == 4) ? -3 : 3;
				// At 3 pixels a frame the player can pass the end, so it is snapped back onto it.
				if ((state == 4) ? y <= end : y >= end)
				{
					y = end;
					markerIndex = findMarker(x, y, true);
					setState(0, 0);
				}
				break;
			case 9:
			case 24: /* Attacking */
				attackTicks++;
				// strike runs on every frame showing frame 1; enemyKilled stops it after the first
				// hit.
				if (frameIndex == 1)
					strike();
				if (finished)
				{
					attackTicks = 0;
					setState(0, 0);
				}
				break;
			default:
				control();
		}
	}

	/* Standing, stepping, running or ducking: follow the keys */
	private void control()
	{
		int keys = LotrCanvas.keys;
		// When the ledge is no longer under the player, for instance after walking off its end, it
		// falls before any key is read.
		if (!onGround())
		{
			land();
			return;
		}
		// Key bits take precedence in this order: 0x40 hide, 0x10 attack, 1 up, 2 down, then 4 or
		// 8 sideways (4 moves toward smaller x).
		if ((keys & 0x40) != 0 && cloaks > 0)
		{
			cloaks--;
			setState(22, 10);
		}
		else if ((keys & 0x10) != 0)
		{
			brokeBarrel = false;
			enemyKilled = false;
			attackTicks = 1;
			LotrCanvas.sound.play(6);
			if (state == 11)
				setState(24, 7);
			else
				setState(9, 5);
		}
		else if ((keys & 1) != 0)
			up(keys);
		else if ((keys & 2) != 0)
		{
			int r = findRope();
			// Down climbs only a rope whose top is level with the player's feet.
			if (r != -1 && LotrCanvas.level.ropes[r * 3 + 1] == y + 1)
				climb(r, 5);
			else if (state != 11)
				setState(11, 6);
		}
		else if ((keys & 12) != 0)
		{
			int dir = ((keys & 4) != 0) ? 1 : 0;
			/* A tap makes a small step, holding it runs */
			if (flip != dir || state == 0 || state == 11)
			{
				flip = dir;
				setState(1, 1);
			}
			else if (state == 1 && ticks >= 4)
				setState(2, 1);
			move((flip == 0 ? 1 : -1) * (state == 2 ? 4 : 2));
		}
		else if (state == 1 && ticks < 4)
			move(flip == 0 ? 2 : -2);
		else if (state != 0)
			setState(0, 0);
	}

	/* Key 2: pull a lever beside the player, climb a rope from its foot, or jump */
	private void up(int keys)
	{
		GameLevel level = LotrCanvas.level;
		for (int i = 0; i < level.npcCount; i++)
		{
			Npc lever = level.npcs[i];
			// A lever in state 5, on the same ledge and within 12 pixels either side, sets its
			// gate to state 12. The player watches until the gate reaches 13.
			if (lever.state == 5 && lever.markerIndex == markerIndex && lever.x - 12 <= x && x <= lever.x + 12)
			{
				lever.setState(11, 7);
				targetIndex = lever.targetIndex;
				level.npcs[targetIndex].setState(12, 9);
				setState(23, 0);
				return;
			}
		}
		int r = findRope();
		if (r != -1 && level.ropes[r * 3 + 2] == y + 1)
		{
			climb(r, 4);
			return;
		}
		// The jump carries 3 pixels a frame in the held direction, or goes straight up.
		speedX = ((keys & 4) != 0) ? -3 : ((keys & 8) != 0) ? 3 : 0;
		speedY = -8;
		LotrCanvas.sound.play(5);
		setState(14, 2);
	}

	private void climb(int rope, int state)
	{
		ropeIndex = rope;
		x = LotrCanvas.level.ropes[rope * 3];
		// While climbing the player is on no ledge; findMarker sets the ledge again on arrival.
		markerIndex = -1;
		setState(state, 4);
	}

	/* Fall from where the player is, or stand if it is on its ledge */
	private void land()
	{
		if (onGround())
			setState(0, 0);
		else
		{
			speedX = 0;
			speedY = 0;
			markerIndex = -1;
			setState(3, 3);
		}
	}

	private boolean onGround()
	{
		short markers[] = LotrCanvas.level.markers;
		int i = markerIndex * 3;
		// The -1 test comes first, so markers[-3] is never read.
		return markerIndex != -1 && markers[i] == y + 1 && markers[i + 1] <= x && x <= markers[i + 2];
	}

	/* The rope within reach, or -1 */
	private int findRope()
	{
		short ropes[] = LotrCanvas.level.ropes;
		for (int i = 0; i < LotrCanvas.level.ropeCount; i++)
			if (ropes[i * 3] - 8 <= x && x <= ropes[i * 3] + 8)
				return i;
		return -1;
	}

	/* Move sideways unless a wall covering the body is in the way */
	private void move(int dx)
	{
		short walls[] = LotrCanvas.level.walls;
		int nx = x + dx;
		for (int i = 0; i < LotrCanvas.level.wallCount; i++)
		{
			int wx = walls[i * 4];
			// A wall counts only if its span overlaps the body, the 40 pixels above y. The player
			// stops 6 pixels short of it. Only walls at or beyond the body's edge in the direction
			// of travel block.
			if (walls[i * 4 + 1] < y && walls[i * 4 + 2] > y - 40)
			{
				if (dx > 0 && wx >= x + 6 && nx + 6 > wx)
					nx = wx - 6;
				if (dx < 0 && wx <= x - 6 && nx - 6 < wx)
					nx = wx + 6;
			}
		}
		x = nx;
	}

	/* Hit the first living orc on this ledge within reach in front */
	private void strike()
	{
		GameLevel level = LotrCanvas.level;
		for (int i = 0; i < level.visibleOrcCount && !enemyKilled; i++)
		{
			Enemy orc = level.visibleOrcs[i];
			int dx = (flip == 0) ? orc.x - x : x - orc.x;
			// Same ledge, and 0 to 40 pixels in the direction the player faces.
			if (orc.markerIndex == markerIndex && dx >= 0 && dx <= 40)
				orc.onHit();
		}
	}
}
