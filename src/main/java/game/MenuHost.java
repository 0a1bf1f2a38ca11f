package game;

/** Owner of the menu a PlayCardHandler restores and submits. */
public final class MenuHost {
	/**
	 * Null until a caller assigns it.
	 */
	public Menu menu;
}
