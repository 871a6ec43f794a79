package unnamed;

import main.GameCanvas;

public final class Input {
	private GameCanvas game;
	private boolean firePressed;

	public Input(GameCanvas game) {
		this.game = game;
	}

	/**
	 * On each new press of FIRE the player targets the next car and an NPC is sent toward it.
	 */
	public void update() {
		boolean fire = (game.getKeyStates() & GameCanvas.FIRE_PRESSED) != 0;
		if (fire && !firePressed) {
			LevelLoader loader = game.loader;
			loader.player.targetIndex = (loader.player.targetIndex + 1) % loader.characters.length;
			loader.assignNpcTargets();
		}
		firePressed = fire;
	}
}
