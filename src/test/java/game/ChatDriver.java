package game;

import game.main.GameMidlet;

/**
 * The steps of ChatTest, run inside the MIDlet's class loader: the MIDlet's player in the area
 * (AreaDriver), where another player (a FramedClient on the same stand-in) says a line and sends
 * it a private message. A failed check throws IllegalStateException.
 */
public final class ChatDriver {

	/** The MIDlet's player goes into the area; returns its id. */
	public static Integer intoTheArea() throws Exception {
		AreaDriver.intoTheArea();
		// The id is returned as an Integer object, so it can come back through LoginTest.run.
		return new Integer(GameMidlet.player.id);
	}

	public static void waitForLine(final String line) throws Exception {
		LoginDriver.waitFor("the line in the chat log", new LoginDriver.Check() {
			public boolean done() {
				// the log is the pages' first one, which the line's handler makes
				return PageStack.instance != null && text(PageStack.instance.homePage).indexOf(line) >= 0;
			}
		});
	}

	/** A line typed in the area shows in the chat bar, whose right soft key sends it. */
	public static void typeAndSend(String line) throws Exception {
		for (int i = 0; i < line.length(); i++) {
			// Each character is pressed as its own key code.
			LoginDriver.press(line.charAt(i));
		}
		// needsPaint is set while the chat bar holds text. After sending, it is clear and the bar
		// is empty.
		LoginDriver.check(MainScreen.needsPaint && line.equals(MainScreen.instance.textField.text), "the chat bar holds " + MainScreen.instance.textField.text);
		LoginDriver.press(LoginDriver.KEY_SOFT_RIGHT);
		LoginDriver.check(!MainScreen.needsPaint && MainScreen.instance.textField.text.length() == 0, "the chat bar still holds " + MainScreen.instance.textField.text);
	}

	public static void waitForPage(final int peerId, final String message) throws Exception {
		LoginDriver.waitFor("the private pages open on the message", new LoginDriver.Check() {
			public boolean done() {
				PageStack pages = PageStack.instance;
				TextPager page = pages == null ? null : pages.getPage(pages.current);
				// A private page keeps the peer's id in lineWidth, which is what this compares.
				return Display2.currentScreen == pages && page.lineWidth == peerId && text(page).indexOf(message) >= 0;
			}
		});
	}

	private static String text(TextPager page) {
		// Lines are joined without a separator, so text split across page lines is still found.
		StringBuffer all = new StringBuffer();
		for (int i = 0; i < page.lines.size(); i++) {
			all.append(page.lines.elementAt(i));
		}
		return all.toString();
	}
}
