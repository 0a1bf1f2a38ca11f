/*
 * Deferred game action bound to a battle scene, a menu entity, an action slot and an actor. When
 * it runs, an entity of kind 4 first makes the actor the scene's active unit. In every case it
 * then sends a network message with the level index, the actor's unit id and the slot.
 */
package unnamed;

public final class GameActionTask implements GameView
{
	GameActionTask(final BattleScene screen, final Entity menuItem, final short action, final ActorState actor)
	{
		this.owner = screen;
		this.config = menuItem;
		this.slot = action;
		this.target = actor;
	}

	public final void execute(final char keyHigh, final short keyMid, final int keyLow)
	{
		// The three key arguments are packed into 48 bits and XORed with a constant; slices of the
		// result become the first three arguments of send.
		final long l = ((long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32) ^ 0x21db3ee7eecaL;

		// The dispatch runs before the actor is stored through Assets.current and marked acting,
		// with the current time as its start tick.
		if (this.config.kind == 4) {
			BattleScene.dispatchAction(this.owner, (byte)4, this.slot);
			Assets.current = this.target;
			this.owner.activeUnit = (ActorState)Assets.current;
			this.owner.activeUnit.acting = true;
			this.owner.activeUnit.startTick = Display2.currentTime();
		}

		Network.current().send((int)(l >>> 32), (int)(l << 32 >>> 48), (char)(int)(l << 48 >>> 48), BattleScene.levelIndex, this.target.unitId, this.slot);
	}

	private final short slot;

	private BattleScene owner;

	private final Entity config;

	private final ActorState target;
}
