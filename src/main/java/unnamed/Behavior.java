/*
 * Wraps a single type byte, set once at construction.
 */
package unnamed;

public final class Behavior {
	public byte type;

	public Behavior(byte type) {
		this.type = type;
	}
}
