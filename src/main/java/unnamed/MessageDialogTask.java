/*
 * Deferred task that, when run, shows its stored message in a new Dialog through
 * Display2.showDialog; the key arguments are not read.
 */
package unnamed;

public final class MessageDialogTask implements GameView
{
	public MessageDialogTask(final WorldView ref, final String msg)
	{
		this.owner = ref;
		this.message = msg;
	}

	public final void execute(final char keyHigh, final short keyMid, final int keyLow)
	{
		Display2.showDialog(this.message, new Dialog());
	}

	private String message;

	private WorldView owner;
}
