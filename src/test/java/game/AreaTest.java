package game;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * From the world map into the area, against the stand-in server, with the MIDlet (on the phone
 * without a touch screen, whose keys choose the map's places) and the stand-in LoginTest starts;
 * the steps are AreaDriver's.
 */
public class AreaTest {

	@BeforeClass
	public static void start() throws Throwable {
		LoginTest.start(LoginTest.KEYPAD);
	}

	@AfterClass
	public static void stop() throws Throwable {
		LoginTest.stop();
	}

	@Test
	public void intoTheArea() throws Throwable {
		LoginTest.run("game.AreaDriver", "intoTheArea");
	}
}
