package game;

/** Scroll offset of the world view and the base it returns to on reset. */
public final class Scroller {
	private static Scroller instance;

	public int baseX;
	public int baseY;
	public int offsetX;
	public int offsetY;

	public static Scroller getInstance() {
		if (instance == null) {
			instance = new Scroller();
		}
		return instance;
	}

	/**
	 * Moves the offset back to the base; baseX and baseY are never changed here.
	 */
	public final void reset() {
		this.offsetX = this.baseX;
		this.offsetY = this.baseY;
	}
}
