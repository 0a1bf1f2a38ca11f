package game;

import org.junit.AfterClass;
import org.junit.BeforeClass;

/**
 * The start of the tests that begin logged in: the MIDlet starts against the stand-in (LoginTest)
 * and logs in by quick play; the stand-in stops after the class's tests.
 */
public abstract class LoggedInTest {

	@BeforeClass
	public static void start() throws Throwable {
		LoginTest.start();
		LoginTest.run("game.LoginDriver", "quickPlayGetsIn");
	}

	@AfterClass
	public static void stop() throws Throwable {
		LoginTest.stop();
	}
}
