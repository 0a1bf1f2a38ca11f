package game;

/**
 * Repeating timed effect of the add-on menu: switched on and off from its menu entry, it fires
 * every duration seconds from startTime.
 */
public final class Effect implements Screen2 {
	public static long startTime;
	public static int duration = TimerScreen.delay;
	public static boolean running;

	private final int mode;

	Effect(int mode) {
		this.mode = mode;
	}

	public final void execute(char keyHigh, short keyMid, int keyLow) {
		running = !running;
		if (running) {
			duration = TimerScreen.delay;
			startTime = System.currentTimeMillis();
		}
	}

	/** True once per period while running; the next period starts when it returns true. */
	public static boolean isDue() {
		if (!running || System.currentTimeMillis() - startTime < duration * 1000L) {
			return false;
		}
		startTime = System.currentTimeMillis();
		return true;
	}
}
