package unnamed;

public abstract class ActiveScreen extends Scale {

	/**
	 * Replaces whatever screen was previously stored in Display2.activeScreen.
	 */
	public final void activate() {
		// Register this screen as the active one
		Display2.activeScreen = this;
	}

}
