/*
 * Places a unit on a Battle board. execute builds a TileObject at the board's column and row
 * scaled by 24 and sends it together with the unpacked argument fields. It then announces the
 * stored label on the board.
 */
package unnamed;

public final class SpawnAction implements GameView {
    private final Listener owner;
    private final String label;
	private Battle board;

    SpawnAction(Battle board, Listener unit, String label) {
    this.board = board;
	this.owner = unit;
	this.label = label;
    }

    public final void execute(char c, short S, int i) {
	// unpack the key-mixed call arguments
	long l = 0x4420274e57f5L ^ ((long) c << 48 | (long) S << 48 >>> 16
				    | (long) i << 32 >>> 32);
	int keyShort = (int) (l >>> 48);
	int keyChar = (int) (l << 16 >>> 48);
	int key = (int) (l << 32 >>> 32);
	// Column and row are multiplied by 24, so column 3 and row 2 give a tile at 72, 48.
	TileObject tile = new TileObject
	    (1, Battle.columnOf(board)*24,
	     Battle.rowOf(board)*24, 1, owner.kind);
	PacketSender.getInstance().sendUnitInfo((short) keyShort,
							  (char) keyChar,
							  tile, key);
	Battle.announce(board, label);
    }
}
