package game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A screen the canvas updates and paints; the static fields hold layout metrics that Scale.init
 * sets, plus screen state shared by all screens.
 */
public abstract class Screen extends Scale {

	// XOR from the key of paintOverlay to the key of paint: the screens' paint hands its key XOR
	// this value to paintOverlay.
	public static final long KEY_OVERLAY_PAINT = 0x7a00ac456a6L;
	// XOR from the keys of Listener.onDisconnect and Listener.onConnectFailed (the keys StreamReader,
	// ServerConnector and ConnectWatchdog hand them) to the key of GameScreen.resetGame, 0x8660:
	// its LoginScreen.enter and enterScreen keys then fall inside their string tables.
	public static final long KEY_DISCONNECT_RESET = 0x6b280e7f12dcL ^ 0x8660L;
	public static final long KEY_CONNECT_RESET = 0x10b372fb74a8L ^ 0x8660L;

	public static int buttonWidth;
	public static int barHeight;
	public static int softKeyWidth;
	public static int headerHeight;
	public static int rowSpacing;
	public static int topMargin;
	public static Image logo;
	public static Image statusImage;
	public static Image statusImage2;
	public static Image counterIcon;
	public static int counter;
	public static boolean hintsEnabled;
	public static int updateCount;
	public static Screen nextScreen;
	public static int selectedItem;
	public static int status;

	public boolean dirty;
	// the list row under the cursor, and whether the list shows no cursor (ListMenu2)
	public int selectedIndex;
	public boolean inactive;

	/**
	 * Makes this screen the one the canvas updates and paints.
	 */
	public void enter(char keyHigh, short keyMid, int keyLow) {
		// Entering the screen that is already current keeps previousScreen, so going back still
		// leads to the screen before it.
		if (Display2.currentScreen != this) {
			Display2.previousScreen = Display2.currentScreen;
		}
		Display2.currentScreen = this;
		this.dirty = true;
	}

	/**
	 * Paints the screen's content; a screen shown above another one calls it to draw the one
	 * beneath.
	 */
	public void paintOverlay(char keyHigh, char keyMid, int keyLow, Graphics g) {
		// Packs char into bits 63-48, char into 47-32 and int into 31-0, then XORs
		// KEY_OVERLAY_PAINT; paint gets an int from bits 63-32, a short from 31-16 and an int from
		// 15-0.
		long packed = ((long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32) ^ KEY_OVERLAY_PAINT;
		this.paint(g, (int) (packed >>> 32), (short) (int) (packed << 32 >>> 48), (int) (packed << 48 >>> 48));
	}

	public void dispatchAction(int action, int value, short keyHigh, int keyMid, char keyLow) {
	}

	/**
	 * The base screen only records the index; tapped is not used here.
	 */
	public void select(int index, boolean tapped) {
		this.selectedIndex = index;
	}

	public void setScrolling(boolean scrolling) {
	}

	/**
	 * Marks the current screen for a new layout after its commands changed.
	 */
	public static void invalidate() {
		if (Display2.currentScreen != null) {
			Display2.currentScreen.dirty = true;
		}
	}

	/**
	 * The connection closed or could not be opened: the game goes back to the login screen, and
	 * while auto-play (or the stage auto-run) was on, ReconnectThread logs in again after its
	 * wait and turns it back on.
	 */
	public static void connectionLost(long resetKey) {
		// resetKey splits as short bits 63-48, int bits 47-16 and char bits 15-0; the reset runs
		// before the reconnect thread restarts.
		GameScreen.resetGame((short) (int) (resetKey >>> 48), (int) (resetKey << 16 >>> 32), (char) (int) (resetKey << 48 >>> 48));
		ReconnectThread.restart();
	}

	public static void clearState() {
		nextScreen = null;
		selectedItem = 0;
	}
}
