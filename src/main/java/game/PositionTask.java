package game;

/**
 * The last step for a plot taken in the choice of plots, after ApplyItemCommand's plow, once the
 * farmer has reached it: the chosen seed (BattleField.gameSpeed, its index among the seeds) is
 * planted in the plot (its index kept in the entry's posZ), and the farmer goes on to the next plot
 * taken. A plot he reaches after the choice has ended (gameSpeed -1, no seed) is only plowed.
 */
public final class PositionTask implements Screen2 {
	private final BattleField map;
	private final Position entry;

	PositionTask(BattleField map, Position entry) {
		this.map = map;
		this.entry = entry;
	}

	public final void execute(char keyHigh, short keyMid, int keyLow) {
		// -1 means the choice has ended, so the plot is only plowed and nothing is planted.
		if (BattleField.gameSpeed != -1) {
			BattleField.clearEffect(BattleField.gameSpeed, this.entry.posZ);
		}
		// Goes on to the next plot in both cases.
		BattleField.stepBattle(this.map);
	}
}
