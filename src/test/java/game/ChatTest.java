package game;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Chat in the area (ChatDriver): another player on the stand-in says a line, which reaches the
 * MIDlet's chat log, and sends the MIDlet's player a private message, which opens its page.
 */
public class ChatTest {

	@BeforeClass
	public static void start() throws Throwable {
		LoginTest.start();
	}

	@AfterClass
	public static void stop() throws Throwable {
		LoginTest.stop();
	}

	@Test
	public void aLineReachesTheOthersLog() throws Throwable {
		LoginTest.run("game.ChatDriver", "aLineReachesTheOthersLog");
	}

	@Test
	public void aPrivateMessageReachesThePeersPage() throws Throwable {
		LoginTest.run("game.ChatDriver", "aPrivateMessageReachesThePeersPage");
	}
}
