/*
 * Overlay base whose activate sets Display2.overlay, which pauses MessageDialog painting and
 * input.
 */
package game;

public abstract class ScreenOverlay extends Scale {
	
	public final void activate() {
		Display2.overlay = this;
	}
}
