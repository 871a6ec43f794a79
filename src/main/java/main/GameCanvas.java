/*
 * Keeps one shared settings store and sound manager in statics, and caches the screen size in
 * statics on each construction. run builds a LevelLoader and calls loadNextStep until it returns
 * true, drawing progress after every step. It then loops forever, in this order: read input, move
 * the camera, clear to white, rebuild the draw queue, and draw entities, the cursor and the HUD.
 * tick shows each finished frame and paces the loop.
 */
package main;

import javax.microedition.lcdui.Graphics;

import unnamed.LevelLoader;
import unnamed.SettingsStore;

/**
 * Runs the game loop: loading stage by stage, then one level frame per tick.
 */
public final class GameCanvas extends javax.microedition.lcdui.game.GameCanvas implements Runnable {
	public static SettingsStore settingsStore = new SettingsStore();
	public static SoundManager soundManager = new SoundManager();
	public static int screenWidth, screenHeight;
	public Graphics graphics;
	public SoundManager musicPlayer = new SoundManager();
	public LevelLoader loader;

	public GameCanvas() {
		// Passing false keeps key events delivered to the canvas as well as latched for
		// getKeyStates, which the input polling reads.
		super(false);
		screenWidth = getWidth();
		screenHeight = getHeight();
		graphics = getGraphics();
	}

	public void run() {
		loader = new LevelLoader(this);
		boolean loaded = false;
		while (!loaded) {
			clear();
			loaded = loader.loadNextStep();
			loader.drawLoadingProgress();
			tick();
		}
		while (true) {
			loader.input.update();
			loader.camera.update();
			clear();
			loader.buildDrawQueue();
			loader.drawEntities();
			loader.drawCursor();
			loader.drawHudSprites();
			tick();
		}
	}

	private void clear() {
		graphics.setColor(0xFFFFFF);
		graphics.fillRect(0, 0, screenWidth, screenHeight);
	}

	private void tick() {
		flushGraphics();
		try {
			// A 50 ms pause per frame caps the loop near 20 frames a second; an interrupt only
			// ends the pause early.
			Thread.sleep(50);
		} catch (InterruptedException e) {
		}
	}
}
