package game;

import java.lang.reflect.Field;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import org.microemu.MIDletBridge;

import game.main.GameMidlet;

/**
 * The steps of LoginTest, run inside the MIDlet's class loader: each starts on the log-in
 * screen with no connection and drives the LoginScreen's own commands against the stand-in. A
 * failed check throws IllegalStateException.
 */
public final class LoginDriver {

	// Keys handed to LoginScreen's keyed methods: the low 16 bits put the string slots of the
	// method and its callees inside their tables; the rest takes the path of the command.
	static final char LOGIN_HIGH = 0; // login(char, int, int)
	static final int LOGIN_MID = 1;
	static final int LOGIN_LOW = 0xde38;
	static final char ACTION_HIGH = 0; // handleAction(int, char, int, int, int)
	static final int ACTION_MID = 1;
	static final int ACTION_LOW = 0x6b5f;
	static final long KEY_INSTANCE = 0x22186e81ee97L; // getInstance(short, short, int), as GameMidlet
	static final long KEY_OPEN = 0x3c1ee6da77e4L; // enterScreen(short, int, char), as GameMidlet

	static final long WAIT = 15000L;
	static final int KEY_SOFT_LEFT = -6;
	static final int KEY_SOFT_RIGHT = -7;
	static final String MESSAGE = "a message from the log-in screen";

	private static LoginScreen login;

	interface Check {
		boolean done();
	}

	public static void waitForLoginScreen() throws Exception {
		waitFor("the log-in screen", new Check() {
			public boolean done() {
				return Display2.currentScreen instanceof LoginScreen;
			}
		});
		login = (LoginScreen) Display2.currentScreen;
	}

	public static void disconnect() {
		NetClient.getInstance().disconnect();
	}

	// from the log-in choices with the keys: the menu's register entry opens the register fields,
	// whose right soft key registers after the question (its first entry); the box closes and the
	// menu's first entry logs in; then the account keeps its character: a new log-in, with the
	// password's capitals as typed, brings its parts and the money back and goes to the world map
	public static void registerThenLogIn() throws Exception {
		toChoices();
		openRegister();
		String name = "reg" + System.nanoTime() % 100000;
		type(name);
		press(Display2.canvas.getKeyCode(Canvas.DOWN));
		type("Pw1");
		press(Display2.canvas.getKeyCode(Canvas.DOWN));
		type("Pw1");
		press(KEY_SOFT_RIGHT);
		press(KEY_SOFT_LEFT);
		waitForReply();
		check(name.equals(login.loginField.text), "the registration was refused: " + boxText());
		press(KEY_SOFT_LEFT);
		press(KEY_SOFT_LEFT);
		choose(null, 10);
		waitForLogIn();
		check(name.equals(GameMidlet.player.name), "the player is " + GameMidlet.player.name);
		checkNextScreen();
		String parts = partIds();
		backToLogin();
		GameMidlet.player.values[0] = 0;
		logIn(name, "Pw1");
		waitForLogIn();
		checkMap();
		check(parts.equals(partIds()), "the parts " + partIds() + ", not " + parts);
		check(GameMidlet.player.values[0] == 5000, "the player has " + GameMidlet.player.values[0] + " coins");
	}

	private static String partIds() {
		StringBuffer ids = new StringBuffer();
		for (int i = 0; i < GameMidlet.player.items.size(); i++) {
			ids.append(((ItemInfo2) GameMidlet.player.items.elementAt(i)).id).append(' ');
		}
		return ids.toString();
	}

	// the register fields open on the choices too, and their back entry returns to the choices,
	// whose second choice then opens the form
	public static void registerFromTheChoicesAndBack() throws Exception {
		toChoices();
		openRegister();
		check(!LoginScreen.choosing && login.menuOpen, "the register fields are not shown");
		press(KEY_SOFT_LEFT);
		choose(null, 1);
		check(LoginScreen.choosing && !login.menuOpen, "not back on the choices");
		press(Display2.canvas.getKeyCode(Canvas.DOWN));
		press(KEY_SOFT_RIGHT);
		check(!LoginScreen.choosing && !login.menuOpen, "the choice opens no form");
	}

	// the log-in choices, as the screen shows them when it is entered, with no saved account
	private static void toChoices() throws Exception {
		backToLogin();
		login.enter((char) (int) (Display2.KEY_ENTER >>> 48), (short) (int) (Display2.KEY_ENTER << 16 >>> 48), (int) (Display2.KEY_ENTER << 32 >>> 32));
	}

	// the menu of the left soft key, then its register entry
	private static void openRegister() throws Exception {
		press(KEY_SOFT_LEFT);
		choose(null, 0);
	}

