package game.main;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import game.Display2;
import game.GameDataStore;
import game.LoginScreen;
import game.MenuScreen;
import game.NetClient;
import game.SmsSender;
import game.Source;
import game.Unit;

/**
 * The MIDlet: it creates the canvas, loads the shared art, makes the local player and opens the
 * login screen. It also holds the state the whole game shares: the local player, the game state
 * number and the tables loaded from the server or the record store.
 */
public final class GameMidlet extends MIDlet implements Runnable {

	// new Unit(int, int): the key every constant call of the first commit hands it
	// (GameScreen.cloneEntity and setPartyMember, GameScreen2's seat, ListScreen.loadCached)
	static final long KEY_PLAYER = 0x6f09ecc5b3a4L;
	// LoginScreen.getInstance(short, short, int) and enterScreen(short, int, char): the keys
	// GameScreen.resetGame hands them where it makes the player anew with KEY_PLAYER (its key is
	// KEY_PLAYER ^ 0x4292a2af35de, which also gives its LoginScreen.enter Display2.KEY_ENTER);
	// their low 16 bits put the log-in screen's string slots inside its table, and no other bit
	// is read (the record store and the map load take no key)
	static final long KEY_LOGIN_INSTANCE = 0x22186e81ee97L;
	static final long KEY_LOGIN_OPEN = 0x3c1ee6da77e4L;
	// GameDataStore.loadStrings(int, int, int): high part > 0 and middle part >= 0 read the list
	// kept for the current language
	static final long KEY_LOAD_SERVERS = 0x10001704aL;
	// MenuScreen.getInstance(int, char, short): the key LoginScreen.openSelected and ChannelHandler
	// hand it under Display2's keys
	static final long KEY_MENU_INSTANCE = 0x138e7e2b147fL;

	/**
	 * The least time the splash stays up, however fast the loading is.
	 */
	private static final int SPLASH_MILLIS = 1500;

	public static GameMidlet instance;

	public static Unit player;
	public static Source stats;
	public static Vector selectedItems;
	public static int screenState;

	/**
	 * Each table has two slots, one per language, which loadServers fills in when a slot is left
	 * empty.
	 */
	public static String[][][] menuTexts = new String[2][][];
	public static String[][][] menuCommands = new String[2][][];
	public static int[][][] menuValues = new int[2][][];
	public static String[][] menuData = new String[2][0];

	public static byte headerVersion;
	public static String headerName = "";
	public static int timeSlot;

	public static String appName = "";
	public static String appCode = "";
	public static String clientVersion = "";
	public static String partnerCode = "";
	public static int platformType;
	public static byte platformId;
	public static byte clientType;
	public static int deviceType;
	public static int softKeyMode;
	public static String primaryValue = "";
	public static String secondaryKey = "";
	public static String tertiaryValue = "";

	private boolean started;
	// the loading thread started with the canvas; the splash screen can stop it
	public Thread workerThread;

	public GameMidlet() {
		// This is set before startApp, because loadServers reads the descriptor through the static
		// instance.
		instance = this;
	}

	protected final void startApp() {
		// A later startApp, after pauseApp, shows the same canvas again and restarts it. It makes
		// no second canvas or loading thread.
		if (this.started) {
			Display.getDisplay(this).setCurrent(Display2.canvas);
			Display2.canvas.start();
			return;
		}
		// This is set first, so any further startApp takes the resume path above.
		this.started = true;
		readIdentity();
		Display2 canvas = new Display2();
		Display.getDisplay(this).setCurrent(canvas);
		canvas.start();
		// Loading runs on its own thread, so startApp returns while the canvas draws the splash.
		this.workerThread = new Thread(this);
		this.workerThread.start();
	}

	/**
	 * Loads the shared art while the canvas shows the splash, then opens the login screen.
	 */
	public final void run() {
		long begin = System.currentTimeMillis();
		Display2.loadResources();
		// The 48-bit key is split into its top 16 bits (0x6f09) and its low 32 bits. The low part,
		// 0xecc5b3a4, is negative as an int.
		player = new Unit((int) (KEY_PLAYER >>> 32), (int) (KEY_PLAYER << 32 >>> 32));
		// what the player wears; the login screen draws the player before any is known
		player.items = new Vector();
		stats = new Source();
		loadServers();
		// the server list screen; its constructor closes the shared pack, so it is made before the
		// login screen opens the pack the world map reads
		MenuScreen.getInstance((int) (KEY_MENU_INSTANCE >>> 32), (char) (int) (KEY_MENU_INSTANCE << 32 >>> 48), (short) (int) (KEY_MENU_INSTANCE << 48 >>> 48));
		// For example, if loading took 600 ms, the splash waits 900 ms more. If it took 1700 ms,
		// left is -200 and there is no wait.
		long left = SPLASH_MILLIS - (System.currentTimeMillis() - begin);
		if (left > 0) {
			try {
				Thread.sleep(left);
			} catch (InterruptedException e) {
			}
		}
		// The key has only 48 bits, so ">>> 48" gives 0 for the first short. The second short is
		// the top 16 bits and the int is the low 32.
		LoginScreen login = LoginScreen.getInstance((short) (int) (KEY_LOGIN_INSTANCE >>> 48), (short) (int) (KEY_LOGIN_INSTANCE << 16 >>> 48), (int) (KEY_LOGIN_INSTANCE << 32 >>> 32));
		// The first short is 0 here as well, the int is bits 16 to 47 and the char is the low 16
		// bits.
		login.enterScreen((short) (int) (KEY_LOGIN_OPEN >>> 48), (int) (KEY_LOGIN_OPEN << 16 >>> 32), (char) (int) (KEY_LOGIN_OPEN << 48 >>> 48));
		Display2.setScreen(login);
	}

