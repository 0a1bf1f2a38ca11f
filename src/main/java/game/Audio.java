package game;

import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * Plays the game's music from a resource file while the music setting is on.
 */
public final class Audio {

	public static boolean soundOn = true;

	public static boolean musicOn = true;

	private static Player player;

	private static String playing;

	/**
	 * Starts the music in resource, looping, unless it is already playing; an empty or missing
	 * resource plays nothing.
	 */
	public static synchronized void play(String resource) {
		if (!musicOn || resource == null || resource.length() == 0) {
			return;
		}
		if (resource.equals(playing) && player != null) {
			return;
		}
		stop();
		try {
			InputStream in = Audio.class.getResourceAsStream(resource);
			if (in == null) {
				return;
			}
			player = Manager.createPlayer(in, contentType(resource));
			player.setLoopCount(-1);
			player.start();
			playing = resource;
		} catch (Exception e) {
			stop();
		}
	}

	public static synchronized void stop() {
		if (player != null) {
			try {
				player.close();
			} catch (Exception e) {
			}
		}
		player = null;
		playing = null;
	}

	private static String contentType(String resource) {
		String name = resource.toLowerCase();
		if (name.endsWith(".wav")) {
			return "audio/x-wav";
		}
		if (name.endsWith(".amr")) {
			return "audio/amr";
		}
		if (name.endsWith(".mp3")) {
			return "audio/mpeg";
		}
		return "audio/midi";
	}
}
