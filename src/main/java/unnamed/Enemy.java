/*
 * Enemy actor whose four-argument draw delegates to Actor's positioned draw.
 */
package unnamed;

public final class Enemy extends Actor {
	public Enemy(byte speed, Behavior behavior) {
		super(speed);
	}

	public void draw(int offsetX, int offsetY, AnimSprite[] attackSprites, AnimSprite face) {
		draw(offsetX, offsetY);
	}
}