	// registers a new account from the log-in screen and logs in to it; returns its name
	static String logInAsNew(String prefix, String password) throws Exception {
		backToLogin();
		String name = prefix + System.nanoTime() % 100000;
		register(name, password);
		logIn(name, password);
		waitForLogIn();
		return name;
	}

	public static void wrongPasswordIsRefused() throws Exception {
		backToLogin();
		String name = "pwd" + System.nanoTime() % 100000;
		register(name, "right");
		Display2.activeDialog = null;
		logIn(name, "wrong");
		waitForReply();
		check(boxText().indexOf(name) >= 0, "the message box shows " + boxText());
		check(GameMidlet.player.id == 0, "logged in with a wrong password");
		check(Display2.currentScreen == login, "left the log-in screen");
	}

	public static void quickPlayGetsIn() throws Exception {
		// no saved account and empty fields: the first choice is the server list, whose left soft
		// key opens the server's entries and then plays as a guest
		toChoices();
		logInFromTheServerList();
		waitForLogIn();
		check(login.userName.length() > 0 && login.userName.equals(GameMidlet.player.name), "the guest is " + login.userName);
		check(login.password.length() > 0, "no password for the guest");
		checkNextScreen();
	}

	public static void rememberMeRefillsTheFields() throws Exception {
		String name = logInAsNew("rem", "pw2");
		// the next start: a new log-in screen reads the saved record
		LoginScreen.instance = null;
		try {
			LoginScreen next = LoginScreen.getInstance((short) (int) (KEY_INSTANCE >>> 48), (short) (int) (KEY_INSTANCE << 16 >>> 48), (int) (KEY_INSTANCE << 32 >>> 32));
			check(next != login, "no new log-in screen");
			check(name.equals(next.loginField.text), "the name field holds " + next.loginField.text);
			check("pw2".equals(next.passwordField.text), "the password field holds " + next.passwordField.text);
		} finally {
			LoginScreen.instance = login;
		}
	}

	public static void typedPasswordReachesTheServer() throws Exception {
		backToLogin();
		String name = "dig" + System.nanoTime() % 100000;
		register(name, "pw123");
		Display2.activeDialog = null;
		LoginScreen.choosing = false;
		login.passwordField.setText("");
		// the arrow moves to the password field; the digits go into it, 2 is not "up"
		press(Display2.canvas.getKeyCode(Canvas.DOWN));
		String typed = "pw123";
		type(typed);
		check(typed.equals(login.passwordField.text), "the password field holds " + login.passwordField.text);
		login.login(LOGIN_HIGH, LOGIN_MID, LOGIN_LOW);
		waitForLogIn();
	}

	// after a registration, which connects, the message entry's box takes a text that the right
	// soft key sends (-55 [4][text]); the box closes
	public static void sendMessage() throws Exception {
		backToLogin();
		register("msg" + System.nanoTime() % 100000, "pw3");
		Display2.activeDialog = null;
		chooseFromMenu(4);
		check(Display2.activeDialog == Display2.input, "no message box");
		Display2.input.layout.setText(MESSAGE);
		press(KEY_SOFT_RIGHT);
		check(Display2.activeDialog == null, "the message box stays open");
	}

	// quit-and-forget asks first; its confirmation saves the log-in with auto log-in off and quits
	public static void quitAndForget() throws Exception {
		// a log-in saved with auto log-in on
		LoginScreen.autoLogin = true;
		chooseFromMenu(3);
		check(Display2.activeDialog != null, "no question");
		final MIDlet game = MIDletBridge.getCurrentMIDlet();
		Display2.canvas.keyPressed(KEY_SOFT_RIGHT);
		Display2.canvas.keyReleased(KEY_SOFT_RIGHT);
		waitFor("the game to quit", new Check() {
			public boolean done() {
				return MIDletBridge.getCurrentMIDlet() != game;
			}
		});
		// the next start: a new log-in screen reads the saved record
		LoginScreen.instance = null;
		LoginScreen.autoLogin = true;
		LoginScreen.getInstance((short) (int) (KEY_INSTANCE >>> 48), (short) (int) (KEY_INSTANCE << 16 >>> 48), (int) (KEY_INSTANCE << 32 >>> 32));
		check(!LoginScreen.autoLogin, "auto log-in is still saved");
	}

	// the log-in menu of the left soft key, then its entry with a second menu, then the entry
	// of that menu with the command
	private static void chooseFromMenu(int command) throws Exception {
		Display2.currentScreen = login;
		press(KEY_SOFT_LEFT);
		choose(Action.class, -1);
		choose(null, command);
	}

