package game;

/**
 * Sends the short action a confirmed ActionTask carries, and records when the player last acted.
 */
public final class ActivityMonitor {
	// key of EventLogger.logShortEvent, XORed onto handle's key: the request reads no string
	// slot, and its key's signs pick only which ids resetStream compares and whether close
	// checks the stream first, so every key sends it
	static final long KEY_SEND = 0L;

	public static long lastActivityTime;

	private static ActivityMonitor instance;

	public static ActivityMonitor getInstance(char keyHigh, long keyLow) {
		if (instance == null) {
			instance = new ActivityMonitor();
		}
		return instance;
	}

	public final void handle(short action, int position, long keyLow, short code) {
		// action goes into the top 16 bits and keyLow's low 48 bits below it. XOR with KEY_SEND,
		// which is 0, leaves the key unchanged.
		long key = ((long) action << 48 | keyLow << 16 >>> 16) ^ KEY_SEND;
		// Stamped before the send, so every handled action counts as activity.
		lastActivityTime = System.currentTimeMillis();
		EventLogger.getInstance().logShortEvent((int) (key >>> 32), (short) (int) (key << 32 >>> 48), code, (short) (int) (key << 48 >>> 48));
	}
}
