package game;

/** Entry of the Tip stage list: starts the auto-run of its stage. */
public final class TipAction implements Screen2 {
	private final int stage;

	/**
	 * The Tip argument is not kept; only the stage number is stored.
	 */
	TipAction(Tip tip, int stage) {
		this.stage = stage;
	}

	public final void execute(char keyHigh, short keyMid, int keyLow) {
		Tip.start(this.stage);
	}
}
