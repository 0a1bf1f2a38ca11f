/*
 * GameView holding two text inputs; on execute it unpacks three values from its arguments and,
 * only when GameScreen accepts both entries, dispatches their texts, then hides and discards the
 * input form.
 */
package unnamed;

// Validates the two entries and dispatches their text
public final class PairActionHandler implements GameView {
	private final MultiTapInput[] pairs;

	PairActionHandler(final MultiTapInput[] pairs) {
		this.pairs = pairs;
	}

	public final void execute(final char keyHigh, final short keyMid, final int keyLow) {
		final long key = ((long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32) ^ 0x79af941878edL;
		final int first = (int) (key >>> 48);
		final int second = (int) (key << 16 >>> 32);
		final int third = (int) (key << 48 >>> 48);
		if (GameScreen.getInstance().validateEntries(this.pairs)) {
			// Only pairs[0] and pairs[1] are read, so the array needs at least two elements.
			Dispatcher.getInstance().dispatchCommand((char) first, this.pairs[0].text, second, (char) third, this.pairs[1].text);
			Display2.hideInput();
			OptionMenu.reset();
			Display2.inputForm = null;
		}
	}
}
