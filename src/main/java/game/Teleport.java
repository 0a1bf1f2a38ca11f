package game;

/** A pending teleport and its destination. */
public final class Teleport {
	/**
	 * Static, so only one teleport can be pending at a time.
	 */
	public static boolean active;
	public static Teleport target;
	/**
	 * Destination coordinates, read through target.
	 */
	public int x;
	public int y;
}
