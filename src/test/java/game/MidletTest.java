package game;

import org.junit.AfterClass;
import org.junit.BeforeClass;

/** A test class whose steps run in the MIDlet against the stand-in: LoginTest starts and stops both. */
public abstract class MidletTest {

	@BeforeClass
	public static void start() throws Throwable {
		LoginTest.start();
	}

	@AfterClass
	public static void stop() throws Throwable {
		LoginTest.stop();
	}
}
