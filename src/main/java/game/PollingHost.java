package game;

/** Set while a PollingTask keeps polling; cleared to stop it. */
public final class PollingHost {
	/**
	 * Shared by all tasks. It is false by default, so polling is off until set.
	 */
	public static boolean polling;
}
