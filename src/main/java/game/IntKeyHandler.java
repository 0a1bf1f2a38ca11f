/*
 * A Screen2 action that sends the text of the input dialog's field as a string record tagged with
 * the stored value, then flushes the display.
 */
package game;

public final class IntKeyHandler implements Screen2 {

	private final int value;

	IntKeyHandler(int value) {
		this.value = value;
	}

	public final void execute(char pos, short useNonUIThread, int extra) {
		final long key = (((long) pos << 48 | (long) useNonUIThread << 48 >>> 16 | (long) extra << 32 >>> 32) ^ 0x661d6ade6e8eL);
		int keyHigh = (int) (key >>> 32);
		TextField2 field = Display2.input.layout;
		PacketWriter2.getInstance().sendStringRecord(keyHigh, field.text, key << 32 >>> 32, this.value, 1);
		Display2.flush();
	}
}