	// chooses the open popup's entry run by an owner of that class, or else the one with the
	// command, with the left soft key
	static void choose(Class owner, int command) throws Exception {
		Field field = PopupList.class.getDeclaredField("items");
		field.setAccessible(true);
		Vector items = (Vector) field.get(PopupList.getInstance());
		check(Display2.activePopup == PopupList.getInstance(), "no menu");
		for (int i = 0; i < items.size(); i++) {
			Widget2 entry = (Widget2) items.elementAt(i);
			if (owner != null ? owner.isInstance(entry.owner) : entry.owner == null && entry.kind == command) {
				PopupList.getInstance().selectedIndex = i;
				press(KEY_SOFT_LEFT);
				return;
			}
		}
		check(false, "the menu offers no entry " + command);
	}

	// past the log-in: the session's resources are in; a new account makes its character first
	// (the keys pick the parts, the menu's choice sends them), then the world map is current and
	// paints
	static void checkNextScreen() throws Exception {
		check(GameMidlet.player.stage == 0, "a new account at stage " + GameMidlet.player.stage);
		waitFor("the character", new Check() {
			public boolean done() {
				return Display2.currentScreen == BattleMenu.getInstance() && !GameMidlet.player.items.isEmpty();
			}
		});
		check(Display2.activeDialog == null, "a notice is left open over the character");
		press(Display2.canvas.getKeyCode(Canvas.DOWN));
		press(Display2.canvas.getKeyCode(Canvas.RIGHT));
		press(KEY_SOFT_RIGHT);
		PopupList menu = Display2.activePopup;
		check(menu != null, "no menu on the character");
		// the menu's first entry: the left soft key chooses it, or on a touch screen a tap
		if (menu.leftCommand != null) {
			press(KEY_SOFT_LEFT);
		} else {
			tap(menu.left + menu.width / 2, Display2.screenHeight - menu.itemHeight / 2);
		}
		checkMap();
	}

	// the world map is current and paints
	static void checkMap() throws Exception {
		waitFor("the world map", new Check() {
			public boolean done() {
				return MapScreen.instance != null && Display2.currentScreen == MapScreen.instance;
			}
		});
		check(!Display2.busy, "still waiting");
		check(Display2.activeDialog == null, "a notice is left open on the map");
		check(GameMidlet.player.stage > 0, "no character made");
		check(GameMidlet.player.id > 0, "no player id");
		paintFrame();
	}

	// the current screen paints a frame
	static void paintFrame() {
		Image frame = Image.createImage(Display2.screenWidth, Display2.screenHeight);
		Display2.currentScreen.paint(frame.getGraphics(), (int) (Display2.KEY_PAINT >>> 32), (short) (int) (Display2.KEY_PAINT << 32 >>> 48), (int) (Display2.KEY_PAINT << 48 >>> 48));
	}

	static void backToLogin() throws InterruptedException {
		// the requests the last session queued go out first: closing the connection while one is
		// written would put the next connection's key out of step
		for (int i = 0; i < 2; i++) {
			waitFor("the queued requests", new Check() {
				public boolean done() {
					NetClient client = NetClient.getInstance();
					return !client.connected || !client.encrypted || NetClient.getSendQueue(client).queue.isEmpty();
				}
			});
			Thread.sleep(Display2.FRAME_MILLIS);
		}
		// the old connection's reader ends before the next connection opens
		Thread reader = NetClient.getInstance().writerThread;
		NetClient.getInstance().disconnect();
		if (reader != null) {
			reader.join(5000L);
		}
		LoginScreen.instance = login;
		// the log-in screen opens as at the start, with its pack, which the world map reads
		login.enterScreen((short) (int) (KEY_OPEN >>> 48), (int) (KEY_OPEN << 16 >>> 32), (char) (int) (KEY_OPEN << 48 >>> 48));
		NetClient.getInstance().listener = null;
		GameMidlet.player.id = 0;
		login.userName = "";
		login.password = "";
		login.loginField.setText("");
		login.passwordField.setText("");
		login.serverField.setText("");
		login.hostField.setText("");
		Display2.activeDialog = null;
		Display2.currentScreen = login;
	}

	// the connection drops under the reader, as when the server closes it: the game goes back to
	// the log-in screen
	static void dropConnection() throws Exception {
		NetClient.getSocket(NetClient.getInstance()).close();
		waitForDrop();
	}

