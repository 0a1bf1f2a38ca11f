package game;

/**
 * Repeating timed effect of the add-on menu, switched on and off from its menu entry; its period
 * is duration seconds from startTime.
 */
public final class Effect implements Screen2 {
	public static long startTime;
	/**
	 * This copy is taken when the class loads; each switch-on takes the delay afresh.
	 */
	public static int duration = TimerScreen.delay;
	public static boolean running;

	Effect(int mode) {
	}

	public final void execute(char keyHigh, short keyMid, int keyLow) {
		// Every execution toggles. Switching on restarts the period from now with the current
		// TimerScreen.delay.
		running = !running;
		if (running) {
			duration = TimerScreen.delay;
			startTime = System.currentTimeMillis();
		}
	}
}
