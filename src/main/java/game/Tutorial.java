package game;

/** Tutorial switch of the add-on menu; its entry replays the tutorial dialogs. */
public final class Tutorial implements Screen2 {
	public static boolean enabled;

	Tutorial() {
	}

	public static void toggle() {
		enabled = !enabled;
	}

	/**
	 * MessageDialog state is reset before the next dialog opens; enabled is not checked here.
	 */
	public final void execute(char keyHigh, short keyMid, int keyLow) {
		MessageDialog.resetState();
		MessageDialog.openNextDialog();
	}
}
