package game;

import org.junit.BeforeClass;

/** A test class that begins logged in: once the MIDlet and the stand-in run, it logs in by quick play. */
public abstract class LoggedInTest extends MidletTest {

	@BeforeClass
	public static void logIn() throws Throwable {
		LoginTest.run("game.LoginDriver", "quickPlayGetsIn");
	}
}
