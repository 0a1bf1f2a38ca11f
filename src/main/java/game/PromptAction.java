package game;

/** Confirmed close of the list options menu. */
public final class PromptAction implements Screen2 {

	PromptAction() {
	}

	public final void execute(char keyHigh, short keyMid, int keyLow) {
		// Dropping the popup closes the menu, and refresh redraws without it.
		Display2.activePopup = null;
		Display2.refresh();
	}
}
