/*
 * Holds one finished flag; the tests expect it to hide the bottom-right HUD sprite.
 */
package unnamed;

public final class Timer {
	public boolean finished;
}
