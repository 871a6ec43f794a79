package unnamed;

/**
 * The level: WIDTH x HEIGHT pixels, scrolled by the camera through its offset.
 */
public final class Map {
	public static final int WIDTH = 480, HEIGHT = 480;
	public byte id;
	private int offsetX, offsetY;

	public Map(byte id) {
		this.id = id;
	}

	public int getOffsetX() {
		return offsetX;
	}

	public int getOffsetY() {
		return offsetY;
	}

	public void setOffset(int x, int y) {
		offsetX = x;
		offsetY = y;
	}
}
