/*
 * Deferred task that, when run, passes its stored ProgressMarker to BattleScene.handleUnitTurn for
 * its scene; the key arguments are not read.
 */
package unnamed;

public final class ItemActionTask implements GameView
{
	ItemActionTask(final BattleScene screen, final ProgressMarker menuItem)
	{
		this.owner = screen;
		this.item = menuItem;
	}

	public final void execute(final char keyHigh, final short keyMid, final int keyLow)
	{
		BattleScene.handleUnitTurn(this.owner, this.item);
	}

	private final ProgressMarker item;

	private BattleScene owner;
}
