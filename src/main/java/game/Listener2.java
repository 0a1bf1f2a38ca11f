package game;

/** Declines the offer of a drop: the reply MessageSender2 sends, with 0 instead of 1. */
public final class Listener2 implements Screen2 {
	// key of PacketWriter2.sendIntsWithShort, XORed onto this action's key
	static final long KEY_SEND = 0xd5059b228a2L;

	private final Drop owner;

	Listener2(Drop owner) {
		this.owner = owner;
	}

	public final void execute(char keyHigh, short keyMid, int keyLow) {
		long t = ((long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32) ^ KEY_SEND;
		// The key is split into int, char and short parts; the trailing 0 is what sets this reply
		// apart from the acceptance.
		PacketWriter2.getInstance().sendIntsWithShort(this.owner.id, (int) (t >>> 32), (char) ((int) ((t << 32) >>> 48)), (short) ((int) ((t << 48) >>> 48)), 0);
	}
}
