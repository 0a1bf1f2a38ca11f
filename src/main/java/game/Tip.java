package game;

import java.util.Vector;

/**
 * Auto-run of a chosen stage. The menu entry lists the stages of entries ("name:id"); a chosen
 * stage is requested again and again on a thread until the run is stopped. selectedNames holds
 * the lower-case names of players whose units are left out of the world.
 */
public final class Tip implements Screen2, Runnable {
	// key of Combat.queue: the written requests read no string slot and take no branch from their
	// keys, so 0 serves
	static final long KEY_REQUEST = 0L;
	private static final long INTERVAL = 5000L;
	/**
	 * run() keeps looping only while it is the current worker, so a thread no longer referenced
	 * here stops on its next pass.
	 */
	private static volatile Thread worker;

	public static boolean available;
	public static boolean running;
	public static String[] entries;
	public static int stageId = -1;
	public static Vector selectedNames = new Vector();

	public Tip(int mode) {
	}

	public final void execute(char keyHigh, short keyMid, int keyLow) {
		// Choosing the entry while running stops the loop; the thread ends after its current
		// sleep.
		if (running) {
			running = false;
			return;
		}
		new MenuLoader(this).execute(keyHigh, keyMid, keyLow);
	}

	/** Starts the auto-run of the given stage. */
	public static void start(int stage) {
		// stageId changes even while running, so the live loop picks up the new stage on its next
		// request.
		stageId = stage;
		if (!running) {
			running = true;
			worker = new Thread(new Tip(-1));
			worker.start();
		}
	}

	public final void run() {
		while (running && stageId != -1 && worker == Thread.currentThread()) {
			// Requests are skipped, not queued, while offline or paused; the 5 s sleep still runs.
			if (NetClient.getInstance().connected && !BattleField.paused) {
				Combat.getInstance().queue(stageId, -1, (int) (KEY_REQUEST >>> 32), (char) (int) (KEY_REQUEST << 32 >>> 48), (short) (int) (KEY_REQUEST << 48 >>> 48));
			}
			try {
				Thread.sleep(INTERVAL);
			} catch (InterruptedException e) {
				// An interrupt ends the auto-run.
				running = false;
			}
		}
	}
}
