package game;

import static org.junit.Assert.assertEquals;

import java.io.DataInputStream;

import org.junit.Test;

/**
 * Chat in the area (ChatDriver): another player on the stand-in (FramedClient) says a line, which
 * comes back to it and reaches the MIDlet's chat log, and sends the MIDlet's player a private
 * message, which opens its private page.
 */
public class ChatTest extends MidletTest {

	private static final String CHAT = "game.ChatDriver";

	@Test
	public void aLineReachesTheOthersLog() throws Throwable {
		LoginTest.run(CHAT, "intoTheArea");
		FramedClient other = new FramedClient(LoginTest.port).quickPlay();
		LoginTest.run(CHAT, "meet", other.id, other.name);
		String line = "line" + other.id;
		other.send(-88, Byte.valueOf((byte) 0), line);
		DataInputStream echo = other.expect(-88);
		assertEquals(other.id, echo.readInt());
		assertEquals(line, echo.readUTF());
		LoginTest.run(CHAT, "waitForLine", line);
		other.socket.close();
	}

	@Test
	public void aPrivateMessageReachesThePeersPage() throws Throwable {
		Object playerId = LoginTest.run(CHAT, "intoTheArea");
		FramedClient other = new FramedClient(LoginTest.port).quickPlay();
		String message = "to" + playerId;
		other.send(-6, playerId, message);
		LoginTest.run(CHAT, "waitForPage", other.id, message);
		other.socket.close();
	}
}
