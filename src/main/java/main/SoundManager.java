/*
 * Plays classpath sound resources through one Player field, printing any failure rather than
 * throwing. The int overload turns track 3 into /sound/music3.mid, looping forever (-1) or playing
 * once.
 */
package main;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

public final class SoundManager {
	private Player player;

	public void play(String resource, String type, int loopCount, boolean stopCurrent) {
		try {
			if (stopCurrent && player != null) player.close();
			player = Manager.createPlayer(getClass().getResourceAsStream(resource), type);
			player.setLoopCount(loopCount);
			player.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void play(int track, boolean loop) {
		play("/sound/music" + track + ".mid", "audio/midi", loop ? -1 : 1, true);
	}
}
