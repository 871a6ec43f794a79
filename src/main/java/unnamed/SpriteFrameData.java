/*
 * Holds one frame rectangle read from a stream as a byte type followed by four shorts, and offers
 * a rectangle overlap test.
 */
package unnamed;

import java.io.DataInputStream;

public final class SpriteFrameData {

    public byte type;
    public short x, y, width, height;
    
    public SpriteFrameData(DataInputStream dataInputStream) {
        try {
            type = dataInputStream.readByte();
            x = dataInputStream.readShort();
            y = dataInputStream.readShort();
            width = dataInputStream.readShort();
            height = dataInputStream.readShort();
        } catch (Exception e) {
        	e.printStackTrace();
        }
    }

	/**
	 * The test is inclusive, so touching edges count: (0,0,10,10) and (10,0,5,5) overlap because 0
	 * + 10 >= 10.
	 */
	public static boolean overlaps(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2) {
		if (x1 + w1 >= x2 && y1 + h1 >= y2 && x2 + w2 >= x1 && y2 + h2 >= y1) return true;
		return false;
	}
}
