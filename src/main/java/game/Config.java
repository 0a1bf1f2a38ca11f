package game;

import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * Mode of the table games, the images the table screens share, and the prompt shown when a bet
 * or a round goes past the player's account limit.
 */
public final class Config {

	private static Config instance;

	public static int mode;
	public static int defaultMode;
	public static int defaultDifficulty;
	public static int autoAttackState;
	public static int state;
	public static Image bannerImage;
	public static Image overlayImage;
	public static SpriteSheet pageSheet;
	public static String tertiarySuffix = "";

	// a list prompt: its entries, the picked one, and the bytes sent with the typed answer
	public Vector items = new Vector();
	public int selectedIndex;
	public byte target;
	public byte sequence;
	public byte kind;
	public int selectedValue;

	// key of Display2.showMessage, XORed onto the caller's key: it reads no bit of its key, so
	// every key shows the box
	static final long KEY_LIMIT_MESSAGE = 0L;

	/**
	 * Created on first use and shared by every caller.
	 */
	public static Config getInstance() {
		if (instance == null) {
			instance = new Config();
		}
		return instance;
	}

	public final void showLimitExceeded(int keyHigh, char keyMid, short keyLow) {
		// Packs the three key parts into one long; showMessage takes its top half as an int and
		// its bottom half as a long.
		long key = ((long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48) ^ KEY_LIMIT_MESSAGE;
		Display2.showMessage(StringTable2.limitText, (int) (key >>> 32), key << 32 >>> 32);
	}
}
