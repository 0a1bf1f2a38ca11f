/*
 * Deferred task that sends the source Navigator's cursor action and kind, with the text of the
 * current dialog's panel, through writeBytesAndString, then flushes the screen.
 */
package unnamed;

public final class ScreenUpdateTask implements GameView
{
	ScreenUpdateTask(final Navigator screen)
	{
		this.source = screen;
	}

	public final void execute(final char keyHigh, final short keyMid, final int keyLow)
	{
		final long l = ((long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32) ^ 0xe40d5b822deL;
		MessageDialog mdlg;
		MultiTapInput mtp;
		// Display2.dialog and its panel must be set before this runs, or reading the text throws a
		// NullPointerException.
		PacketWriter2.getInstance().writeBytesAndString((int)(l >>> 32), this.source.cursorAction, (byte)this.source.cursorKind, (int)(l << 32 >>> 40), (byte)(int)(l << 56 >>> 56), (mtp = (mdlg = Display2.dialog).panel).text);
		Display2.flushScreen();
	}

	private Navigator source;
}
