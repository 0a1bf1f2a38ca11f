package game;

/** "Resume" entry of the map pause menu: closes the open popup. */
public final class Widget2Closure implements Screen2 {

	Widget2Closure(MapScreen screen) {
	}

	public final void execute(char keyHigh, short keyMid, int keyLow) {
		// Resuming only clears the shared popup slot; the screen beneath stays as it was.
		Display2.activePopup = null;
	}
}
