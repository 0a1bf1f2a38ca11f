package game;

/**
 * The name trail built while the client signature is assembled, and the main screen.
 */
public final class Registry {

	public static String levelName = "";
	public static Screen mainScreen;

	/**
	 * Empties the name trail before a new signature is assembled.
	 */
	public static void init() {
		levelName = "";
	}
}
