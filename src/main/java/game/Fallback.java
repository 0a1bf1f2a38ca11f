package game;

/**
 * Skip command of the scripted dialogs: ends the running script and closes the dialog. The
 * statics hold the fallback hint shown on the game screen.
 */
public final class Fallback implements Screen2 {
	public static boolean active;
	public static int stage;
	public static Widget2 target;

	Fallback() {
	}

	public final void execute(char keyHigh, short keyMid, int keyLow) {
		// All three are cleared together, so no dialog stays enabled or drawn once the script
		// ends.
		Display2.dialogEnabled = false;
		MessageDialog.active = false;
		Display2.dialog = null;
	}

	/** Shows a fallback hint and marks the fallback entry active. */
	public static void showText(String text, int keyHigh, long keyLow) {
		// Set before the message shows, so the entry already counts as active while it is
		// displayed.
		active = true;
		Display2.showMessage(text, keyHigh, keyLow);
	}
}
