/*
 * Boss actor whose sprite-array draw delegates to Actor's positioned draw.
 */
package unnamed;

public final class Boss extends Actor {
	public Boss(byte speed, Behavior behavior) {
		super(speed);
	}

	public void draw(int offsetX, int offsetY, AnimSprite[] attackSprites, AnimSprite[] effects) {
		draw(offsetX, offsetY);
	}
}
