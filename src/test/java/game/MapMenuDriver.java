package game;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Canvas;

import game.main.GameMidlet;

/**
 * The steps of MapMenuTest, run inside the MIDlet's class loader on the phone without a touch
 * screen: each logs in to a new account and takes an entry of the world map's menu with the
 * keys, as a player does. A failed check throws IllegalStateException.
 */
public final class MapMenuDriver {

	// the map menu's commands: the password change and the exit
	static final int PASSWORD = 3;
	static final int EXIT = 6;

	static final int SOFT_LEFT = LoginDriver.KEY_SOFT_LEFT;
	static final int SOFT_RIGHT = LoginDriver.KEY_SOFT_RIGHT;
	static final int CLEAR = -8;

	public static void settingsToggleFlips() throws Exception {
		logInToMap("set");
		choose(Action.class, -1);
		// the settings popup opens with the moving toggle first
		LoginDriver.check(Display2.activePopup != null, "no settings popup");
		// The flag is read before the press, so the check holds whichever way the toggle starts.
		boolean moving = GameMidlet.player.moving;
		LoginDriver.press(SOFT_LEFT);
		LoginDriver.check(GameMidlet.player.moving != moving, "the toggle left moving at " + moving);
		LoginDriver.check(Display2.activePopup != null, "the settings popup closed");
	}

	public static void timerTakesADelay() throws Exception {
		logInToMap("tim");
		choose(TimerScreen.class, -1);
		LoginDriver.check(Display2.activeDialog == Display2.input, "no timer dialog");
		// the field holds the delay; it is cleared and 37 typed
		LoginDriver.press(CLEAR);
		LoginDriver.press(CLEAR);
		LoginDriver.press(Canvas.KEY_NUM3);
		LoginDriver.press(Canvas.KEY_NUM7);
		LoginDriver.press(SOFT_RIGHT);
		LoginDriver.check(TimerScreen.delay == 37, "the delay is " + TimerScreen.delay);
		LoginDriver.check(Display2.activeDialog != Display2.input, "the timer dialog stays");
	}

	// a wrong old password, then the right one: the answer to each shows in a box
	public static void passwordChangeIsAnswered() throws Exception {
		logInToMap("pwc");
		changePassword("nope12", "newpw9");
		LoginDriver.check(LoginDriver.boxText().indexOf("wrong") >= 0, "the box shows " + LoginDriver.boxText());
		changePassword("pw1", "newpw9");
		LoginDriver.check(LoginDriver.boxText().indexOf("changed") >= 0, "the box shows " + LoginDriver.boxText());
	}

	public static void logInAgainAfterDisconnect() throws Exception {
		String name = logInToMap("dis");
		// the password changes first (-62), so the next log-in shows that it reached the server
		changePassword("pw1", "pw2");
		// The thread is kept before the drop, so the join below waits on this connection's thread.
		Thread reader = NetClient.getInstance().writerThread;
		LoginDriver.dropConnection();
		// the reader shows the log-in screen before it closes its connection: it ends before the
		// next connection opens, or it would close that one
		reader.join(5000L);
		LoginDriver.paintFrame();
		LoginDriver.logIn(name, "pw2");
		LoginDriver.waitForLogIn();
		LoginDriver.checkMap();
		// the map's exit, confirmed, goes back to the log-in screen with nothing left over it
		choose(null, EXIT);
		LoginDriver.press(SOFT_RIGHT);
		LoginDriver.check(Display2.currentScreen instanceof LoginScreen, "still on " + Display2.currentScreen);
		LoginDriver.check(Display2.activeDialog == null, "the exit question stays");
		LoginDriver.paintFrame();
	}

	// the map menu's password form: the old password, the new one and again typed with the keys
	// (the form opens on the field last chosen), the left soft key sends them; the form closes and
	// the answer's box opens
	private static void changePassword(String old, String fresh) throws Exception {
		choose(null, PASSWORD);
		// The form's fields are the menu's private items; the first is the old password.
		Field field = ListMenu.class.getDeclaredField("items");
		field.setAccessible(true);
		TextField2[] fields = (TextField2[]) field.get(ListMenu.getInstance());
		// From the third field two presses reach the first; the bound of three stops the loop if
		// the focus never gets there.
		for (int i = 0; i < 3 && !fields[0].focused; i++) {
			LoginDriver.press(Display2.canvas.getKeyCode(Canvas.UP));
		}
		LoginDriver.type(old);
		LoginDriver.press(Display2.canvas.getKeyCode(Canvas.DOWN));
		LoginDriver.type(fresh);
		LoginDriver.press(Display2.canvas.getKeyCode(Canvas.DOWN));
		LoginDriver.type(fresh);
		LoginDriver.press(SOFT_LEFT);
		// The form closes when it sends, so this check comes before the wait for the answer.
		LoginDriver.check(Display2.overlay == null, "the password form stays");
		LoginDriver.waitForReply();
	}

	// a new account, with its character made, on the world map
	private static String logInToMap(String prefix) throws Exception {
		String name = LoginDriver.logInAsNew(prefix, "pw1");
		LoginDriver.checkNextScreen();
		return name;
	}

	// opens the map's menu with the left soft key (closing first the notice the session's
	// requests may leave) and takes the entry run by an owner of that class, or else the one with
	// the command
	static void choose(Class owner, int command) throws Exception {
		// The key paths here hold only without a touch screen, so a touch device fails here rather
		// than on a later key.
		LoginDriver.check(Display2.inputMode == 0, "a touch screen");
		// The first press may only close a leftover notice; the loop stops as soon as the popup is
		// open.
		for (int i = 0; i < 3 && Display2.activePopup == null; i++) {
			LoginDriver.press(SOFT_LEFT);
		}
		LoginDriver.choose(owner, command);
	}
}
