package game;

/** Entry of the list options menu: selects the list entry at its index. */
public final class IndexAction implements Screen2 {
	private final int index;

	IndexAction(int index) {
		this.index = index;
	}

	public final void execute(char keyHigh, short keyMid, int keyLow) {
		// The selection is written directly, without checking it against the shown entries.
		GameState.selectedIndex = this.index;
		Display2.refresh();
	}
}
