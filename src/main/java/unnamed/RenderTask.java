/*
 * Deferred task that, when run, passes the source Input's entry from Input.valuesOf, taken at
 * Input.indexOf, to PacketWriter's dispatch with key-derived arguments, then refreshes the
 * display.
 */
package unnamed;

public final class RenderTask implements GameView
{
	RenderTask(final Input screen)
	{
		this.source = screen;
	}

	public final void execute(final char keyHigh, final short keyMid, final int keyLow)
	{
		final long l = ((long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32) ^ 0x687f1377e8b5L;
		PacketWriter.current().dispatch((int)(l >>> 32), (int)(l << 32 >>> 40), (byte)(int)(l << 56 >>> 56), Input.valuesOf(this.source)[Input.indexOf(this.source)]);
		Display2.refresh();
	}

	private Input source;
}
