package game;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Starts the MIDlet headless in MicroEmulator, on the classes of this build (the system class
 * loader), and checks the start path: the splash gives way to the login screen, whose fields
 * take the focus in turn as the keys move it.
 */
public class StartTest {

	private static final long WAIT = 20000L;
	private static final int KEY_SOFT_RIGHT = -7;

	interface Check {
		boolean done();
	}

	@BeforeClass
	public static void start() {
		// The property is set before MicroEmulator starts, so AWT opens no window.
		System.setProperty("java.awt.headless", "true");
		org.microemu.app.Headless.main(new String[] { "--usesystemclassloader", "game.main.GameMidlet" });
	}

	@Test
	public void loginScreenIsCurrent() throws InterruptedException {
		waitForLogin();
		assertSame(LoginScreen.instance, Display2.currentScreen);
	}

	@Test
	public void downKeyMovesFocusToPassword() throws InterruptedException {
		final LoginScreen login = waitForLogin();
		int down = Display2.canvas.getKeyCode(Canvas.DOWN);
		// the last of the start choices opens the form with its fields
		press(down);
		press(KEY_SOFT_RIGHT);
		waitFor(new Check() {
			public boolean done() {
				return !LoginScreen.choosing;
			}
		});
		assertTrue(login.loginField.focused);
		press(down);
		waitFor(new Check() {
			public boolean done() {
				return login.passwordField.focused;
			}
		});
		assertFalse(login.loginField.focused);
	}

	private static LoginScreen waitForLogin() throws InterruptedException {
		waitFor(new Check() {
			public boolean done() {
				// LoginScreen.instance is null until the screen is made, so the null check keeps
				// two nulls from counting as equal.
				return Display2.currentScreen != null && Display2.currentScreen == LoginScreen.instance;
			}
		});
		return LoginScreen.instance;
	}

	// a key goes in through the canvas and is read by the next frame
	private static void press(int keyCode) throws InterruptedException {
		// The frame is read before the key: from frame 10 the wait ends at 13, so at least one
		// whole frame has read the key.
		final int frame = Display2.frameCounter;
		Display2.canvas.keyPressed(keyCode);
		Display2.canvas.keyReleased(keyCode);
		waitFor(new Check() {
			public boolean done() {
				return Display2.frameCounter > frame + 2;
			}
		});
	}

	private static void waitFor(Check check) throws InterruptedException {
		long end = System.currentTimeMillis() + WAIT;
		while (!check.done()) {
			// Past the 20-second WAIT the assertion fails and names the screen it stopped on.
			assertTrue("timed out on " + Display2.currentScreen, System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}
}
