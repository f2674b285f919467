/**
 * Animated sprite; sequences entries pack offset in bits 0-15, frame count in 16-23, loop in bit
 * 24 and movement in bit 25.
 */
public class Sprite2
{
	public SpriteSheet drawer;       /* Sprite Sheet Drawer */
	public int      sequences[];     /* Sequence table for animation */
	public byte     frameData[];     /* Frame and sprite data */
	public int      x;               /* Position in the Map */
	public int      y;
	public int      state;           /* Current Animation State */
	public int      flip;            /* Character Sprite flip state */
	public int      markerIndex;     /* Index of current Marker */
	public int      sequenceIndex;   /* Index of current Sequence */
	public int      frameIndex;      /* Index of current Frame */
	public boolean  finished;        /* Sequence finished yet? */

	public static int shapeTable[];  /* Shared Sprite table */
	public static byte shapeData[];  /* Sprite data */

	public Sprite2()
	{
	}

	public static void loadShapeTables()
	{
		short count = LotrCanvas.readShort();
		shapeTable = new int[count];
		for (int i = 0; i < count; i++)
			shapeTable[i] = LotrCanvas.readInt();

		shapeData = new byte[LotrCanvas.readShort()];
		LotrCanvas.readBytes(shapeData);
	}

	/* Advance Animation Frame */
	public void advanceFrame()
	{
		// A finished sequence stays on its last frame until setSequence clears the flag.
		if (this.finished == true)
			return;

		boolean loop = ((sequences[sequenceIndex] & 0x01000000) != 0);
		int frameCount = (sequences[sequenceIndex] >> 16) & 0xFF;

		if (frameIndex == frameCount - 1)
		{
			if (loop)
				setFrameIndex(0);
			else
				this.finished = true; /* Sequence completed, don't advance! */
		}
		else
			setFrameIndex(frameIndex + 1);
	}
	
	/* Set new NPC Animation State */
	public void setState(int state, int sequenceIndex)
	{
		this.state = state;
		setSequence(sequenceIndex);
	}

	/* Set new animation sequence index */
	public void setSequence(int sequenceIndex)
	{
		this.sequenceIndex = sequenceIndex;
		setFrameIndex(0);
		this.finished = false;
	}
	
	/* Set new animation frame index */
	public void setFrameIndex(int frameIndex)
	{
		this.frameIndex = frameIndex;

		int sequencePos   = sequences[sequenceIndex] & 0x0000FFFF;
		boolean hasMovement = (sequences[sequenceIndex] & 0x02000000) != 0;
		int movementX = 0, movementY = 0;

		if (hasMovement)
		{
			// With movement, each frame takes 4 bytes: frame, dx, dy, and one unused; dx mirrors
			// when flipped.
			movementX = frameData[sequencePos + (this.frameIndex << 2) + 1];
			if (flip != 0)
				movementX = -movementX;
			movementY = frameData[sequencePos + (this.frameIndex << 2) + 2];

			// Movement is applied on every frame change, including frame 0 after setSequence.
			this.x += movementX;
			this.y += movementY;
		}
	}

	/* The sprite frame being rendered now */
	public int currentFrame()
	{
		byte frame;
		int sequencePos   = sequences[sequenceIndex] & 0x0000FFFF;
		boolean hasMovement = (sequences[sequenceIndex] & 0x02000000) != 0;
		if (hasMovement)
			frame = frameData[sequencePos + (this.frameIndex << 2)];
		else
			frame = frameData[sequencePos + this.frameIndex];

		return frame;
	}

	/* Locate the Marker that is closest to this Sprite and pointing down */
	/* The marker refers to the floor or ledge where a person can stand   */
	public int findMarker(int px, int py, boolean exact)
	{
		short markers []  = LotrCanvas.level.markers;
		int   nMarker     = LotrCanvas.level.markerCount;
		int   closestMkr  = -1;

		int markerY     = 0;
		int markerX1    = 0;
		int markerX2    = 0;
		short minDist     = 10000;

		int i = 0;
		for (; i < nMarker; i++)
		{
			markerY  = markers[i * 3];
			markerX1 = markers[i * 3 + 1];
			markerX2 = markers[i * 3 + 2];

			/* Use only markers directly below the source and X-overlapping with source */
			if (markerX1 <= px && px <= markerX2)
			{
				// Exact mode ignores py and matches a ledge one pixel below the sprite's own y.
				if (exact)
				{
					if (markerY == y + 1)
						return i;
				}
				else
				{
					// Finds the nearest ledge strictly below py; on equal distance the later one
					// wins; returns -1 if none.
					if (markerY > py)
					if ((markerY - py) <= minDist)
					{
						minDist = (short)(markerY - py);
						closestMkr = i;
					}
				}
			}
		}
		if (closestMkr != -1)
			return closestMkr;

		return -1;
	}
	
	/* Render Frame */
	public void draw()
	{
		int frame = currentFrame();
		drawer.paint(frame, x - LotrCanvas.level.cameraX, y - LotrCanvas.level.cameraY, flip);
	}
	
	/* Read position */
	public void readPosition()
	{
		x = LotrCanvas.readShort();
		y = LotrCanvas.readShort();
		// Calls findMarker in exact mode, which uses the fresh y just read.
		this.markerIndex = findMarker(x, y, true);
	}
}
