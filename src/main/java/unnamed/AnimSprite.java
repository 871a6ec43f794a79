package unnamed;

import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * An image with its frame data: for each state a row of frames, each a region of the image.
 */
public final class AnimSprite {
	public byte state;
	public int posX, posY;
	public int labelOffset;
	private Image image;
	private SpriteFrameData[][] frames;
	private int frame, ticks, offsetX, offsetY;

	/**
	 * Reads dir + name + ".png" and dir + name + ".dat": a byte with the number of states, then for
	 * each state a byte with its number of frames and that many frame records.
	 */
	public static AnimSprite load(String name, String dir) {
		AnimSprite sprite = new AnimSprite();
		try {
			sprite.image = Image.createImage(dir + name + ".png");
			DataInputStream dis = new DataInputStream(AnimSprite.class.getResourceAsStream(dir + name + ".dat"));
			sprite.frames = new SpriteFrameData[dis.readByte()][];
			for (int i = 0; i < sprite.frames.length; i++) {
				sprite.frames[i] = new SpriteFrameData[dis.readByte()];
				for (int j = 0; j < sprite.frames[i].length; j++) sprite.frames[i][j] = new SpriteFrameData(dis);
			}
			dis.close();
			sprite.labelOffset = sprite.getHeight();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sprite;
	}

	// the current frame of the current state
	private SpriteFrameData current() {
		return frames[state][frame % frames[state].length];
	}

	public void setPosition(int x, int y) {
		posX = x;
		posY = y;
	}

	public int getWidth() {
		return current().width;
	}

	public int getHeight() {
		return current().height;
	}

	public int getOffsetX() {
		return offsetX;
	}

	public int getOffsetY() {
		return offsetY;
	}

	public void draw(Graphics g) {
		draw(g, 0, 0);
	}

	public void draw(Graphics g, int offsetX, int offsetY) {
		SpriteFrameData f = current();
		g.drawRegion(image, f.x, f.y, f.width, f.height, f.type, posX + offsetX, posY + offsetY, Graphics.TOP | Graphics.LEFT);
		this.offsetX = offsetX;
		this.offsetY = offsetY;
	}

	public void nextFrame() {
		frame = (frame + 1) % frames[state].length;
	}

	/**
	 * Steps the frame on every delay-th call and returns true then.
	 */
	public boolean advance(int delay) {
		if (++ticks % delay != 0) return false;
		nextFrame();
		return true;
	}
}
