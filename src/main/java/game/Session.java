package game;

/**
 * The client's log-in tag that the client-information packet carries; it holds no text until
 * the game sets it.
 */
public final class Session {
	public static String login = "";
}
