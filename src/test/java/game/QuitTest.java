package game;

import org.junit.Test;

/**
 * Quit-and-forget from the log-in screen's menus: the game quits, so the test has a JVM of its
 * own. The MIDlet runs headless on the classes of this build, as in StartTest.
 */
public class QuitTest {

	@Test
	public void quitAndForget() throws Exception {
		// With the system class loader the MIDlet runs on the same classes as this test, so
		// LoginDriver reads its state directly.
		org.microemu.app.Headless.main(new String[] { "--usesystemclassloader", "--device", LoginTest.KEYPAD, "game.main.GameMidlet" });
		LoginDriver.waitForLoginScreen();
		LoginDriver.quitAndForget();
	}
}
