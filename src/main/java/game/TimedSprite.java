package game;

/** A sprite change a unit makes when its turn count reaches tick. */
public final class TimedSprite {

	public short spriteId;
	public short tick;

	/**
	 * Both values are narrowed to short, so values above 32767 wrap.
	 */
	public TimedSprite(int spriteId, int tick) {
		this.spriteId = (short) spriteId;
		this.tick = (short) tick;
	}
}
