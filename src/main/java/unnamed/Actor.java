package unnamed;

import java.util.Random;

import javax.microedition.lcdui.Graphics;

/**
 * Something that walks the map: the player, an NPC, an enemy or the boss.
 */
public abstract class Actor {
	static Random random = new Random();
	public int x, y;
	public byte state;
	public byte speed;
	public boolean active;
	public Graphics graphics;
	public Map map;
	public AnimSprite sprite;

	public Actor(byte speed) {
		this.speed = speed;
	}

	/**
	 * Takes one of the sprites at random and a random place inside the map.
	 */
	public void init(LevelLoader loader, AnimSprite[] sprites) {
		graphics = loader.graphics;
		map = loader.map;
		sprite = sprites[random.nextInt(sprites.length)];
		x = random.nextInt(Map.WIDTH);
		y = random.nextInt(Map.HEIGHT);
		active = true;
	}

	public void draw(int offsetX, int offsetY) {
		sprite.state = state;
		sprite.setPosition(x, y);
		sprite.draw(graphics, offsetX, offsetY);
	}
}
