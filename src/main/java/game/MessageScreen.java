package game;

/** Text typed into the chat input. */
public final class MessageScreen {
	/**
	 * Starts empty rather than null, so it can be read at once.
	 */
	public static String inputText = "";
}
