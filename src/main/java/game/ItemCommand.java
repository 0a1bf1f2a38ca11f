package game;

/** Command of one item entry: dispatches the item in its list. */
public final class ItemCommand implements Screen2 {
	private final ItemInfo2 item;
	private final int listType;
	private final int index;

	ItemCommand(ItemInfo2 item, int ownerId, int listType, int index) {
		this.item = item;
		this.listType = listType;
		this.index = index;
	}

	public final void execute(char keyHigh, short keyMid, int keyLow) {
		// A new dispatcher is built on each run, and the key is passed through unchanged.
		new ActionDispatcher(this.listType, this.index, this.item).execute(keyHigh, keyMid, keyLow);
	}
}
