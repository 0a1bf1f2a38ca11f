package game;

import java.io.DataInputStream;

import game.main.GameMidlet;

/**
 * The steps of ChatTest, run inside the MIDlet's class loader: the MIDlet's player is in the area
 * with another player, a FramedClient on the same stand-in, who says a line and sends a private
 * message. A failed check throws IllegalStateException.
 */
public final class ChatDriver {

	static final byte CHAT = -88;
	static final byte PRIVATE = -6;

	public static void aLineReachesTheOthersLog() throws Exception {
		final FramedClient other = intoTheAreaWithAnother();
		final String line = "line" + System.nanoTime() % 100000;
		other.send(CHAT, (byte) 0, line);
		// the speaker hears the line too
		DataInputStream echo = other.await(CHAT);
		LoginDriver.check(echo.readInt() == other.id && line.equals(echo.readUTF()), "the line came back otherwise");
		LoginDriver.waitFor("the line in the chat log", new LoginDriver.Check() {
			public boolean done() {
				// the log is the pages' first one, which the line's handler makes
				return PageStack.instance != null && text(PageStack.instance.homePage).indexOf(line) >= 0;
			}
		});
		other.close();
	}

	public static void aPrivateMessageReachesThePeersPage() throws Exception {
		final FramedClient other = intoTheAreaWithAnother();
		final String message = "pm" + System.nanoTime() % 100000;
		other.send(PRIVATE, GameMidlet.player.id, message);
		LoginDriver.waitFor("the private pages on the message", new LoginDriver.Check() {
			public boolean done() {
				PageStack pages = PageStack.instance;
				TextPager page = pages == null ? null : pages.getPage(pages.current);
				return Display2.currentScreen == pages && page.lineWidth == other.id && text(page).indexOf(message) >= 0;
			}
		});
		other.close();
	}

	private static FramedClient intoTheAreaWithAnother() throws Exception {
		LoginDriver.quickPlayGetsIn();
		String address = GameMidlet.instance.getAppProperty(NetClient.ADDRESS_PROPERTY);
		FramedClient other = new FramedClient(Integer.parseInt(address.substring(address.lastIndexOf(':') + 1))).quickPlay();
		// until the area's join: its handler and the other player's unit
		PacketHandler2.install();
		Unit unit = new Unit(0, 0);
		unit.id = other.id;
		unit.name = other.name;
		Board.addUnit(unit);
		return other;
	}

	private static String text(TextPager page) {
		StringBuffer all = new StringBuffer();
		for (int i = 0; i < page.lines.size(); i++) {
			all.append(page.lines.elementAt(i));
		}
		return all.toString();
	}
}
