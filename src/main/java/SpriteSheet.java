/*
 * Loads a sprite sheet and its frame layout from a binary stream, then draws single frames of it,
 * optionally mirrored. The frame arrays are filled only once every read succeeds. To draw a frame,
 * the whole sheet is shifted so the frame sits at the anchor plus its offset, and drawing is
 * clipped to the frame's rectangle on the shared LotrCanvas.g.
 */
import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class SpriteSheet
{
	private Sprite sprite; //spritesheet
	public int frameCount;
	
	public short[] frameX;
	public short[] frameY;
	public short[] frameWidth;
	public short[] frameHeight;
	public byte[] offsetX;
	public byte[] offsetY;
	
	public void loadFromResource(String resName)
	{
		try 
		{
			// Because the lookup goes through String's class, a name without a leading slash
			// resolves relative to the java.lang package.
			InputStream fs = resName.getClass().getResourceAsStream(resName);
			DataInputStream ds = new DataInputStream(fs);
			loadFrames(ds);
			ds.close();
		} 
		catch (Exception e) 
		{
		}
	}
	
	public void loadFrames(DataInputStream dis)
	{
		try 
		{
			//read sprite sheet
			short size = dis.readShort();
			// The length is a signed short, so an image of 32768 bytes or more gives a negative
			// size and fails here.
			byte[] imageBytes = new byte[size];
			dis.readFully(imageBytes);
			Image spriteSheetImage = Image.createImage(imageBytes, 0, imageBytes.length);
			int sheetWidth = spriteSheetImage.getWidth();
			
            //read frames; frames are packed left to right, wrapping to a new row when the sheet width is exceeded
            int frameCount = dis.readUnsignedByte();
			short[] frameX = new short[frameCount];
			short[] frameY = new short[frameCount];
			short[] frameWidth = new short[frameCount];
			short[] frameHeight = new short[frameCount];
			byte[] offsetX = new byte[frameCount];
			byte[] offsetY = new byte[frameCount];
			short nextFrameX = 0;
			short nextFrameY = 0;
			int biggestHeight = 0;
			for (int i = 0; i < frameCount; i++) 
			{
				int frWidth = dis.readUnsignedByte();
				// For example, on a 64-wide sheet, frames of width 40 then 30 put the second frame
				// at x 0, one row-height lower.
				if (nextFrameX + frWidth > sheetWidth)
				{
					nextFrameX = 0;
					nextFrameY += biggestHeight;
					biggestHeight = 0;
				}
				frameX[i] = nextFrameX;
				frameY[i] = nextFrameY;
				frameWidth[i] = (short)frWidth;
				int frHeight = dis.readUnsignedByte();
				if (frHeight > biggestHeight)
					biggestHeight = frHeight;
				nextFrameX += frWidth;
				frameHeight[i] = (short)frHeight;
				offsetX[i] = dis.readByte();
				offsetY[i] = dis.readByte();
			}
			
			//finish
			this.frameCount = frameCount;
			sprite = new Sprite(spriteSheetImage);
			this.frameX = frameX;
			this.frameY = frameY;
			this.frameWidth = frameWidth;
			this.frameHeight = frameHeight;
			this.offsetX = offsetX;
			this.offsetY = offsetY;
		} 
		catch (Exception e) 
		{
		}
	}
	
	//normal paint
	public void paint(int frame, int x, int y, int dir)
	{
		paint(frame, x, y, dir, true);
	}
	
	//paint, either replacing the clip (true) or intersecting with it (false)
	public void paint(int frame, int x, int y, int dir, boolean drawClipRect)
	{
		Graphics g = LotrCanvas.g;
		int frOffsetX = offsetX[frame];
		int frOffsetY = offsetY[frame];
		int frSpriteX = frameX[frame];
		int frSpriteY = frameY[frame];
		int frWidth = frameWidth[frame];
		int frHeight = frameHeight[frame];
		int transform = Sprite.TRANS_NONE;
		if (dir != 0)
		{
			transform = Sprite.TRANS_MIRROR;
			
			// This mirrors the offset about the anchor: offset -4 with width 16 becomes -12.
			frOffsetX = - frWidth - frOffsetX;
			// Mirroring flips the whole sheet, so the frame's column is counted from the right
			// edge.
			frSpriteX = sprite.getWidth() - frSpriteX - frWidth;
		}
		int frDrawX = x + frOffsetX;
		int frDrawY = y + frOffsetY;
		sprite.setTransform(transform);
		// The sheet is moved so that the frame's corner on the sheet lands at the draw point.
		sprite.setPosition(frDrawX - frSpriteX, frDrawY - frSpriteY);
		if (drawClipRect)
			g.setClip(frDrawX, frDrawY, frWidth, frHeight);
		else
			g.clipRect(frDrawX, frDrawY, frWidth, frHeight);
		sprite.paint(g);
	}
}
