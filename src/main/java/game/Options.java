package game;

import game.main.GameMidlet;

import javax.microedition.lcdui.Display;

/**
 * Player options and the small actions tied to them: feedback vibration, the about notice, the
 * player's status and the profile notice for a player picked from a list.
 */
public final class Options {

	private static Options instance;

	public static boolean soundEnabled;
	public static boolean layoutChanged;
	public static boolean musicOn;
	public static boolean vibrateOn;
	public static boolean autoRefresh;
	// the on-screen keyboard of a touch text field is open
	public static boolean keyboardShown;

	// values[4] selects the language of GameMidlet's menu tables
	public int[] values = new int[5];
	public int[] states = new int[2];
	public int[] flags = new int[5];

	public String targetName = "";

	// keys of Display2.showMessage, XORed onto the caller's key: it reads no bit of its key, so
	// every key shows the box
	static final long KEY_ABOUT_MESSAGE = 0L;
	static final long KEY_TARGET_MESSAGE = 0L;
	// key of GameScreen.showUnitMessage, XORed onto the caller's key: its callees (GameState's
	// showTabs and enter) take any key
	static final long KEY_STATUS = 0L;

	public static Options getInstance() {
		if (instance == null) {
			instance = new Options();
		}
		return instance;
	}

	/** Vibrates for the given number of milliseconds when vibration is on. */
	public final void dispatch(short keyHigh, int millis, long keyLow) {
		// Nothing happens while vibration is off or before the midlet exists.
		if (vibrateOn && GameMidlet.instance != null) {
			Display.getDisplay(GameMidlet.instance).vibrate(millis);
		}
	}

	public final void show(char keyHigh, short keyMid, int keyLow) {
		// Packs as MemberHandler does. showMessage takes the high 32 bits and the low 32 bits.
		long key = ((long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32) ^ KEY_ABOUT_MESSAGE;
		Display2.showMessage(StringTable2.aboutText, (int) (key >>> 32), key << 32 >>> 32);
	}

	/**
	 * The map menu's status entry (the twin's Game.onCommand): the info tab of the player's
	 * stats.
	 */
	public final void showStatus(char keyHigh, short keyMid, int keyLow) {
		long key = ((long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32) ^ KEY_STATUS;
		GameScreen.getInstance().showUnitMessage((int) (key >>> 32), GameMidlet.stats, (short) (int) (key << 32 >>> 48), (int) (key << 48 >>> 48));
	}

	/**
	 * The id is not kept. Only the name is shown, by open.
	 */
	public final void setTarget(int id, String name) {
		targetName = name;
	}

	public final void open(int keyHigh, int keyMid, int keyLow, Screen parent) {
		// Rebuilds the long from 32, 16 and 16 bits, the reverse of the split in MemberHandler.
		long key = ((long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48) ^ KEY_TARGET_MESSAGE;
		Display2.showMessage(targetName, (int) (key >>> 32), key << 32 >>> 32);
	}
}
