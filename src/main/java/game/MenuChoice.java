package game;

/**
 * An entry of Display2.showMenu that carries a command number: choosing it hands the command to
 * the current screen's handleAction, as a soft key with that command does.
 */
public final class MenuChoice implements Screen2 {

	// Screen.handleAction(int, char, int, int, int): the key Widget2.dispatch hands it
	static final long KEY_ACTION = 0x4f959da26b59L;

	private final int command;
	private final int slot;

	MenuChoice(int command, int slot) {
		this.command = command;
		this.slot = slot;
	}

	public final void execute(char keyHigh, short keyMid, int keyLow) {
		// The key is split into a char from bits 48-63, an int from bits 16-47 and an int from
		// bits 0-15. The slot goes between the first two.
		Display2.currentScreen.handleAction(this.command, (char) (int) (KEY_ACTION >>> 48), this.slot, (int) (KEY_ACTION << 16 >>> 32), (int) (KEY_ACTION << 48 >>> 48));
	}
}
