/*
 * Unpacks its arguments through an XOR mask, clears the screen and resets UIBase's phase and
 * difficulty to 1 and 0. It then sends a request tagged 4 and stamps AutoPlayer's last-check time
 * with the current clock.
 */
package unnamed;

public final class NewGameAction implements GameView {
    NewGameAction(GameController controller) {
    }

    public final void execute(char c, short S, int i) {
	// unpack the key-mixed call arguments
	long l = 0x6bf14cac05e2L ^ ((long) c << 48 | (long) S << 48 >>> 16
				    | (long) i << 32 >>> 32);
	int key = (int) (l >>> 32);
	int keyShort = (int) (l << 32 >>> 48);
	int keyTail = (int) (l << 48 >>> 48);
	Display2.clearScreen();
	UIBase.phase2 = 1;
	UIBase.difficulty = 0;
	Dispatcher.getInstance().sendRequest(key, (short) keyShort,
						   keyTail, (short) 4);
	AutoPlayer.getInstance().lastCheck = System.currentTimeMillis();
    }
}
