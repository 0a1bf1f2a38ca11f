package game;

/** Cancel action of the polling dialog: ends the PollingTask loop. */
public final class PollingDialogAction implements Screen2 {

	PollingDialogAction(PollingTask task) {
	}

	public final void execute(char keyHigh, short keyMid, int keyLow) {
		// The task passed in is not kept. Only the shared flag is cleared.
		PollingHost.polling = false;
	}
}
