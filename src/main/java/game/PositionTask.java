package game;

/** Moves the battle cursor to a selected position and runs the move action there. */
public final class PositionTask implements Screen2 {
	private final BattleField map;
	private final Position entry;

	PositionTask(BattleField map, Position entry) {
		this.map = map;
		this.entry = entry;
	}

	public final void execute(char keyHigh, short keyMid, int keyLow) {
		BattleField.cursor.posX = this.entry.posX / Board.tileSize;
		BattleField.cursor.posY = this.entry.posY / Board.tileSize;
		BattleField.runAction(this.map, (byte) 1, BattleField.currentMode);
	}
}
