package game;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The world map's menu on a phone without a touch screen (device/), against the stand-in
 * server: the steps are MapMenuDriver's.
 */
public class MapMenuTest {

	private static final String DRIVER = "game.MapMenuDriver";

	@BeforeClass
	public static void start() throws Throwable {
		LoginTest.start();
	}

	@AfterClass
	public static void stop() throws Throwable {
		LoginTest.stop();
	}

	@Test
	public void settingsToggleFlips() throws Throwable {
		LoginTest.run(DRIVER, "settingsToggleFlips");
	}

	@Test
	public void timerTakesADelay() throws Throwable {
		LoginTest.run(DRIVER, "timerTakesADelay");
	}

	@Test
	public void logInAgainAfterDisconnect() throws Throwable {
		LoginTest.run(DRIVER, "logInAgainAfterDisconnect");
	}
}
