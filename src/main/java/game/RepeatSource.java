package game;

/** Holds the dispatcher values a RepeatCommand replays. */
public final class RepeatSource {
	/**
	 * The values passed on when the command replays; this is null until a caller sets it.
	 */
	public ActionSource args;
}