	/**
	 * The server list MenuScreen offers (per language: groups of names, addresses and ports): the
	 * one kept in the record store, else the server the descriptor names, alone in one group. The
	 * names are hidden and stay empty.
	 */
	private static void loadServers() {
		// The key splits into 1, then 0x0001, then 0x704a. That meets the "high part > 0, middle
		// part >= 0" rule noted at the key.
		GameDataStore.loadStrings((int) (KEY_LOAD_SERVERS >>> 32), (int) (KEY_LOAD_SERVERS << 32 >>> 48), (int) (KEY_LOAD_SERVERS << 48 >>> 48));
		String address = instance.getAppProperty(NetClient.ADDRESS_PROPERTY);
		// With no descriptor address, the lists stay exactly as the record store left them.
		if (address == null) {
			return;
		}
		// socket://host:port
		int colon = address.lastIndexOf(':');
		// If the port text is not a number, the port becomes 0.
		String host = address.substring(address.indexOf("//") + 2, colon);
		int port = number(address.substring(colon + 1), 0);
		for (int i = 0; i < menuTexts.length; i++) {
			// Only a language whose list is missing, empty or has no first group gets the
			// descriptor's server. A kept list is never replaced.
			if (menuTexts[i] == null || menuTexts[i].length == 0 || menuTexts[i][0] == null) {
				// The three tables must stay parallel: group 0, entry 0 holds the name, the host
				// and the port.
				menuTexts[i] = new String[][] { { "", "" } };
				menuCommands[i] = new String[][] { { host } };
				menuValues[i] = new int[][] { { port } };
			}
		}
	}

	protected final void pauseApp() {
		// The canvas is null if the MIDlet is paused or destroyed before startApp made it.
		if (Display2.canvas != null) {
			Display2.canvas.stop();
		}
	}

	protected final void destroyApp(boolean unconditional) {
		if (Display2.canvas != null) {
			Display2.canvas.stop();
		}
	}

	/**
	 * Client identity values that a deployment sets in its descriptor; the rest keep their
	 * defaults.
	 */
	private void readIdentity() {
		appName = property("MIDlet-Name", appName);
		clientVersion = property("MIDlet-Version", clientVersion);
		partnerCode = property("Partner-Code", partnerCode);
		platformType = number(property("Platform-Type", null), platformType);
		// The cast keeps only the low byte, so a descriptor value of 200 becomes -56.
		platformId = (byte) number(property("Platform-Id", null), platformId);
		clientType = (byte) number(property("Client-Type", null), clientType);
		deviceType = number(property("Device-Type", null), deviceType);
	}

	private String property(String name, String fallback) {
		String value = getAppProperty(name);
		// The value is trimmed, so a blank entry gives "" rather than the fallback.
		return value != null ? value.trim() : fallback;
	}

	private static int number(String text, int fallback) {
		if (text == null) {
			return fallback;
		}
		try {
			return Integer.parseInt(text);
		} catch (NumberFormatException e) {
			return fallback;
		}
	}

	/**
	 * Quits the game; the callers have asked the player first.
	 */
	public static void DucHuy() {
		// notifyDestroyed does not call destroyApp, so the canvas is stopped here first.
		instance.destroyApp(true);
		instance.notifyDestroyed();
	}

	/**
	 * Sends text as an SMS to number on its own thread; SmsSender reports the result.
	 */
	public static void DucHuy(String number, String text) {
		// The send runs on its own thread, so the caller never waits on it.
		new Thread(new SmsSender("sms://" + number, text)).start();
	}

	/**
	 * Reads the page at url and returns its body, or null when it cannot be read.
	 */
	public static String DucHuy(String url) {
		HttpConnection connection = null;
		InputStream in = null;
		try {
			connection = (HttpConnection) Connector.open(url);
			// Any status but 200 gives null, redirects included.
			if (connection.getResponseCode() != HttpConnection.HTTP_OK) {
				return null;
			}
			in = connection.openInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[512];
			int read;
			// The loop stops at end of stream (-1) and also on a read of 0 bytes.
			while ((read = in.read(buffer)) > 0) {
				out.write(buffer, 0, read);
			}
			// The body is always decoded as UTF-8, whatever charset the response names.
			return new String(out.toByteArray(), "UTF-8");
		} catch (Exception e) {
			// Every failure gives null, including a malformed URL or an unsupported connection
			// type.
			return null;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (connection != null) {
					connection.close();
				}
			} catch (IOException e) {
			}
		}
	}

	/**
	 * Opens url in the phone's browser.
	 */
	public static void DucHuy_2(String url) {
		try {
			// When platformRequest returns true, the MIDlet must exit before the phone handles the
			// request, so the game quits.
			if (instance.platformRequest(url)) {
				DucHuy();
			}
		} catch (Exception e) {
			// A refused request is only printed, and the game goes on.
			e.printStackTrace();
		}
	}
}
