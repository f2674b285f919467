/**
 * Level object whose behaviour depends on state; states 7, 8 and 10 are hidden.
 */
public class Npc extends Sprite2
{
	public static int   frameTable[]; /* Sequence table in shared memory */
	public static byte  frameBytes[]; /* Frame data in shared memory */
	public int   targetIndex;         /* Index of the linked NPC or wall */

	public Npc()
	{
		super.sequences = frameTable;     /* Point to shared table */
		super.frameData = frameBytes;
	}

	public void setState(int state, int sequenceIndex)
	{
		/* Adjust walls when a gate's state changes */
		if (state == 6)
		{
			int index = this.targetIndex;
			// A closed gate sets its linked wall to cover 60 pixels above its y, and state
			// 13 collapses it to zero.
			LotrCanvas.level.walls[index*4 + 1] = (short)(y - 59);
			LotrCanvas.level.walls[index*4 + 2] = (short)(y + 1);
		}
		else if (state == 13)
		{
			int index = this.targetIndex;
			LotrCanvas.level.walls[index*4+1] = 0;
			LotrCanvas.level.walls[index*4+2] = 0;
		}
		super.setState(state, sequenceIndex);
	}

	public void chooseSprite(boolean reset)
	{
		switch (state)
		{
			case 0:   /* Collectible item */
			case 7:
				super.drawer = LotrCanvas.objectSprites[7];
				// Rebuilds states 7 and 8 back to 0 and 1, so collected or carried items return on
				// reset.
				if (sequenceIndex == 0)
					setState(0, 0);
				else
					setState(0, 1);
				break;
			case 1:   /* Hazard hitting the Player */
			case 8:
				super.drawer = LotrCanvas.objectSprites[4];
				setState(1, 2);
				break;
			case 2:   /* Barrel */
			case 9:
			case 10:
				super.drawer = LotrCanvas.objectSprites[1];
				setState(2, 3);
				break;
			case 3:   /* Exit */
			case 14:
				super.drawer = LotrCanvas.objectSprites[3];
				setState(3, 5);
				break;
			case 4:
				super.drawer = LotrCanvas.objectSprites[3];
				setState(4, 5);
				break;
			case 5:   /* Lever */
			case 11:
				super.drawer = LotrCanvas.objectSprites[6];
				// Levers and gates keep their current animation on a plain reset.
				if (reset)
					setState(5, 6);
				break;
			case 6:   /* Gate */
			case 12:
			case 13:
				super.drawer = LotrCanvas.objectSprites[5];
				if (reset)
					setState(6, 8);
				break;
		}
	}

	/* Locate an item or hazard NPC inside this barrel */
	public void findTarget()
	{
		if (state != 2)
			return;

		targetIndex = -1;

		for (int i = 0; i < LotrCanvas.level.npcCount; i++)
		{
			Npc npc = LotrCanvas.level.npcs[i];

			if (npc.state == 0) /* Item */
			{
				if ((x - 6) <= npc.x + 4 && (x + 6) >= npc.x - 4 && y - 26 <= npc.y + 2 && npc.y - 8 <= y + 5)
				{
					targetIndex = i;
					npc.state = 7;
					return;
				}
			}
			else if (npc.state == 1) /* Hazard */
			{
				if ((x - 6) <= npc.x + 3 && (x + 6) >= npc.x - 4 &&  y - 26 <= npc.y + 3 && npc.y - 17 <= y + 5)
				{
					targetIndex = i;
					npc.state = 8;
					return;
				}
			}
		}
	}
	
	public void advanceFrame()
	{
		// Hidden states neither animate nor interact.
		if (state == 7 || state == 8)
			return;

		AnimationSet player = LotrCanvas.level.player;
		super.advanceFrame();

		if (player.health <= 0)
			return;

		switch (state)
		{
			case 0: /* Item */
				if ((player.y >= y - 9 && player.y - 15 <= y) && (player.x - 5) <= x + 4 && (player.x + 5) >= x - 4)
				{
					if (sequenceIndex == 0) /* Health pickup */
					{
						// Health is capped at 2; cloaks at 4, or at 2 on higher difficulty; at the
						// cap the pickup stays in place.
						if (player.health < 2)
						{
							player.health++;
							state = 7;
							LotrCanvas.sound.play(3);
						}
					}
					else /* Cloak pickup */
					{
						int v = 4;
						if (LotrCanvas.difficulty != 0)
							v = 2;
						if (player.cloaks < v)
						{
							player.cloaks++;
							state = 7;
							LotrCanvas.sound.play(3);
						}
					}
				}
				break;
			case 1:
				/* Check attack of Player with this NPC */
				if (player.markerIndex == markerIndex)
				{
					if (player.y >= y - 8 && x + 7 >= player.x - 7 &&  x - 7 <= player.x + 7 && player.state != 14)
						player.knockBack(x, 1);
				}

				/* Check attack of this NPC on orcs */
				Enemy orcs[]= LotrCanvas.level.orcs;
				int orcCount = LotrCanvas.level.orcCount;
				for (int i = 0; i < orcCount; i++)
				{
					Enemy orc = orcs[i];
					if (orc.markerIndex == markerIndex)
						if (orc.y >= y - 8 && (x + 8) >= orc.x - 7 && x - 4 <= (orc.x + 7))
							orc.onHit();
				}
				break;
			case 2: /* Barrel broken by the player's attack */
				if (player.markerIndex == markerIndex)
					if (player.state == 9 && player.frameIndex == 1)
						if (player.brokeBarrel == false)
						{
							int left, right;
							if (player.flip == 0)
							{
								left = player.x + 8;
								right = player.x + 28;
							}
							else
							{
								left = player.x - 28;
								right = player.x - 8;
							}
							if (left <= x + 6 && right >= x - 6)
							if (!player.hurt)
							{
								player.brokeBarrel = true;
								setState(9, 4);
								LotrCanvas.sound.play(4);
								return;
							}
						}
				break;
			case 3: /* Exit */
				if (player.markerIndex == markerIndex)
					if (player.x + 4 >= x - 8 && player.x - 8 <= x + 8)
					{
						player.state = 20;
						LotrCanvas.showResults();
					}
				break;
			case 9:
				if (super.frameIndex == 1)
				if (targetIndex != -1)
				{
					Npc target = LotrCanvas.level.npcs[targetIndex];
					// Releases the held object back to its visible state.
					if (target.state == 7)
						target.state = 0;
					else
						target.state = 1;
				}
				if (finished)
					state = 10;
				break;
			case 12:
				if (super.frameIndex == 10)
					LotrCanvas.sound.play(10);
				if (finished)
					setState(13, 10);
				break;
		}
	}

	public void draw()
	{
		if (state == 7 || state == 8 || state == 10)
			return;
			
		if (state == 1)
			return;

		// Gates draw behind the player only when left of it; drawInFront covers the other
		// side.
		if (state == 6 || state == 12)
		{
			Sprite2 player = LotrCanvas.level.player;
			if (x < player.x || state == 13)
				super.draw();
		}
		else
			super.draw();
	}

	public void drawInFront()
	{
		 AnimationSet player = LotrCanvas.level.player;
		 if (state == 6 || state == 12)
		 {
			if (x >= player.x)
			if (state != 13)
				super.draw();
		 }
		 else
		 if (state == 1)
			super.draw();
	}
}
