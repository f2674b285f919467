/**
 * Holds one loaded level: map tiles, ledges, walls, ropes, orcs, boulders, NPCs and hazards,
 * plus camera state; the screen area used throughout is 132 by 176 pixels and tiles are 16 wide by
 * 24 high.
 */
public class GameLevel
{
	public int cameraX;              /* Camera position of the map */
	public int cameraY;

	public int targetX;              /* Target position of the map */
	public int targetY;

	public AnimationSet player;      /* The Character */
	/**
	 * Three shorts per marker: y, then left x and right x of the ledge.
	 */
	public short markers[];          /* Area in Map where an Enemy or a Character can go */
	public int   markerCount;
	/**
	 * Four shorts per wall; slots 1 and 2 are the vertical span tested against projectiles, and
	 * Npc rewrites them for gates.
	 */
	public short walls[];            /* Area in Map where an Projectile can hit */
	public int   wallCount;
	public short ropes[];            /* Area in Map where there are Ropes */
	public int   ropeCount;
	public Enemy orcs[];             /* Orcs */
	public int   orcCount;
	public Sprite2 boulders[];       /* Falling boulders */
	public int   boulderCount;
	public Npc npcs[];               /* NPC's */
	public int   npcCount;

	/**
	 * Fixed at 25 slots; cullObjects writes without a bound check, so more than 25 objects in
	 * range overflows the array.
	 */
	public Npc  visibleNpcs[]  = new Npc[25];         /* Visible NPC's */
	public int  visibleNpcCount;
	public Enemy visibleOrcs[] = new Enemy[25];       /* Visible orcs */
	public int  visibleOrcCount;

	public int activeIndex;

	public int tileLookup[] = new int[255];          /* Tile Lookup */
	public int tileOffset = 0;

	public long pauseStart;
	public long pausedTime;

	public SpriteSheet renderer;
	public int mapCols;    /* No of Columns */
	public int mapRows;    /* No of Rows */
	public byte tileData[];       /* Map data */
	public int tilePalette[];     /* Tile Palette */

	/**
	 * Four projectile slots; state 0 is free, 1 moves left, 2 moves right.
	 */
	public int effectX[] = new int[4];    /* Enemy Projectile positions */
	public int effectY[] = new int[4];
	public byte effectState[] = new byte[4];

	public int hazardCount;
	public int hazardState[];  /* Hazard states */
	public short hazardLeft[];
	public short hazardRight[];
	public short hazardTop[];
	public short hazardBottom[];
	public short hazardOffset[];
	public int   hazardTimer[];

	public long  boulderTimer[];
	public int   boulderDelay[];
	public int   boulderStartY[];

	public GameLevel()
	{
	}

	public void startTimer()
	{
		pauseStart = System.currentTimeMillis();
	}
	
	public void stopTimer()
	{
		// Adds to the running total, so repeated start/stop pairs accumulate across pauses.
		pausedTime += System.currentTimeMillis() - pauseStart;
	}

