/*
 * Screen2 action over two text fields: once GameScreen.validateEntries accepts them, both texts
 * are logged as a pair through EventLogger, the display is refreshed and the overlay is closed.
 */
package game;

public final class ChoiceHandler
implements Screen2
{
	ChoiceHandler(GameScreen gameScreen, TextField2[] menuEntries) {
		this.sprites = menuEntries;
	}
	public final void execute(char keyChar, short keyShort, int keyInt) {
		// The three key arguments are packed into one long and XORed, then cut back into the
		// short, int and short keys that writeStringPair takes.
		long key = ((long)keyChar << 48 | (long)keyShort << 48 >>> 16 | (long)keyInt << 32 >>> 32) ^ 0xdcfc5ba6069L;
		int sendShort = (int)(key >>> 48);
		int sendInt = (int)(key << 16 >>> 32);
		int sendLast = (int)(key << 48 >>> 48);
		if (GameScreen.validateEntries(this.sprites)) {
			EventLogger.getInstance().writeStringPair(this.sprites[0].text, (short)sendShort, sendInt, (short)sendLast, this.sprites[1].text);
			Display2.refresh();
			ListMenu.getInstance();
			Display2.overlay = null;
		}
	}
	private final TextField2[] sprites;
}
