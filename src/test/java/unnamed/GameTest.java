/*
 * Tests the game in a headless MicroEmulator. boot starts the MIDlet once and waits up to 400 × 50
 * ms, or 20 s, for the level loop to run. The other tests build their own canvases, whose Graphics
 * draw into an off-screen image, and check results by pixel colour. loader(n) runs n loading
 * stages, and level() finishes loading and parks every actor off the image, so a test places only
 * what it checks. Settings written by one test stay in the record store for later ones.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;

import main.GameCanvas;

public class GameTest {
	/**
	 * Matches the fill of GameCanvas.clear and of clear here, so a pixel that nothing drew on
	 * reads as WHITE.
	 */
	static final int WHITE = 0xFFFFFF;
	GameCanvas canvas;
	Image image;

	@BeforeClass
	public static void boot() throws Exception {
		org.microemu.app.Headless.main(new String[] {"--appclassloader", "system", "main.GameMIDlet"});
		// The && checks instanceof before the cast, so the cast runs only on a GameCanvas; the
		// wait ends early once inLevel holds.
		for (int i = 0; i < 400 && !(current() instanceof GameCanvas && inLevel(((GameCanvas) current()).loader)); i++) Thread.sleep(50);
	}

	static Object current() {
		return Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent();
	}

	// the camera has scrolled the map: only the level loop calls it
	static boolean inLevel(LevelLoader loader) {
		// A player standing exactly at the view centre gives offsets 0,0, and this check then
		// reads as not yet in the level.
		return loader != null && loader.map != null && (loader.map.getOffsetX() != 0 || loader.map.getOffsetY() != 0);
	}

	// a loader that draws on an off-screen image, run through stages that each give false
	LevelLoader loader(int stages) {
		canvas = new GameCanvas();
		image = Image.createImage(canvas.getWidth(), canvas.getHeight());
		// The Graphics is replaced before the loader is constructed, so the loader is created with
		// the canvas already drawing into image.
		canvas.graphics = image.getGraphics();
		LevelLoader loader = new LevelLoader(canvas);
		// Each of these stages must report that loading is not done yet.
		for (int i = 0; i < stages; i++) assertFalse(loader.loadNextStep());
		return loader;
	}

	LevelLoader level() {
		// The test that loads from a save shows that the 25th step is the one that returns true.
		LevelLoader loader = loader(24);
		assertTrue(loader.loadNextStep());
		// everything away from the image, the map unscrolled
		for (int i = 0; i < 10; i++) place(loader.enemies[i], -100, 0);
		for (int i = 0; i < 8; i++) place(loader.npcs[i], -100, 0);
		place(loader.player, -100, 0);
		place(loader.boss, -100, 0);
		// Only the cars' y is moved; their x stays at its random value.
		loader.characters[0].y = loader.characters[1].y = -100;
		return loader;
	}

	static void place(Actor actor, int x, int y) {
		actor.x = x;
		actor.y = y;
	}

	int rgb(int x, int y) {
		int[] pixel = new int[1];
		image.getRGB(pixel, 0, 1, x, y, 1, 1);
		// The mask drops alpha, so colours compare as plain 0xRRGGBB.
		return pixel[0] & 0xFFFFFF;
	}

	/**
	 * Repaints the image white between draws within one test; the canvas's own clear is private.
	 */
	void clear() {
		javax.microedition.lcdui.Graphics g = image.getGraphics();
		g.setColor(WHITE);
		g.fillRect(0, 0, image.getWidth(), image.getHeight());
	}

	@Test
	public void startRunsIntoTheLevelWithTheDefaultSave() {
		assertTrue(current() instanceof GameCanvas);
		assertTrue(inLevel(((GameCanvas) current()).loader));
		// GameMIDlet.startApp wrote the default save during boot when no store existed.
		assertTrue(new SettingsStore().storeExists());
	}

	@Test
	public void loadsTheLevelFromTheSave() {
		GameCanvas.settingsStore.saveSettings(2, 1, 500, -1, 6);
		LevelLoader loader = loader(24);
		assertTrue(loader.loadNextStep());
		assertEquals(2, GameState.mapId);
		// The health slot holds -1 in this save and yields 100, while 40 further down is kept as
		// given.
		assertEquals(100, loader.player.health);
		assertEquals(500, loader.player.score);
		assertEquals(2, loader.characters.length);
		assertEquals(8, loader.npcs.length);
		assertEquals(10, loader.enemies.length);
		Actor[] actors = {loader.player, loader.npcs[7], loader.enemies[9], loader.boss};
		for (int i = 0; i < actors.length; i++) {
			assertTrue(actors[i].active && actors[i].sprite != null);
			// Actor.init draws positions with nextInt(WIDTH) and nextInt(HEIGHT), so each
			// coordinate lies from 0 to 479.
			assertTrue(actors[i].x >= 0 && actors[i].x < Map.WIDTH && actors[i].y >= 0 && actors[i].y < Map.HEIGHT);
		}
		assertTrue(loader.characters[1].active);
		// a saved health is kept
		GameCanvas.settingsStore.saveSettings(2, 1, 500, 40, 6);
		assertEquals(40, loader(24).player.health);
	}

	@Test
	public void loadingBarFillsByStage() {
		LevelLoader loader = loader(8);
		loader.drawLoadingProgress();
		int x = (image.getWidth() - 170) / 2, y = (image.getHeight() - 10) / 2;
		// After 8 stages the red fill ends exactly at column 79 of the 170-pixel bar centred on
		// the image, and grey starts at column 80.
		assertEquals(0xDC2828, rgb(x + 79, y + 5));
		assertEquals(0x5A5A5A, rgb(x + 80, y + 5));
		boolean text = false;
		// Scans the 15-pixel band under the bar for the progress text colour.
		for (int i = x; i < x + 170; i++) for (int j = y + 15; j < y + 30; j++) text |= rgb(i, j) == 0x950000;
		assertTrue(text);
	}

	@Test
	public void drawsLowerEntitiesOverUpperOnesAndTheBossInItsPhases() throws Exception {
		LevelLoader loader = level();
		place(loader.npcs[0], 10, 30);
		place(loader.enemies[0], 10, 20);
		place(loader.boss, 100, 100);
		loader.characters[0].x = loader.characters[1].x = 100;
		loader.characters[0].y = 130;
		loader.characters[1].y = 150;
		loader.characters[1].active = false;
		loader.buildDrawQueue();
		java.lang.reflect.Field queue = LevelLoader.class.getDeclaredField("drawQueue");
		queue.setAccessible(true);
		// The queue holds 10 enemies, 8 NPCs, the player, the boss and 2 cars, which makes 22, and
		// the inactive car is still counted.
		assertEquals(22, ((Vector) queue.get(loader)).size());
		loader.drawEntities();
		assertEquals(rgb(12, 53), rgb(12, 32));
		assertNotEquals(rgb(12, 21), rgb(12, 32));
		// Drawing advanced the active car from 100 to 103; the inactive one neither moved nor
		// drew, so (104,150) stays white.
		assertEquals(103, loader.characters[0].x);
		assertNotEquals(WHITE, rgb(104, 130));
		assertEquals(100, loader.characters[1].x);
		assertEquals(WHITE, rgb(104, 150));
		// The boss is not drawn in phase 0; the loop below expects it only in phases 3 to 6.
		assertEquals(WHITE, rgb(101, 101));
		for (int phase = 2; phase <= 7; phase++) {
			clear();
			loader.hud.phase = (byte) phase;
			loader.drawEntities();
			assertEquals(phase >= 3 && phase <= 6, rgb(101, 101) != WHITE);
		}
	}

	@Test
	public void carEffectOnlyInState2WhileValue10IsSet() {
		LevelLoader loader = level();
		Character car = loader.characters[0];
		car.y = 50;
		byte[] states = {2, 0, 2};
		String[] values = {"1", "1", "0"};
		for (int i = 0; i < states.length; i++) {
			clear();
			car.state = states[i];
			loader.hud.values[10] = values[i];
			// x is reset each pass because every drawEntities moves an active car 3 pixels on.
			car.x = 100;
			loader.buildDrawQueue();
			loader.drawEntities();
			// Only the first case, state 2 with values[10] "1", marks pixel (99,51).
			assertEquals(i == 0, rgb(99, 51) != WHITE);
		}
	}

	@Test
	public void cameraCentresThePlayer() {
		LevelLoader loader = level();
		place(loader.player, 200, 300);
		loader.camera.update();
		loader.buildDrawQueue();
		loader.drawEntities();
		// With a 240-pixel-wide image, offsetX = 120 - 200 = -80, so the player's left edge lands
		// at 200 - 80 = 120, the centre; the pixel up and left of it stays white.
		assertNotEquals(WHITE, rgb(image.getWidth() / 2, image.getHeight() / 2));
		assertEquals(WHITE, rgb(image.getWidth() / 2 - 1, image.getHeight() / 2 - 1));
	}

	@Test
	public void eachNewFirePressTargetsTheNextCar() {
		LevelLoader loader = level();
		// Input.update finds the loader through game.loader, so the test loader must be set on
		// this canvas.
		canvas.loader = loader;
		// 1 presses FIRE, -1 releases it, 0 leaves it held or up
		int[] keys = {1, 0, -1, 0, 1, -1, 0, 1};
		// Traced: press gives (-1+1)%2 = 0, holding and releasing leave 0, the next press gives 1,
		// and the last gives (1+1)%2 = 0, wrapping over the two cars.
		int[] targets = {0, 0, 0, 0, 1, 1, 1, 0};
		for (int i = 0; i < keys.length; i++) {
			if (keys[i] == 1) MIDletBridge.getGameCanvasKeyAccess(canvas).recordKeyPressed(canvas, GameCanvas.FIRE);
			if (keys[i] == -1) MIDletBridge.getGameCanvasKeyAccess(canvas).recordKeyReleased(canvas, GameCanvas.FIRE);
			loader.input.update();
			assertEquals(targets[i], loader.player.targetIndex);
		}
		assertEquals(1, loader.npcs[0].state);
	}

	@Test
	public void cursorMarksTheTargetedCar() {
		LevelLoader loader = level();
		loader.map.setOffset(5, 7);
		loader.characters[1].x = 50;
		loader.characters[1].y = 60;
		loader.drawCursor();
		// The target index starts at -1, so no cursor shows yet at the car's screen spot.
		assertEquals(WHITE, rgb(56, 68));
		loader.player.targetIndex = 1;
		loader.drawCursor();
		// The car at (50,60) with offset (5,7) puts the cursor's corner at (55,67); (54,66) stays
		// white.
		assertNotEquals(WHITE, rgb(55, 67));
		assertEquals(WHITE, rgb(54, 66));
	}

	@Test
	public void hudCornerSpritesHideByTheirFlags() {
		LevelLoader loader = level();
		// (0,h) and (w,h) are the bottom-left and bottom-right corner pixels.
		int w = image.getWidth() - 1, h = image.getHeight() - 1;
		loader.touchControls.hidden = true;
		loader.drawHudSprites();
		assertEquals(WHITE, rgb(0, h));
		assertNotEquals(WHITE, rgb(w, h));
		clear();
		loader.touchControls.hidden = false;
		loader.timer.finished = true;
		loader.drawHudSprites();
		assertNotEquals(WHITE, rgb(0, h));
		assertEquals(WHITE, rgb(w, h));
	}

	@Test
	public void fireSendsAnOffScreenNpcTowardTheCar() {
		LevelLoader loader = level();
		// Every NPC starts on screen; only npcs[2] and npcs[5] are moved away, and npcs[2] is made
		// inactive so that it is passed over.
		for (int i = 0; i < 8; i++) place(loader.npcs[i], 10, 10);
		Character car = loader.characters[1];
		car.x = car.y = 0;
		loader.player.targetIndex = 1;
		place(loader.npcs[2], 300, 300);
		loader.npcs[2].active = false;
		place(loader.npcs[5], 300, 300);
		loader.assignNpcTargets();
		assertEquals(1, loader.npcs[5].state);
		assertEquals(0, loader.npcs[2].state);
		loader.npcs[5].draw(0, 0);
		// One draw moved npcs[5] from 300 to 298 on each axis, so an NPC steps 2 pixels, its
		// clamped speed, toward the car at (0,0).
		assertEquals(298, loader.npcs[5].x);
		assertEquals(298, loader.npcs[5].y);
		// none off screen: npcs[0] goes
		place(loader.npcs[5], 10, 10);
		loader.assignNpcTargets();
		assertEquals(1, loader.npcs[0].state);
		loader.npcs[0].draw(0, 0);
		assertEquals(8, loader.npcs[0].x);
	}

	@Test
	public void saveLoadsBackAndDefaultsWithoutAStore() throws Exception {
		SettingsStore store = new SettingsStore();
		store.saveSettings(3, 2, 70, 50, 4);
		assertArrayEquals(new int[] {3, 2, 70, 50, 4}, new SettingsStore().loadSettings());
		// a short record keeps the earlier values of the slots it lacks
		RecordStore rs = RecordStore.openRecordStore("Сохранение", false);
		// Record 1 holds the save; these eight bytes read as the big-endian ints 5 and 6.
		rs.setRecord(1, new byte[] {0, 0, 0, 5, 0, 0, 0, 6}, 0, 8);
		rs.closeRecordStore();
		assertArrayEquals(new int[] {5, 6, 70, 50, 4}, store.loadSettings());
		RecordStore.deleteRecordStore("Сохранение");
		// With the store deleted, loadSettings falls back to these defaults and does not recreate
		// the store.
		assertArrayEquals(new int[] {1, 0, -1, -1, 8}, store.loadSettings());
		assertFalse(store.storeExists());
		store.resetSettings(true);
		assertTrue(store.storeExists());
	}

	@Test
	public void frameDataReadsARecordAndBoxesOverlapWithEdges() {
		// A type byte of 2 comes first, then four big-endian shorts: 3, 4, 5, and 1*256 + 0 = 256.
		SpriteFrameData f = new SpriteFrameData(new DataInputStream(new ByteArrayInputStream(new byte[] {2, 0, 3, 0, 4, 0, 5, 1, 0})));
		assertEquals(2, f.type);
		assertEquals(3, f.x);
		assertEquals(4, f.y);
		assertEquals(5, f.width);
		assertEquals(256, f.height);
		// Read as x, y, width, height pairs, boxes that share only the corner (10,10) still
		// overlap, a gap of one pixel does not, and a box inside another does.
		assertTrue(SpriteFrameData.overlaps(0, 0, 10, 10, 10, 10, 5, 5));
		assertFalse(SpriteFrameData.overlaps(0, 0, 10, 10, 11, 0, 5, 5));
		assertTrue(SpriteFrameData.overlaps(0, 0, 10, 10, 2, 2, 3, 3));
	}
}
