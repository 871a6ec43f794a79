/*
 * Holds a width and height set once at construction.
 */
package unnamed;

public final class Inventory {
	public int width, height;

	public Inventory(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
