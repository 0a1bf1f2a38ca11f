/*
 * A Screen2 action that builds a new ActionDispatcher from the owner's command, parameter and
 * target each time it runs; the zero XOR passes the arguments through unchanged.
 */
package game;

public final class FnKeyHandler implements Screen2 {

	private ActionSource owner;

	FnKeyHandler(ActionSource owner) {
		this.owner = owner;
	}

	public final void execute(char posX, short posY, int posZ) {
		final long key = ((long) posX << 48 | (long) posY << 48 >>> 16 | (long) posZ << 32 >>> 32) ^ 0L;
		int keyHigh = (int) (key >>> 48);
		int keyMiddle = (int) (key << 16 >>> 48);
		int keyLow = (int) (key << 32 >>> 32);
		ActionDispatcher dispatcher = new ActionDispatcher(this.owner.command, this.owner.parameter, this.owner.target);
		dispatcher.execute((char) keyHigh, (short) keyMiddle, keyLow);
	}
}
