package game;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * The screen laid over the map: while it is the current screen the map's bubbles and labels are
 * not drawn. enabled and ready are set once it has been opened; a list change then only rebuilds
 * it (rekey) instead of opening a dialog.
 */
public final class Cipher extends Screen {

	public static Cipher lockScreen;
	// lower-cased names whose chat lines are not shown
	public static Vector blockedNames = new Vector();

	public boolean enabled;
	public boolean ready;

	/**
	 * Created on first use; every caller shares this one instance.
	 */
	public static Cipher getInstance() {
		if (lockScreen == null) {
			lockScreen = new Cipher();
		}
		return lockScreen;
	}

	public final void activate() {
		this.enabled = true;
		this.ready = true;
		Display2.setScreen(this);
	}

	/** The shown list has changed: the screen is laid out again on its next paint. */
	public static void rekey(long key) {
		// The key is not read; only the dirty flag is set.
		getInstance().dirty = true;
	}

	public static boolean isBlocked(String name) {
		// A null name is never blocked; the name is lower-cased before lookup, so blockedNames
		// must hold lower-cased entries.
		return name != null && blockedNames.contains(name.toLowerCase());
	}

	public void paint(Graphics g, int keyHigh, short keyMid, int keyLow) {
		// Draws the screen underneath, skipping itself so paint does not call itself.
		if (Display2.previousScreen != null && Display2.previousScreen != this) {
			Display2.previousScreen.paint(g, keyHigh, keyMid, keyLow);
		}
	}

	public void keyPressed(int keyCode, long keyHigh, int keyLow) {
		// Any key closes the screen and clears both flags.
		this.enabled = false;
		this.ready = false;
		Display2.popScreen();
	}
}
