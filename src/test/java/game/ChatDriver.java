package game;

import game.main.GameMidlet;

/**
 * The steps of ChatTest, run inside the MIDlet's class loader: the MIDlet's player in the area,
 * where another player (a FramedClient on the same stand-in) says a line and sends it a private
 * message. A failed check throws IllegalStateException.
 */
public final class ChatDriver {

	/** The MIDlet's player is in the area; returns its id. */
	public static int intoTheArea() throws Exception {
		// until the area's join: the world map
		LoginDriver.quickPlayGetsIn();
		return GameMidlet.player.id;
	}

	/** The other player stands in the area. */
	public static void meet(int id, String name) {
		// until the area's join: the other player's unit
		Unit unit = new Unit(0, 0);
		unit.id = id;
		unit.name = name;
		Board.addUnit(unit);
	}

	public static void waitForLine(final String line) throws Exception {
		LoginDriver.waitFor("the line in the chat log", new LoginDriver.Check() {
			public boolean done() {
				// the log is the pages' first one, which the line's handler makes
				return PageStack.instance != null && text(PageStack.instance.homePage).indexOf(line) >= 0;
			}
		});
	}

	public static void waitForPage(final int peerId, final String message) throws Exception {
		LoginDriver.waitFor("the private pages open on the message", new LoginDriver.Check() {
			public boolean done() {
				PageStack pages = PageStack.instance;
				TextPager page = pages == null ? null : pages.getPage(pages.current);
				return Display2.currentScreen == pages && page.lineWidth == peerId && text(page).indexOf(message) >= 0;
			}
		});
	}

	private static String text(TextPager page) {
		StringBuffer all = new StringBuffer();
		for (int i = 0; i < page.lines.size(); i++) {
			all.append(page.lines.elementAt(i));
		}
		return all.toString();
	}
}