	public void loadLevel(int level)
	{
		// The file must be read in exactly this order; every section depends on the cursor left by
		// the one before.
		LotrCanvas.openResource("/l" + level + ".bin");

		/* Load Map Data and Tile Palettes */
		mapCols   = LotrCanvas.readByte();
		mapRows   = LotrCanvas.readByte();
		tileData = new byte[mapCols * mapRows];
		LotrCanvas.readBytes(tileData);
		// Masked so a palette of 128 to 255 entries is not read as a negative size.
		int paletteSize = LotrCanvas.readByte() & 0xFF;
		tilePalette = new int[paletteSize];
		for (int i = 0; i < paletteSize; i++)
			tilePalette[i] = LotrCanvas.readInt();

		/* Load Collision maps (where the Characters and Enemies can go) */
		markerCount = LotrCanvas.readShort();
		markers = new short[markerCount * 3];
		for (int i = 0; i < markerCount; i++)
		{
			markers[i*3]   = LotrCanvas.readShort();
			markers[i*3+1] = LotrCanvas.readShort();
			markers[i*3+2] = LotrCanvas.readShort();
		}

		/* Load Projectile Collision maps (where the projectiles can hit) */
		wallCount = LotrCanvas.readShort();
		walls = new short[wallCount * 4];
		for (int i = 0; i < wallCount; i++)
		{
			walls[i*4]   = LotrCanvas.readShort();
			walls[i*4+1] = LotrCanvas.readShort();
			walls[i*4+2] = LotrCanvas.readShort();
			walls[i*4+3] = LotrCanvas.readShort();
		}

		/* Load Ropes Map */
		ropeCount = LotrCanvas.readShort();
		ropes = new short[ropeCount * 3];
		for (int i = 0; i < ropeCount; i++)
		{
			ropes[i*3]   = LotrCanvas.readShort();
			ropes[i*3+1] = LotrCanvas.readShort();
			ropes[i*3+2] = LotrCanvas.readShort();
		}

		/* Initialize Player Animation set */
		player = LotrCanvas.player;
		player.readPosition();
		player.startX = player.x;
		player.startY = player.y;

		/* Load Orcs */
		orcCount = LotrCanvas.readShort();
		orcs = new Enemy[orcCount];
		for (int i = 0; i < orcCount; i++)
		{
			Enemy orc = new Enemy();
			orc.readPosition();
			orc.startX = orc.x;
			orc.startY = orc.y;
			orc.startFlip = LotrCanvas.readByte();
			orc.leftBound = LotrCanvas.readShort();
			orc.rightBound = LotrCanvas.readShort();
			orc.waitTicks = LotrCanvas.readByte();
			orc.attackCooldown = LotrCanvas.readByte();
			int flags = LotrCanvas.readByte();
			orc.melee = (flags & 1) != 0;
			orc.chasing = (flags & 2) != 0;
			// On any non-zero difficulty the cooldown halves with a floor of 20 and the wait drops
			// to two thirds, e.g. cooldown 30 becomes 20 and wait 9 becomes 6.
			if (LotrCanvas.difficulty != 0)
			{
				orc.attackCooldown /= 2;
				if (orc.attackCooldown < 20)
					orc.attackCooldown = 20;

				orc.waitTicks = orc.waitTicks * 2 / 3;
			}
			orcs[i] = orc;
		}

		/* Load Boulders */
		boulderCount = LotrCanvas.readShort();
		boulders = new Sprite2[boulderCount];
		boulderTimer = new long[boulderCount];
		boulderDelay = new int[boulderCount];
		boulderStartY = new int[boulderCount];
		for (int i = 0; i < boulderCount; i++)
		{
			Sprite2 boulder = new Sprite2();
			boulder.sequences = LotrCanvas.animOffsets;
			boulder.frameData = LotrCanvas.animData;
			boulder.readPosition();
			// Looks 32 pixels below the spawn point for the nearest ledge, which is where the
			// boulder drops to.
			boulder.markerIndex = boulder.findMarker(boulder.x, boulder.y + 32, false);
			boulderStartY[i] = boulder.y;
			boulderDelay[i] = LotrCanvas.readByte();
			boulders[i] = boulder;
		}

		/* Load NPC's */
		npcCount = LotrCanvas.readShort();
		npcs = new Npc[npcCount];
		for (int i = 0; i < npcCount; i++)
		{
			Npc npc = new Npc();
			npc.readPosition();
			npc.state = LotrCanvas.readByte();

			// Extra bytes follow only for states 0, 5 and 6; any other state reads nothing more,
			// and state 6 discards its first short.
			switch (npc.state)
			{
				case 0:
					npc.sequenceIndex = LotrCanvas.readByte();
					break;
				case 5:
						npc.targetIndex = LotrCanvas.readShort();
					break;
				case 6:
						LotrCanvas.readShort();
						npc.targetIndex = LotrCanvas.readShort();
					break;
			}
			npcs[i] = npc;
		}

		/* Load Hazards */
		hazardCount = LotrCanvas.readShort();
		hazardLeft = new short[hazardCount];
		hazardRight = new short[hazardCount];
		hazardTop = new short[hazardCount];
		hazardBottom = new short[hazardCount];
		hazardState = new int[hazardCount];
		hazardOffset = new short[hazardCount];
		hazardTimer = new int[hazardCount];
		for (int i = 0; i < hazardCount; i++)
		{
			hazardLeft[i]   = LotrCanvas.readShort();
			hazardRight[i]  = LotrCanvas.readShort();
			hazardTop[i]    = LotrCanvas.readShort();
			hazardBottom[i] = LotrCanvas.readShort();
			hazardState[i]  = LotrCanvas.readByte();
			hazardOffset[i] = LotrCanvas.readShort();
		}
		LotrCanvas.closeResource();

		// Runs after closeResource because it reads nothing from the file, yet needs every array
		// above filled.
		resetLevel(true);

		// Four tile indices are remapped to a different sprite drawn 16 pixels to the right; -1
		// means draw the tile as is.
		for (int i = 0; i < 255; i++)
			tileLookup[i] = -1;
		tileLookup[1]   = 0;
		tileLookup[9]   = 8;
		tileLookup[52]  = 50;
		tileLookup[138] = 51;
	}

