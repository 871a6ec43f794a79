/*
 * Starts the game once: writes default settings when no store exists, shows a new GameCanvas and
 * runs its loop on its own thread.
 */
package main;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public final class GameMIDlet extends MIDlet {
	private GameCanvas canvas;

	protected void startApp() {
		// startApp also runs again after a pause, and this guard keeps a second canvas and loop
		// thread from starting.
		if (canvas != null) return;
		// No save yet: write the default one.
		if (!GameCanvas.settingsStore.storeExists()) GameCanvas.settingsStore.resetSettings(true);
		canvas = new GameCanvas();
		Display.getDisplay(this).setCurrent(canvas);
		new Thread(canvas).start();
	}

	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional) {
	}
}
