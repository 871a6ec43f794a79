/*
 * Holds one hidden flag; the tests expect it to hide the bottom-left HUD sprite.
 */
package unnamed;

public final class TouchControls {
	public boolean hidden;
}