	/* Set Camera position a particular frame */
	public void updateCamera(boolean setPosition)
	{
		// Targets keep the player near the centre; when facing one way the view is offset so more
		// space shows ahead.
		if (player.state == 21 && player.finished) /* Dying shown to its end */
		{
			targetX = player.x - 64;
			targetY = player.y - 100;
		}
		else if (player.state == 23) /* Follow the targeted NPC */
		{
			targetX = npcs[player.targetIndex].x - 64;
			targetY = npcs[player.targetIndex].y - 100;
		}
		else
		{
			if (player.flip == 0)
				targetX = player.x - 35;
			else
				targetX = player.x - 91;
			targetY = player.y - 100;
		}
		if (targetX < 0)
			targetX = 0;
		if (targetY < 0)
			targetY = 0;
		// Clamped so the 132 by 176 view never passes the map edge in pixels (columns times 16,
		// rows times 24).
		if ((targetX + 132) > (mapCols * 16))
			targetX = (mapCols * 16) - 132;
		if ((targetY + 176) > (mapRows * 24))
			targetY = (mapRows * 24) - 176;

		if (setPosition)
		{
			// Culls before the camera moves, so visible lists reflect the previous camera
			// position.
			cullObjects();
			cameraX = targetX;  /* Update camera position immediately */
			cameraY = targetY;
		}
	}

	public void moveCamera()
	{
		/* Camera sweep horizontally */
		if (cameraX < targetX - 14)
			cameraX += 7;
		else if (cameraX > targetX + 14)
			cameraX -= 7;
		else
			cameraX = (targetX * 2 + cameraX) / 3;

		/* Camera sweep vertically */
		if (cameraY < targetY) /* Camera must sweep down */
		{
			cameraY += 7;
			if (cameraY > targetY)
				cameraY = targetY;
		}
		else if (cameraY > targetY)  /* Camera must sweep up */
		{
			cameraY -= 7;
			if (cameraY < targetY)
				cameraY = targetY;
		}
	}

	/* Reset the entire level */
	public void resetLevel(boolean initialize)
	{
		LotrCanvas.keys = 0;
		activeIndex = -1;
		if (initialize)
		{
			pausedTime = 0;
			// Only a full initialize clears the checkpoint; a plain reset keeps it so the player
			// respawns there.
			player.anchorX = -1;
		}
		player.reset(initialize);
		updateCamera(true);
		/* Reset projectiles */
		for (int i = 0; i < 4; i++)
			effectState[i] = 0;
		/* Reset orcs */
		for (int i = 0; i < orcCount; i++)
			orcs[i].reset();
		/* Reset boulders */
		for (int i = 0; i < boulderCount; i++)
		{
			boulderTimer[i] = System.currentTimeMillis();
			boulders[i].y = boulderStartY[i];
			boulders[i].setState(0, 0);
		}
		/* Reset NPC's */
		for (int i = 0; i < npcCount; i++)
		{
			npcs[i].chooseSprite(initialize);
		}
		// Runs as a second pass because findTarget reads other NPCs' states, which chooseSprite
		// has to set first.
		for (int i = 0; i < npcCount; i++)
			npcs[i].findTarget();

		/* Reset hazards */
		for (int i = 0; i < hazardCount; i++)
			if (initialize && hazardState[i] != 0)
				hazardState[i] = 1;
	}

