/*
 * GameView that, on every execute, ignores its three arguments and passes its stored message to a
 * static GameMidlet method.
 */
package unnamed;

import main.GameMidlet;

public final class MessageAction implements GameView {
	private final String message;

	MessageAction(final String message) {
		this.message = message;
	}

	public final void execute(final char keyHigh, final short keyMid, final int keyLow) {
		GameMidlet.DucHuy_2(this.message);
	}
}
