package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A car on the road. state picks which of the car sprites it shows.
 */
public final class Character {
	public int x, y;
	public byte state;
	public boolean active;
	public int spriteOffsetY;
	public AnimSprite[] sprites;
	public AnimSprite effectSprite;
	public Graphics graphics;
	public Map map;
	public Character[] characters;
	public Player player;
	public Enemy[] enemies;
	public Npc[] npcs;
	public Boss boss;
	public Effects effects;

	public Character() {
		state = (byte) Actor.random.nextInt(3);
		x = Actor.random.nextInt(Map.WIDTH);
		y = Actor.random.nextInt(Map.HEIGHT);
		active = true;
	}

	/**
	 * Drives a few pixels along x, wrapping round at the map's edge.
	 */
	public void update() {
		x = (x + 3) % Map.WIDTH;
		sprites[state].setPosition(x, y);
	}
}
