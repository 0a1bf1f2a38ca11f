package game;

/** Entry of a list's options menu (MenuBuilder2): sends the chosen option of the list. */
public final class ItemAction implements Screen2 {
	// key of EventLogger.writeIntBytes, XORed onto this action's key (DedupeSender uses the same)
	static final long KEY_SELECT = 0x42562f216aedL;

	private final MenuBuilder2 menu;
	private final int listId;
	private final byte category;
	private final byte[] options;
	private final int index;

	ItemAction(MenuBuilder2 menu, int listId, byte category, byte[] options, int index) {
		this.menu = menu;
		this.listId = listId;
		this.category = category;
		this.options = options;
		this.index = index;
	}

	public final void execute(char keyHigh, short keyMid, int keyLow) {
		// The caller's key is rebuilt from 16, 16 and 32 bits into one long, then XORed with
		// KEY_SELECT.
		long key = ((long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32) ^ KEY_SELECT;
		// The rebuilt key is split again: the type from the top 8 bits, first from the next 32 and
		// second from the low 24.
		int type = (int) (key >>> 56);
		int first = (int) (key << 8 >>> 32);
		int second = (int) (key << 40 >>> 40);
		// index must lie inside options.
		EventLogger.getInstance().writeIntBytes((byte) type, this.listId, first, second, this.category, this.options[this.index]);
	}
}
