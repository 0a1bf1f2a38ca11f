package game;

/** Confirm action of PendingAction: sends the pending action for its target. */
public final class LabelAction implements Screen2 {
	// key of Combat.queue, XORed onto this action's key; the written requests read no string slot and
	// take no branch from their keys, so 0 serves
	static final long KEY_QUEUE = 0L;

	private final int target;
	private final int action;

	LabelAction(String label, int target, int action, int extra) {
		this.target = target;
		this.action = action;
	}

	public final void execute(char keyHigh, short keyMid, int keyLow) {
		long key = ((long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32) ^ KEY_QUEUE;
		// The key is split into its top 32 bits as an int, the next 16 as a char and the low 16 as
		// a short.
		Combat.getInstance().queue(this.action, this.target, (int) (key >>> 32), (char) (int) (key << 32 >>> 48), (short) (int) (key << 48 >>> 48));
	}
}
