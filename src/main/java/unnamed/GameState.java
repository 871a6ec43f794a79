/*
 * Static map and player ids, shared program-wide without an instance.
 */
package unnamed;

public final class GameState {
	public static byte mapId, playerId;
}
