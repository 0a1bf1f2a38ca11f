package game;

/**
 * The action command of a list (ListScreen): sends the list's id and kind with the row selected
 * when the command runs.
 */
public final class ListRequestSender implements Screen2 {
	// XOR from this action's key to the key of EventLogger.writeFlaggedShort.
	static final long KEY_SEND = 0x3525aa45255fL;

	private ListScreen owner;
	private final int listId;
	private final byte kind;

	ListRequestSender(ListScreen owner, int listId, byte kind) {
		this.owner = owner;
		this.listId = listId;
		this.kind = kind;
	}

	public final void execute(char keyHigh, short keyMid, int keyLow) {
		long key = ((long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32) ^ KEY_SEND;
		// The top 48 bits of the key go as one value and the low 16 as a char. The selected row is
		// read from the owner when the command runs.
		EventLogger.getInstance().writeFlaggedShort(this.listId, this.kind, key >>> 16, this.owner.selectedIndex, (byte) -1, (char) (int) (key << 48 >>> 48));
	}
}
