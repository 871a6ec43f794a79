/*
 * Player actor with health, score and a car target; its three-argument draw delegates to Actor's
 * positioned draw.
 */
package unnamed;

public final class Player extends Actor {
	public byte health;
	public int score;
	// index into the loader's characters, -1 for none
	public int targetIndex = -1;

	public Player(byte speed, Behavior behavior) {
		super(speed);
	}

	public void setScore(int score) {
		this.score = score;
	}

	public void draw(int offsetX, int offsetY, AnimSprite[] attackSprites) {
		draw(offsetX, offsetY);
	}
}
