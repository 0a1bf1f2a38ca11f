package game;

import static org.junit.Assert.assertEquals;

import java.io.DataInputStream;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Chat in the area (ChatDriver): another player on the stand-in (FramedClient), in the area
 * before the MIDlet's player, says a line, which comes back to it and reaches the MIDlet's chat
 * log, and sends the MIDlet's player a private message, which opens its private page (last, as
 * the pages then stand over the area).
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ChatTest extends MidletTest {

	private static final String CHAT = "game.ChatDriver";

	private static FramedClient other;
	private static Object playerId;

	@BeforeClass
	public static void intoTheArea() throws Throwable {
		other = new FramedClient(LoginTest.port).quickPlay().intoTheArea();
		playerId = LoginTest.run(CHAT, "intoTheArea");
	}

	@AfterClass
	public static void leave() throws Throwable {
		other.socket.close();
	}

	/**
	 * The name sorts first under NAME_ASCENDING, so this runs while the area is still on screen.
	 */
	@Test
	public void aLineReachesTheOthersLog() throws Throwable {
		LoginTest.run(CHAT, "typeAndSend", "hi");
		String line = "line" + other.id;
		other.send(-88, Byte.valueOf((byte) 0), line);
		// The server echoes the line back to its sender, with his id first and then the text.
		DataInputStream echo = other.expect(-88);
		assertEquals(other.id, echo.readInt());
		assertEquals(line, echo.readUTF());
		LoginTest.run(CHAT, "waitForLine", line);
	}

	@Test
	public void aPrivateMessageReachesThePeersPage() throws Throwable {
		// The message carries the player's id, so the page is matched on text unique to this
		// player.
		String message = "to" + playerId;
		// playerId is the Integer the driver returned, sent as the peer's id.
		other.send(-6, playerId, message);
		LoginTest.run(CHAT, "waitForPage", other.id, message);
	}
}