	public void cullObjects()
	{
		// Culls with a margin of 66 pixels sideways and 44 vertically so objects entering the view
		// are already updating.
		int cameraLeft   = cameraX - 66;
		int cameraTop    = cameraY - 44;
		int cameraRight  = cameraX + 132 + 66;
		int cameraBottom = cameraY + 176 + 44;

		visibleNpcCount = 0;
		for (int i = 0; i < npcCount; i++)
		{
			Npc npc = npcs[i];
			if (npc.x <= cameraRight && npc.x >= cameraLeft)
			{
				if (npc.state == 6)
				{
					// State 6 gates extend about 75 pixels above their origin, so their
					// vertical test is widened.
					if (npc.y + 12 >= cameraTop && npc.y - 75 <= cameraBottom)
						visibleNpcs[visibleNpcCount++] = npc;
				}
				else if (npc.y >= cameraTop && npc.y <= cameraBottom)
					visibleNpcs[visibleNpcCount++] = npc;
			}
		}

		visibleOrcCount = 0;
		for (int i = 0; i < orcCount; i++)
		{
			Enemy orc = orcs[i];
			// Visible if any part of the orc's patrol span or current spot overlaps the margin.
			int leftbound = orc.leftBound <= orc.x ? orc.leftBound : orc.x;
			int rightbound = orc.rightBound >= orc.x ? orc.rightBound : orc.x;
			if (leftbound <= cameraRight && rightbound >= cameraLeft)
			if (orc.y >= cameraTop && orc.y <= cameraBottom)
				visibleOrcs[visibleOrcCount++] = orc;
		}
	}

	/* Update the level */
	public void updateLevel()
	{
		// Hazard updates run first and may set activeIndex again this frame.
		activeIndex = -1;
		for (int i = 0; i < hazardCount; i++)
			updateHazard(i);

		cullObjects();

		// Stops all movement once the results screen is up, while hazards and culling still run.
		if (player.state == 20) // Level is finished
			return;

		for (int i = 0; i < visibleNpcCount; i++)
			visibleNpcs[i].advanceFrame();
		for (int i = 0; i < visibleOrcCount; i++)
			visibleOrcs[i].advanceFrame();

		player.advanceFrame();
		for (int i = 0; i < 4; i++)
			updateEffect(i);
		for (int i = 0; i < boulderCount; i++)
			updateBoulder(i);

		updateCamera(false);

		/* Execute camera sweeps */
		moveCamera();
	}

	public void drawLevel()
	{
		/* Draw background tile layer */
		drawTiles(cameraX, cameraX + 132, cameraY, cameraY + 176, 0);
		/* Draw NPC's */
		for (int i = 0; i < visibleNpcCount; i++)
			visibleNpcs[i].draw();

		/* Draw Orcs */
		for (int i = 0; i < visibleOrcCount; i++)
			if (visibleOrcs[i].state != 8)
				visibleOrcs[i].draw();

		/* Draw projectiles */
		for (int i = 0; i < 4; i++)
			drawEffect(i);

		/* Draw Player */
		player.draw();

		/* Draw NPC's in front */
		for (int i = 0; i < visibleNpcCount; i++)
			visibleNpcs[i].drawInFront();

		/* Draw boulders */
		for (int i = 0; i < boulderCount; i++)
			drawBoulder(i);

		/* Draw foreground tile layer */
		drawTiles(cameraX, cameraX + 132, cameraY, cameraY + 176, 2);

		drawHud();
		drawHazardLabel();
	}

	public void drawHud()
	{
		/* Draw Player Health */
		for (int i = 0; i < player.health; i++)
			LotrCanvas.hudSprites.paint(0, i * 13, 0, 0);

		/* Draw Cloaks */
		for (int i = 0; i < player.cloaks; i++)
			LotrCanvas.objectSprites[7].paint(1, i * 10 + (132 - player.cloaks * 10) + 4, 8, 0);
	}

	/**
	 * Uses the first free slot; when all four are busy the projectile is dropped.
	 */
	public void addEffect(int x, int y, int direction)
	{
		for (int i = 0; i < 4; i++)
		{
			if (effectState[i] == 0)
			{
				effectX[i] = x;
				effectY[i] = y;
				if (direction == 1)
					effectState[i] = 1;
				else
					effectState[i] = 2;
				break;
			}
		}
	}

