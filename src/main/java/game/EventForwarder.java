/*
 * A Screen2 action that unpacks its arguments into a 32-bit value, a char and a short and queues
 * them on the Combat singleton, together with GameScreen's current mode and font size.
 */
package game;

public final class EventForwarder implements Screen2 {

	EventForwarder() {
	}

	public final void execute(char actionCode, short param, int unused) {
		// The parameters carry a packed key for the forwarded call.
		final long key = ((long) actionCode << 48 | (long) param << 48 >>> 16 | (long) unused << 32 >>> 32) ^ 0x5f0c388c6686L;
		final int first = (int) (key >>> 32);
		final char tracked = (char) ((int) (key << 32 >>> 48));
		final short vector = (short) ((int) (key << 48 >>> 48));
		Combat.getInstance().queue(GameScreen.mode, GameScreen.fontSize, first, tracked, vector);
	}
}
