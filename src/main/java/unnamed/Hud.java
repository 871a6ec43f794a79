/*
 * HUD state for the loader: a phase byte and eleven string values. init resets them to 0 and "0";
 * the tests read values[10] as a flag for the car effect.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public final class Hud {
	public Graphics graphics;
	public Map map;
	public Character[] characters;
	public Player player;
	public Enemy[] enemies;
	public Boss boss;
	public Sprite arrowSprite;
	public String[] values;
	public byte phase;

	public Hud(AnimSprite[] props) {
	}

	public void init() {
		phase = 0;
		values = new String[11];
		for (int i = 0; i < values.length; i++) values[i] = "0";
	}
}
