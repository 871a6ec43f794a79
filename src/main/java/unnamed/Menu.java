/*
 * Holds a width and height set once at construction.
 */
package unnamed;

public final class Menu {
	public int width, height;

	public Menu(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
