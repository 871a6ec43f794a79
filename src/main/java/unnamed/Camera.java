package unnamed;

import main.GameCanvas;

public final class Camera {
	private GameCanvas game;
	private Player player;
	private Map map;

	public Camera(GameCanvas game, Player player, Map map) {
		this.game = game;
		this.player = player;
		this.map = map;
	}

	public int getViewHeight() {
		return game.getHeight();
	}

	// scrolls the map so that the player stands at the middle of the view
	public void update() {
		map.setOffset(game.getWidth() / 2 - player.x, getViewHeight() / 2 - player.y);
	}
}