	public void drawTiles(int left, int right, int top, int bottom, int layer)
	{
		int startColumn = left / 16;
		// Subtracting 1 keeps an exact right or bottom edge from drawing one extra column or row.
		int nColumn = (right - 1) / 16;
		int startRow = top / 24;
		int nRow = (bottom - 1) / 24;

		int wx = 0;
		int wy = startRow * 24 - top;
		int light, dark;
		int pos = startRow * mapCols;
		for (int i = startRow; i <= nRow; i++)
		{
			wx = (startColumn << 4) - left;
			int address = pos + startColumn;
			for (int j = startColumn; j <= nColumn; j++)
			{
				// Each palette entry packs three tile indices: bits 0-7 light back, bits 8-15 dark
				// back, bits 16-23 front; 255 means empty.
				int tiles = tilePalette[tileData[address] & 0xFF];
				if (layer == 0)
				{
					dark  = (tiles >> 8) & 0xFF;
					light = tiles & 0xFF;
				}
				else if (layer == 2)
				{
					light = (tiles >> 16) & 0xFF;
					dark  = 255;
				}
				else
					light = dark = 255;
				
				if (light != 255)
				{
					int lookup = tileLookup[light + tileOffset];
					if (lookup != -1)
						renderer.paint(lookup, wx + 16, wy, 1);
					else
						renderer.paint(light, wx, wy, 0);
				}
				if (dark != 255)
					renderer.paint(dark, wx, wy, 0);

				wx += 16;
				address++;
			}
			pos += mapCols;
			wy += 24;
		}
	}

	public void updateEffect(int index)
	{
		byte direction = effectState[index];
		if (direction == 0)
			return;
		int ex = effectX[index], ey = effectY[index];

		int exLeft, exRight;
		// The hitbox extends 14 pixels ahead of travel and 8 behind.
		if (direction == 2)
		{
			exLeft = ex - 8;
			exRight = ex + 14;
		}
		else
		{
			exRight = ex + 8;
			exLeft = ex - 14;
		}
		/* Check collision with player */
		if (player.state != 11 && player.state != 24 && player.state != 13 && player.state != 21)
			if (player.x + 6 >= exLeft && player.x - 6 <= exRight &&  ey >= player.y - 35 && ey <= player.y)
			{
				if (direction == 2)
					player.knockBack(ex - 5, 1);
				else
					player.knockBack(ex + 5, 1);
				effectState[index] = 0;
				return;
			}

		if (direction == 2)
			effectX[index] += 10;
		else
			effectX[index] -= 10;

		/* Move beyond visible x-range */
		if (effectX[index] >= cameraX + 212 || effectX[index] <= cameraX - 80)
		{
			effectState[index] = 0;
			return;
		}

		/* Check collision with walls */
		for (int i = 0; i < wallCount; i++)
		{
			short wx   = walls[i*4];
			short out1 = walls[i*4+1];
			short out2 = walls[i*4+2];
			if ((exLeft + 2) <= wx && wx <= (exRight - 2) && out1 <= ey + 1 && out2 >= ey - 1)
			{
				effectState[index] = 0;
				return;
			}
		}
	}

	public void updateHazard(int index)
	{
		int   state       = hazardState[index];
		short hazardLeft  = this.hazardLeft[index];
		short hazardRight = this.hazardRight[index];
		short hazardTop   = this.hazardTop[index];
		short hazardBottom = this.hazardBottom[index];

		switch (state)
		{
			case 0:
			case 1:
				// Overlap test against the hazard box using the player's 16 by 40 body.
				if (player.x - 8 > hazardRight || player.x + 8 < hazardLeft || player.y - 40 > hazardBottom || player.y < hazardTop)
					break;

				// State 0 only sets a checkpoint on difficulty 0; state 1 also shows its message
				// once.
				if (state == 0)
				{
					if (LotrCanvas.difficulty == 0)
					{
						player.anchorX = (hazardLeft + hazardRight) / 2;
						player.anchorY = (hazardTop + hazardBottom) / 2;
					}
				}
				else if (LotrCanvas.difficulty == 0)
				{
					activeIndex = index;
					hazardState[index] = 2;
					LotrCanvas.keys     = 0;
					hazardTimer[index]  = 0;
				}
				break;
			case 2:
				activeIndex = index;
				hazardTimer[index]++; /* Compute Hazard message duration */
				// The message closes on any key or after 30 updates and moves to state 3, which is
				// never triggered again.
				if (LotrCanvas.keys != 0 || hazardTimer[index] > 30)
				{
					activeIndex = -1;
					hazardState[index] = 3;
				}
				break;
		}
	}

