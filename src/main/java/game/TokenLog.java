package game;

/**
 * Marks which sources the client signature was built from.
 */
public final class TokenLog {

	/**
	 * A single trail shared by the whole client; it starts empty.
	 */
	public static String trail = "";
}
