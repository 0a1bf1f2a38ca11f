package game;

/** The step a RetryTask repeats. */
public final class FnLoader {
	public int kind;
	public int slot;
	public int target;
}