	public void drawHazardLabel()
	{
		if (activeIndex == -1)
			return;

		// hazardOffset from the level file selects the text shown for this hazard.
		int textIndex = 46 + hazardOffset[activeIndex];
		LotrCanvas.notifyScreen(textIndex);
		/* Draw Black Box Background */
		int height = LotrCanvas.lineCount * 10;

		LotrCanvas.g.setColor(0);
		LotrCanvas.g.setClip(0, 0, 132, 176);
		LotrCanvas.g.fillRect(0, 0, 132, height + 15);

		LotrCanvas.drawTextBlock(textIndex, 0, 4, height, true);
	}

	public void drawEffect(int index)
	{
		byte effectState = this.effectState[index];
		if (effectState == 0)
			return;

		int ex = effectX[index], ey = effectY[index];
		LotrCanvas.objectSprites[0].paint((effectState == 2) ? 0 : 1, ex - cameraX, ey - cameraY, 0);
	}

	public void updateBoulder(int index)
	{
		Sprite2 boulder = boulders[index];
		if (boulder.state == 1) /* Attacking */
		{
			int left = player.x - 4, right = player.x + 4;
			// The first check gates the hitbox; the inner health check runs again before dying.
			if (player.health > 0 && (left <= boulder.x + 8) && (right >= boulder.x - 8))
			{
				int top, bottom;
				if (player.state != 11)
				{
					top = player.y - 40;
					bottom = player.y - 35;
				}
				else
				{
					top = player.y - 25;
					bottom = player.y;
				}

				// A crouching player (state 11) exposes a taller, lower band than the head band
				// used otherwise.
				if (top <= boulder.y + 3 && bottom >= boulder.y - 13)
					if (player.health != 0)
					{
						LotrCanvas.sound.vibrate();
						player.die();
					}
			}

			/* Check attack of boulder on orcs */
			for (int i = 0; i < orcCount; i++)
			{
				Enemy orc = orcs[i];
				// Only orcs on the same ledge can be crushed.
				if (orc.markerIndex == boulder.markerIndex)
				if ((boulder.x + 8) >= orc.x - 7 && (boulder.x - 8) <= (orc.x + 7) &&
					(boulder.y + 3) >= orc.y - 34  && (boulder.y - 13) <= orc.y)
						orc.onHit();
			}
		}

		switch (boulder.state)
		{
			case 0:
				// Waits 800 ms plus the per-boulder delay, e.g. delay 100 gives 900 ms.
				if (System.currentTimeMillis() - boulderTimer[index] >= 800 + boulderDelay[index]) /* Time for attack! */
					boulder.setState(1, 0);
				break;
			case 1:
				// Falls 12 pixels a tick and snaps to the ledge y so it never sinks below it.
				boulder.y += 12;
				if (boulder.y >= markers[boulder.markerIndex*3]) /* Movement complete */
				{
					boulderTimer[index] = System.currentTimeMillis();
					boulder.y = markers[boulder.markerIndex*3];
					boulder.setState(2, 1);
				}
				break;
			case 2:
				boulder.advanceFrame();
				if (boulder.finished)
				{
					boulder.y = boulderStartY[index];
					boulder.setState(0, 0);
				}
				break;
		}
	}

	public void drawBoulder(int index)
	{
		Sprite2 boulder = boulders[index];
		SpriteSheet renderer = LotrCanvas.objectSprites[2];
		boulder.drawer = renderer;
		// The shadow is always drawn at the ledge, even while the boulder waits above.
		renderer.paint(3, boulder.x - LotrCanvas.level.cameraX, markers[boulder.markerIndex*3] + 4 - LotrCanvas.level.cameraY, 0);
		if (boulder.state != 0)
			boulder.draw();
	}
}
