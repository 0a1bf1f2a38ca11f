package game;

/**
 * Deferred event queued on Display2.queue: the key it is run with, its type and argument.
 */
public final class SpriteEffect {
	/**
	 * All fields are final, so an effect cannot change once it is queued.
	 */
	public final int keyHigh;
	public final int keyMid;
	public final short keyLow;
	public final int type;
	public final int value;

	public SpriteEffect(int keyHigh, int keyMid, short keyLow, int type, int value) {
		this.keyHigh = keyHigh;
		this.keyMid = keyMid;
		this.keyLow = keyLow;
		this.type = type;
		this.value = value;
	}
}
