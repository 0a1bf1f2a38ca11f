/*
 * Vibrates the device briefly for a confirmed action, but only when the vibration option is on.
 */
package game;

import javax.microedition.lcdui.Display;

import game.main.GameMidlet;

/** Haptic feedback for a confirmed action. */
public final class Feedback {
	/**
	 * Length of the vibration in milliseconds, the unit Display.vibrate takes.
	 */
	private static final int DURATION = 50;

	public static void trigger() {
		// Display.getDisplay needs the running midlet, so the vibration is skipped while no
		// instance is set.
		if (Options.vibrateOn && GameMidlet.instance != null) {
			Display.getDisplay(GameMidlet.instance).vibrate(DURATION);
		}
	}
}
