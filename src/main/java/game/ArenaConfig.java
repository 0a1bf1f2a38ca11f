package game;

/** Arena settings chosen by the player, applied when the ranking arrives. */
public final class ArenaConfig {
	public static boolean active;
	/**
	 * One shared instance whose fields stay 0 until the player chooses.
	 */
	public static ArenaConfig settings = new ArenaConfig();
	public int mode;
	public int option;
}
