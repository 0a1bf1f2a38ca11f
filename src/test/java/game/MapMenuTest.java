package game;

import org.junit.Test;

/**
 * The world map's menu on a phone without a touch screen (device/), against the stand-in
 * server: the steps are MapMenuDriver's.
 */
public class MapMenuTest extends MidletTest {

	/**
	 * The driver is named as a string: its steps run in the MIDlet's class loader, not in this
	 * test's.
	 */
	private static final String DRIVER = "game.MapMenuDriver";

	@Test
	public void settingsToggleFlips() throws Throwable {
		LoginTest.run(DRIVER, "settingsToggleFlips");
	}

	@Test
	public void timerTakesADelay() throws Throwable {
		LoginTest.run(DRIVER, "timerTakesADelay");
	}

	@Test
	public void passwordChangeIsAnswered() throws Throwable {
		LoginTest.run(DRIVER, "passwordChangeIsAnswered");
	}

	@Test
	public void logInAgainAfterDisconnect() throws Throwable {
		LoginTest.run(DRIVER, "logInAgainAfterDisconnect");
	}
}
