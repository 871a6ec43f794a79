/*
 * Holds the effect sprite array given at construction.
 */
package unnamed;

public final class Effects {
	public AnimSprite[] sprites;

	public Effects(AnimSprite[] sprites) {
		this.sprites = sprites;
	}
}
