package game;

/** Set while a world load is in progress. */
public final class Loader {
	public static boolean loading;
}