	/**
	 * The stand-in is gone: the game goes back to the log-in screen, and the saved account's
	 * log-in (its name's server list) fails; none of its requests waits for the next connection,
	 * which would carry the log-in twice.
	 */
	public static void logInWithTheServerDown() throws Exception {
		waitForDrop();
		logInFromTheServerList();
		check(Display2.busy, "no log-in");
		waitFor("the failed log-in", new Check() {
			public boolean done() {
				return !Display2.busy;
			}
		});
		Vector queue = NetClient.getSendQueue(NetClient.getInstance()).queue;
		for (int i = 0; i < queue.size(); i++) {
			check(((StreamBuffer) queue.elementAt(i)).type != -2, "the failed log-in waits for the next connection");
		}
	}

	// the first choice's server list, whose left soft key opens the server's entries and then
	// logs in
	private static void logInFromTheServerList() throws Exception {
		press(KEY_SOFT_RIGHT);
		check(Display2.currentScreen instanceof MenuScreen, "no server list");
		press(KEY_SOFT_LEFT);
		press(KEY_SOFT_LEFT);
	}

	// the game is back on the log-in screen, with no player
	static void waitForDrop() throws Exception {
		waitFor("the log-in screen", new Check() {
			public boolean done() {
				return Display2.currentScreen instanceof LoginScreen && GameMidlet.player.id == 0;
			}
		});
	}

	// the register command checks the four fields; its confirmation sends -25
	static void register(String name, String password) throws Exception {
		login.loginField.setText(name);
		login.passwordField.setText(password);
		login.serverField.setText(password);
		login.handleAction(3, ACTION_HIGH, 0, ACTION_MID, ACTION_LOW);
		login.handleAction(51, ACTION_HIGH, 0, ACTION_MID, ACTION_LOW);
		waitForReply();
		check(name.equals(login.loginField.text), "the registration was refused: " + boxText());
	}

	static void logIn(String name, String password) {
		Display2.activeDialog = null;
		Display2.currentScreen = login;
		LoginScreen.choosing = false;
		login.loginField.setText(name);
		login.passwordField.setText(password);
		login.login(LOGIN_HIGH, LOGIN_MID, LOGIN_LOW);
	}

	// the log-in reply makes the player known
	static void waitForLogIn() throws InterruptedException {
		waitFor("the log-in reply", new Check() {
			public boolean done() {
				return GameMidlet.player.id > 0;
			}
		});
	}

	static void waitForReply() throws Exception {
		waitFor("the reply's message box", new Check() {
			public boolean done() {
				return Display2.activeDialog != null && !Display2.busy;
			}
		});
	}

	// the text of the message box, from its wrapped lines
	static String boxText() throws Exception {
		if (Display2.activeDialog == null) {
			return "";
		}
		Field field = MessageDialog2.class.getDeclaredField("lines");
		field.setAccessible(true);
		String[] lines = (String[]) field.get(Display2.activeDialog);
		StringBuffer all = new StringBuffer();
		for (int i = 0; i < lines.length; i++) {
			all.append(lines[i]);
		}
		return all.toString();
	}

	static void check(boolean condition, String failure) {
		if (!condition) {
			throw new IllegalStateException(failure);
		}
	}

	// a key goes in through the canvas
	static void press(int keyCode) throws InterruptedException {
		Display2.canvas.keyPressed(keyCode);
		Display2.canvas.keyReleased(keyCode);
		frames();
	}

	// the text's characters go in through the canvas, as the computer's keyboard types them
	static void type(String text) throws InterruptedException {
		for (int i = 0; i < text.length(); i++) {
			press(text.charAt(i));
		}
	}

	// the input is read by the next frames
	static void frames() throws InterruptedException {
		final int frame = Display2.frameCounter;
		waitFor("a frame", new Check() {
			public boolean done() {
				return Display2.frameCounter > frame + 2;
			}
		});
	}

	// a quick tap: press and release reach the same frame
	private static void tap(int x, int y) throws InterruptedException {
		Display2.canvas.pointerPressed(x, y);
		Display2.canvas.pointerReleased(x, y);
		frames();
	}

	static void waitFor(String what, Check check) throws InterruptedException {
		waitFor(what, check, WAIT);
	}

	static void waitFor(String what, Check check, long wait) throws InterruptedException {
		long end = System.currentTimeMillis() + wait;
		while (!done(check)) {
			check(System.currentTimeMillis() < end, "timed out waiting for " + what);
			Thread.sleep(50);
		}
	}

	// the game's reader thread changes its lists while a check reads them: a read that meets a
	// list in change is not done yet
	private static boolean done(Check check) {
		try {
			return check.done();
		} catch (ArrayIndexOutOfBoundsException e) {
			return false;
		}
	}
}
