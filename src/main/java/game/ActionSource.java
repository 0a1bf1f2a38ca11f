package game;

/** The three values an ActionDispatcher is built from. */
public final class ActionSource {
	/**
	 * Plain holder: every field is public and starts at 0 or null.
	 */
	public int command;
	public int parameter;
	public ItemInfo2 target;
}
